/*
 * Shows a list of strings in a centred dialog and reports the tapped row. The constructor copies
 * the strings and builds a ListView backed by an inner adapter. A tap stores the index, passes it
 * to the listener and closes the dialog. The dialog width is set in show().
 */
package com.tortatix.pwrd.game.common.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.pwrd.game.R;

import java.util.ArrayList;

public class SelectDialog2 extends Dialog {
    private Context context;
    private ArrayList<String> items = new ArrayList<>();
    private OnSelectListener listener;

    private int selectedIndex;

    public SelectDialog2(Context context, String[] items) {
        // R.style.Dialog is applied to the window. The content comes from
        // view_common_dialog_select, whose root must be a ListView for the cast below.
        super(context, R.style.Dialog);
        this.context = context;
        int size = items.length;
        for (int i = 0; i < size; ++i) {
            this.items.add(items[i]);
        }
        initView();
    }

    public void initView() {
        ListView contentView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_common_dialog_select, null);
        contentView.setAdapter(new SelectAdapter());
        contentView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // setListener must have been called before the user can tap a row, because the
                // listener is called here without a null check.
                selectedIndex = pos;
                listener.onSelect(pos);
                dismiss();
            }
        });
        setContentView(contentView);

    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private class SelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given. The item_textview layout root must be a
            // TextView.
            TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_textview, null, false));
            tv.setText(items.get(position));
            return tv;
        }
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

    @Override
    public void show() {
        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 80 percent of the shorter screen side, so it fits in either orientation. On
        // a 1080x1920 screen that gives 864 px.
        layoutParams.width = (int) ((dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels) * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes are applied before super.show() so the dialog first appears at this size.
        win.setAttributes(layoutParams);
        super.show();
    }
}
