/*
 * Runs social shares through the Umeng library from one process-wide instance. Each share wraps
 * the link in a UMWeb card with title, thumbnail and description and sends it to the chosen
 * platform. A default listener turns outcomes into toasts and logs and forwards them to the
 * ShareCallback set at that moment. The overload that takes a callback sets it for one share and
 * clears it at the end, unless a newer one has replaced it.
 */
package com.tortatix.pwrd.game.sharelibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {
    private static ShareManager instance;
    /**
     * Application context, so the singleton does not hold on to an Activity.
     */
    private Context context;

    private UMShareListener shareListener;
    /**
     * The default listener reads this when each event arrives; null means only toasts and logs
     * happen.
     */
    private ShareCallback callback;

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
        initShareListener();
    }

    /**
     * Synchronized so concurrent first calls build one instance; only the first call's context is
     * used, and later ones are ignored.
     */
    public synchronized static ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    private void initShareListener() {
        shareListener = new UMShareListener() {
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Log.w("ShareManager", "share fail " + t.getMessage());
                // A null message prints as the text null in both the log and the toast.
                Toast.makeText(context, "分享失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.i("ShareManager", "share start " + platform);
                if (callback != null) {
                    callback.onStart();
                }
            }
        };
    }

    /**
     * 第三方平台Key设置
     */
    public void configPlatforms() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Uses the default listener, so toasts appear and any callback set at that moment is told the
     * outcome.
     */
    public void share(Activity context, SHARE_MEDIA platform, String title, String content, String url, int
            shareImageRes) {
        share(context, platform, title, content, url, shareImageRes, shareListener);
    }

    /**
     * A null listener leaves the action without a callback, so no toast or ShareCallback from this
     * class follows.
     */
    public void share(Activity context, SHARE_MEDIA platform, String title, String content, String url, int
            shareImageRes, UMShareListener listener) {

        //分享内容
        ShareAction shareAction = new ShareAction(context);

        UMImage umImage = new UMImage(context, shareImageRes);

        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(umImage);  //缩略图
        umWeb.setDescription(content); //描述

        // Only SINA gets the title in its text, joined to the content by a newline: title A and
        // content B give A, a newline, then B. Every other value, listed or not, falls through to
        // default and sends the content alone.
        switch (platform) {
            case SINA:
                shareAction.withText(title + "\n" + content)
                        .withMedia(umWeb);
                break;
            case QQ:
            case QZONE:
            case WEIXIN:
            case WEIXIN_CIRCLE:
            default:
                shareAction.withText(content)
                        .withMedia(umWeb);
                break;
        }


        //设置分享平台
        shareAction.setPlatform(platform);
        //回调监听器
        if (listener != null) {
            shareAction.setCallback(listener);
        }

        shareAction.share();
    }


    public void share(Activity context, SHARE_MEDIA platform, String title, String content, String url, int shareImageRes, final ShareCallback callback) {
        // The callback stays on the singleton until this share ends, so other shares through the
        // default listener report to it until then.
        setCallback(callback);
        // Each end event first runs the default listener, which toasts and forwards to the current
        // callback, then releases this callback; onStart releases nothing because the share is
        // still running.
        share(context, platform, title, content, url, shareImageRes, new UMShareListener() {
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                shareListener.onCancel(platform);
                releaseCallback(callback);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                shareListener.onError(platform, t);
                releaseCallback(callback);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                shareListener.onResult(platform);
                releaseCallback(callback);
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                shareListener.onStart(platform);
            }
        });
    }

    private void releaseCallback(ShareCallback done) {
        // Compares by identity: if share A set cbA and share B then set cbB, A ending leaves cbB
        // in place.
        if (this.callback == done) {
            this.callback = null;
        }
    }

    /**
     * Replaces any callback in place; null stops forwarding until the next one is set.
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

}
