/*
 * Keeps every received log in one list and a filtered copy in another, and serves the copy to list
 * views. An entry is kept when its type equals the current type and, if a level is set, its level
 * equals that level. setLogLevel stores both values and rebuilds the copy from the full list. A
 * single addLog appends to the full list and filters only the new entry. getView draws rows from
 * the copy and colours them by the current filter level.
 */
package com.tortatix.console.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatix.console.log.PLog;
import com.tortatix.console.model.ConsoleLog;
import com.tortatix.console.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

class LogAdapter extends BaseAdapter {
    private Context mContext;
    private List<ConsoleLog> mLogInfo;
    private List<ConsoleLog> mData;

    private String mLogLevel;
    private String mType;

    public LogAdapter(Context context, List<ConsoleLog> logInfoList) {
        mContext = context;
        mLogInfo = logInfoList;
        mData = new ArrayList<>();
    }

    private void filteLog(ConsoleLog log) {
        // An empty or null level lets every level through. A null type, as before the first
        // setLogLevel, matches nothing, because equals(null) is false.
        if(log.getType().equals(mType) && (TextUtils.isEmpty(mLogLevel) || log.getLevel().equals(mLogLevel))) {
            mData.add(log);
        }
    }

    public void addLog(ConsoleLog log) {
        mLogInfo.add(log);
        filteLog(log);
        notifyDataSetChanged();
    }

    public void addLog(List<ConsoleLog> logInfoList) {
        // Replaces the full list with the given one, so later setLogLevel calls refilter from it.
        // All its entries are appended to the visible list as they are, without passing through
        // filteLog.
        this.mLogInfo = logInfoList;
        mData.addAll(logInfoList);
        notifyDataSetChanged();
    }

    public void clearLog() {
        mLogInfo.clear();
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Rows use the platform's activity_list_item layout, and only its text1 view is
            // filled.
            view = LayoutInflater.from(mContext).inflate(android.R.layout.activity_list_item, null, false);
            viewHolder.mTextView = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // With no level filter, a row reads level, colon, log, such as "debug:started". With a
        // filter, the prefix is dropped, and a row whose level differs shows empty text.
        if(TextUtils.isEmpty(mLogLevel)) {
            viewHolder.mTextView.setText(mData.get(i).getLevel() + ":" + mData.get(i).getLog());
        } else {
            if(!mLogLevel.equals(mData.get(i).getLevel())) {
                viewHolder.mTextView.setText("");
            } else {
                viewHolder.mTextView.setText(mData.get(i).getLog());
            }
        }

        // Colour follows the filter level, not the entry's own level, so in the All tab every row
        // gets the log_all colour.
        if("error".equals(mLogLevel)) {
            viewHolder.mTextView.setTextColor(ColorUtils.getColor(mContext, "log_error"));
        } else if("warning".equals(mLogLevel)) {
            viewHolder.mTextView.setTextColor(ColorUtils.getColor(mContext, "log_warn"));
        } else if("debug".equals(mLogLevel)) {
            viewHolder.mTextView.setTextColor(ColorUtils.getColor(mContext, "log_debug"));
        } else if("info".equals(mLogLevel)) {
            viewHolder.mTextView.setTextColor(ColorUtils.getColor(mContext, "log_info"));
        } else {
            viewHolder.mTextView.setTextColor(ColorUtils.getColor(mContext, "log_all"));
        }
        return view;
    }

    public void setLogLevel(String type, String level) {
        this.mType = type;
        this.mLogLevel = level;
        PLog.d("size = " + mData.size() + ", total = " + mLogInfo.size() + ", type = " + type + ", level = "
                + level);
        mData.clear();
        for(ConsoleLog log : mLogInfo) {
            filteLog(log);
        }
        PLog.d("size = " + mData.size() + ", total = " + mLogInfo.size());
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView mTextView;
    }
}
