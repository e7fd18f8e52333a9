/*
 * Adapter that feeds saved accounts to a list view, showing each one either as an account row or,
 * for an account marked as create-new, as an "add account" entry. Each row's layout and child
 * views are looked up by resource name through ResourceHelper. They are inflated only when the
 * list supplies no view to reuse, and are cached in a ViewHolder stored as the row's tag. Removing
 * an account is left to the caller: a delete click records a tracking event and passes the Account
 * to the registered listener, and the caller then sends the new list through setAccounts.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.resource.ResourceHelper;

import java.util.List;

/**
 * 账号列表
 */
public final class AccountListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve resource IDs by name and send tracking events.
     */
    private Context context;
    /**
     * Held by reference and may be null, which getCount treats as an empty list.
     */
    private List<Account> accounts;
    private LayoutInflater inflater;
    /**
     * Called by every delete click, so it must be registered before the list can be tapped.
     */
    private OnAccountDeleteListener deleteListener;

    public AccountListAdapter(Context context, List<Account> accounts) {
        this.context = context;
        this.accounts = accounts;
        inflater = LayoutInflater.from(this.context);
    }

    public final void setOnDeleteListener(OnAccountDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged so the list view rebuilds its rows
     * from the new data.
     */
    public final void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null or empty list both give 0 rows, so the list view never calls getItem or getView
        // on a missing list.
        return (accounts == null || accounts.size() == 0) ? 0 : accounts.size();
    }

    @Override
    public final Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The ID is the row position, so it changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is built only when there is no view to reuse; the ViewHolder tag lets reused
        // rows skip the seven findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceHelper.getResourceId(context, "lib_item_myaccount", "layout"), null);
            holder = new ViewHolder();
            holder.areaLayout = (RelativeLayout) convertView.findViewById(ResourceHelper.getResourceId(context, "lib_account_item_area", "id"));
            holder.nameView = (TextView) convertView.findViewById(ResourceHelper.getResourceId(context, "lib_name", "id"));
            holder.loginTimeView = (TextView) convertView.findViewById(ResourceHelper.getResourceId(context, "lib_login_time", "id"));
            holder.nicknameView = (TextView) convertView.findViewById(ResourceHelper.getResourceId(context, "lib_login_nickname", "id"));
            holder.deleteButton = (LinearLayout) convertView.findViewById(ResourceHelper.getResourceId(context, "lib_delete", "id"));
            holder.platformTipView = (ImageView) convertView.findViewById(ResourceHelper.getResourceId(context, "lib_platform_tip", "id"));
            holder.addButton = (LinearLayout) convertView.findViewById(ResourceHelper.getResourceId(context, "lib_account_add", "id"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An account flagged as create-new turns the row into the add-account entry by hiding the
        // details area and showing the add button.
        final Account account = accounts.get(position);
        // if it's the option to "add a login account"
        if (account != null && account.isCreateNew()) {
            holder.areaLayout.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
        } else {
            holder.areaLayout.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            ResourceHelper.setAccountNickOrContact(holder.nameView, holder.nicknameView, account);
            ResourceHelper.setLastLoginText(holder.loginTimeView, account);
            ResourceHelper.setPlatformIcon(context, holder.platformTipView, account);
            // The listener is set again on every bind, so a reused row's delete button always
            // refers to the position it currently shows.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DfgaTracker.getInstance().uploadEvent(context,
                            "clickDeleteTokenButton",
                            ResourceHelper.emptyUidParams());
                    // The account is read from the current list at click time, not from the one
                    // captured at bind time.
                    Account account = accounts.get(position);
                    deleteListener.onAccountDelete(account);
                }
            });
        }
        return convertView;
    }
    public interface OnAccountDeleteListener {
        void onAccountDelete(Account account);
    }

    /**
     * Caches one row's child views so that reused rows can be rebound without searching the view
     * tree again.
     */
    static final class ViewHolder {
        RelativeLayout areaLayout;
        TextView nameView;
        TextView loginTimeView;
        TextView nicknameView;
        LinearLayout deleteButton;
        ImageView platformTipView;
        LinearLayout addButton;
    }
}
