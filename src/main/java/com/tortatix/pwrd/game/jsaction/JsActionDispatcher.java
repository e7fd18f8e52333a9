package com.tortatix.pwrd.game.jsaction;

import android.app.Activity;

import com.google.gson.Gson;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.pwrd.game.bean.LinkAction;
import com.tortatix.pwrd.game.bean.hybrid.CollectStateBean;
import com.tortatix.pwrd.game.bean.hybrid.ShareInfo;
import com.tortatix.pwrd.game.bean.hybrid.TitleBean;
import com.tortatix.pwrd.game.model.CollectStateHolder;
import com.tortatix.pwrd.game.model.Sentinel;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.ui.hybrid.CustomJsAction;
import com.tortatix.pwrd.game.utils.LoginChecker;
import com.tortatix.pwrd.game.utils.share.ShareHelper;
import com.tortatix.pwrd.game.utils.share.ShareListenerAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Carries out the app's own ("custom") actions of a web page. The action number picks the job, the
 * businessParam carries its JSON; the page hears "1" for done and "0" for failed or cancelled.
 */
public class JsActionDispatcher {

    public static final int SET_TITLE = 1, SET_HOME_URL = 2, SHARE = 3, COLLECT_STATE = 4, OPEN_LINK = 5,
            LOGIN = 6, ORDERS_CHANGED = 7;

    public interface Callback {
        void setTitle(String title);

        void setHomeUrl(String url);
    }

    private static final Gson GSON = new Gson();
    private final Activity activity;
    private final Callback callback;

    public JsActionDispatcher(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void dispatch(CustomJsAction action, ResultCallBack result) {
        String param = action.getBusinessParam();
        switch (action.getAction()) {
            case SET_TITLE:
                callback.setTitle(GSON.fromJson(param, TitleBean.class).getTitle());
                break;
            case SET_HOME_URL:
                callback.setHomeUrl(param);
                break;
            case SHARE: {
                ShareInfo info = GSON.fromJson(param, ShareInfo.class);
                ShareHelper.shareAndCount(activity, info.getTitle(), info.getSubTitle(), info.getTid(), info.getUrl(), new ShareListenerAdapter() {
                    @Override
                    public void onSuccess() {
                        result.onResult("1");
                    }

                    @Override
                    public void onFailure() {
                        result.onResult("0");
                    }

                    @Override
                    public void onCancel() {
                        result.onResult("0");
                    }
                });
                return;
            }
            case COLLECT_STATE:
                EventBus.getDefault().post(new CollectStateHolder(GSON.fromJson(param, CollectStateBean.class)));
                break;
            case OPEN_LINK:
                LinkRouter.open(activity, GSON.fromJson(param, LinkAction.class));
                break;
            case LOGIN:
                result.onResult(LoginChecker.checkLogin(activity) ? "1" : "0");
                return;
            case ORDERS_CHANGED:
                EventBus.getDefault().post(new Sentinel());
                break;
            default:
                result.onResult("0");
                return;
        }
        result.onResult("1");
    }
}
