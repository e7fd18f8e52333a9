/*
 * Shows a centered dialog listing the given strings, one row each, and reports the tapped row's
 * position through LibOnItemSelectedListener before dismissing itself. The constructor copies the
 * strings and builds the list view right away. The inner adapter reads the copied list, and show()
 * sizes the window before displaying it.
 */
package com.evdavan.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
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

import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

import java.util.ArrayList;

/**
 * 选择对话框
 */
public class SelectDialog extends Dialog {
	
	/**
	 * 列表项选择点击回调接口
	 * 如果你需要实现在点击列表项后进行某种操作，请实现此接口
	 */
    public interface LibOnItemSelectedListener {
        public void onItemSelected(int location);
    }

    /**
     * Holds the strings in their given order; the adapter reads from it and does not hold the
     * array itself.
     */
    private ArrayList<String> mTextList = new ArrayList<String>();
    private LibOnItemSelectedListener mOnItemSelectedListener;
    private Context mContext;

    public SelectDialog(Context context, String[] ss) {
        // The dialog theme is looked up by name through ResourceHelper.
        super(context, ResourceHelper.getResourceId(context, "LibDialog", "style"));
        mContext = context;
        int length = ss.length;
        // Copies element by element; an empty array yields a dialog with no rows.
        for (int i = 0; i < length; i++) {
            mTextList.add(ss[i]);
        }
        initView();
    }

    public void initView() {
        LayoutInflater flater = LayoutInflater.from(mContext);
        View view = flater.inflate(ResourceHelper.getResourceId(mContext, "lib_dialog_select", "layout"), null);
        ListView listView = (ListView) view.findViewById(ResourceHelper.getResourceId(mContext, "lib_select_list", "id"));
        listView.setAdapter(new SelectListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row index, which matches the index in the array passed to
                // the constructor. The dialog closes right after the callback.
                mOnItemSelectedListener.onItemSelected(position);
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * 设置列表项的选择点击回调接口
     * @param listener 回调监听器
     */
    public void setOnItemSelectedListener(LibOnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Sizes the window each time it is shown, so a rotation between calls is reflected.
     */
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // Width is 80% of the shorter screen side: on a 1080x1920 display, 1080 * 0.8 = 864px in
        // either orientation.
        if (d.getWidth() < d.getHeight()) {
            params.width = (int) (d.getWidth() * 0.8);
        } else {
            params.width = (int) (d.getHeight() * 0.8);
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        super.show();
    }

    private class SelectListAdapter extends BaseAdapter {
        public int getCount() {
            return mTextList.size();
        }

        public Object getItem(int position) {
            return mTextList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The background is set only when a new row view is created; a recycled view keeps it.
         * Text, color, size and padding are reapplied on every call because a recycled view may
         * hold another row's text.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(mContext);

                textView.setBackgroundResource(ResourceHelper.getDrawableId(mContext, "lib_select_dialog_item_selector"));
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(mTextList.get(position));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // 15dp is converted to pixels for the current screen density and used on all four
            // sides.
            int margin = DensityUtil.dp2px(mContext, 15);
            textView.setPadding(margin, margin, margin, margin);
            return textView;
        }
    }
}
