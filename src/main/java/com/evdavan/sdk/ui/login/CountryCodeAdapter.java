/*
 * Feeds a list view with country rows, each showing a name and a code from a CountryCode list. The
 * row layout and view ids are looked up by name through ResourceHelper. Inflated rows are reused
 * by keeping a ViewHolder in each row's tag. setCountries swaps in a whole new list and asks the
 * list view to redraw.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.resource.ResourceHelper;

import java.util.ArrayList;

public final class CountryCodeAdapter extends BaseAdapter {

    private ArrayList<CountryCode> countries;
    private Context context;
    private LayoutInflater inflater;

    public CountryCodeAdapter(Context context, ArrayList<CountryCode> countries) {
        this.context = context;
        this.countries = countries;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The reference is stored as given. notifyDataSetChanged then makes the attached list view
     * call getCount and getView again.
     */
    public final void setCountries(ArrayList<CountryCode> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.countries.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.countries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id names a different country after setCountries
        // changes the order.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The lookups by resource name run only when a row is first inflated. Reused rows take the
        // holder back from the tag, and only their two texts are reset.
        if (convertView == null) {
            convertView = this.inflater.inflate(ResourceHelper.getResourceId(this.context, "lib_item_country_code", "layout"), null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(ResourceHelper.getResourceId(this.context, "lib_country_code_item", "id"));
            holder.countryName = (TextView) convertView.findViewById(ResourceHelper.getResourceId(this.context, "lib_country", "id"));
            holder.countryCode = (TextView) convertView.findViewById(ResourceHelper.getResourceId(this.context, "lib_country_code", "id"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = this.countries.get(position).getName();
        String code = this.countries.get(position).getCode();
        holder.countryName.setText(name);
        holder.countryCode.setText(code);
        return convertView;
    }

    static final class ViewHolder {
        RelativeLayout layout;
        TextView countryCode;
        TextView countryName;
    }
}
