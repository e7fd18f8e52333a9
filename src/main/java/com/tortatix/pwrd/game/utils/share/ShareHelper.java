package com.tortatix.pwrd.game.utils.share;

import android.app.Activity;
import android.view.Gravity;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.http.scheduler.RetrofitSchedulers;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.ForumApi;
import com.tortatix.pwrd.game.sharelibrary.ShareItem;
import com.tortatix.pwrd.game.sharelibrary.SharePopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the share board (WeChat, Moments, QQ, Qzone, Weibo) over the activity. shareAndCount also
 * tells the forum that the thread was shared once the share succeeds.
 */
public class ShareHelper {

    public static void share(Activity activity, String title, String text, String url, ShareListenerAdapter listener) {
        SharePopupWindow board = new SharePopupWindow(activity, items(activity), url)
                .setShareContent(title, text, R.drawable.share_platform_icon);
        board.setShareCallback(listener != null ? listener : new ShareListenerAdapter() {
        });
        board.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static void shareAndCount(Activity activity, String title, String text, String tid, String url, ShareListenerAdapter listener) {
        share(activity, title, text, url, new ShareListenerAdapter() {
            @Override
            public void onSuccess() {
                ApiServiceManager.getInstance().getBbsService(ForumApi.class).shareThread(tid)
                        .subscribeOn(RetrofitSchedulers.ioThread)
                        .subscribe(r -> { }, e -> { });
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onFailure() {
                if (listener != null) listener.onFailure();
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onCancel();
            }

            @Override
            public void onStart() {
                if (listener != null) listener.onStart();
            }
        });
    }

    private static List<ShareItem> items(Activity activity) {
        SHARE_MEDIA[] media = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        String[] names = activity.getResources().getStringArray(R.array.share_platform_names);
        List<ShareItem> items = new ArrayList<>();
        for (int i = 0; i < media.length; i++) {
            ShareItem item = new ShareItem();
            item.media = media[i];
            item.label = names[i];
            item.platformName = names[i];
            item.iconRes = R.drawable.share_platform_icon;
            items.add(item);
        }
        return items;
    }
}
