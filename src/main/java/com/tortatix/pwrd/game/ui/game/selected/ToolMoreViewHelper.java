/*
 * Holds the same four tool-cell views as GameToolAdapterItem, looked up by the same ids;
 * ToolMoreViewHelper_ViewBinding fills and clears these fields.
 */
package com.tortatix.pwrd.game.ui.game.selected;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class ToolMoreViewHelper {
    @BindView(R.id.iv_tool_icon)
    SimpleDraweeView iconView;
    @BindView(R.id.tv_tool_name)
    TextView nameView;
    @BindView(R.id.iv_tool_unread)
    ImageView ivToolUnread;
    @BindView(R.id.iv_tool_new)
    ImageView ivToolNew;
}
