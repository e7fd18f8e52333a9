/*
 * Shows a full-width popup with a four-column grid of share targets and a cancel button. Tapping a
 * target checks that its client is installed where needed, starts the share through ShareManager
 * with the stored content and closes the popup. Any close before a share reports onCancel. Items
 * react only after setShareCallback, which installs the click handler, and the values from
 * setShareContent are read at tap time.
 */
package com.tortatix.pwrd.game.sharelibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class SharePopupWindow extends PopupWindow {

    private ShareCallback callback;
    private String title;
    private String text;
    private int iconRes;
    private String url;

    private TextView cancelView;
    /**
     * Set when a target is tapped and never reset, so after the first share no later close reports
     * a cancel.
     */
    private boolean shared;

    private ShareAdapter adapter;
    private Activity activity;

    public SharePopupWindow(Activity context, List<ShareItem> items, String url) {
        activity = context;
        this.url = url;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.pop_share_board, null);

        setAnimationStyle(R.style.BoardAnimStyle);
        setContentView(contentView);
        // A focusable popup with a background drawable closes on Back or on an outside tap, and
        // those closes also go through the dismiss override below.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        RecyclerView row = (RecyclerView) contentView.findViewById(R.id.tortatix_share_row);
        cancelView = (TextView) contentView.findViewById(R.id.tortatix_share_cancel);
        cancelView.setOnClickListener(v -> dismiss());

        row.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new ShareAdapter(items);
        row.setAdapter(adapter);
    }

    /**
     * Returns this for chaining; if this is never called, title and text stay null and iconRes
     * stays 0.
     */
    public SharePopupWindow setShareContent(String title, String text, @DrawableRes int iconRes) {
        this.title = title;
        this.text = text;
        this.iconRes = iconRes;
        return this;
    }

    public void setShareCallback(ShareCallback callback) {
        this.callback = callback;
        adapter.setItemClickListener((view, item) -> {
            switch (item.media) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                case QQ:    // check wx/qq clients is exist
                    if (!UMShareAPI.get(activity).isInstall(activity, item.media)) {
                        Toast.makeText(activity, activity.getString(R.string.not_install_platform, item.platformName), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                // Qzone targets depend on the QQ client being installed; other media skip any
                // check.
                case QZONE: // just check qq client is exist
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                        Toast.makeText(activity, activity.getString(R.string.not_install_platform, item.platformName), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }

            ShareManager.getInstance(activity).share(activity, item.media, title, text, url, iconRes, callback);
            // Set before dismiss, so the override below does not report a cancel for a share that
            // has started.
            shared = true;
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (!shared && callback != null) {
            callback.onCancel();
        }
    }
}
