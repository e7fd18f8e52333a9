/*
 * Shows the settings screen: the forum push switch, the update check, the share and web-page
 * entries, and logout. The push flag comes in through the intent extra that start() writes, and
 * the login state from UserCache decides whether the push row and logout button are shown. A
 * switch click goes to SettingsPresenter, which answers through onPushSwitched or showErrorCode;
 * logout goes to ForumLogoutPresenter, which answers through onLogoutDone. EventBus is registered
 * in initData and unregistered in onDestroy, so Token events reach onLoginEvent only while the
 * screen exists.
 */
package com.tortatix.pwrd.game.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.model.Switch2;
import com.tortatix.pwrd.game.model.Token;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.login.ForumLogoutPresenter;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;
import com.tortatix.pwrd.game.utils.AppUtils2;
import com.tortatix.pwrd.game.utils.PushUtils;
import com.tortatix.pwrd.game.utils.StatusBarUtils;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.utils.UpgradeChecker;
import com.tortatix.pwrd.game.utils.share.ShareHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity implements SettingsView
{
    @BindView(R.id.toolbar_title)
    TextView            mTitle;
    @BindView(R.id.setting_forum_push)
    LinearLayout        mPushLayout;
    @BindView(R.id.push_switch)
    Switch              mPushSwitch;
    @BindView(R.id.setting_update_tips)
    TextView            mUpdateTips;
    @BindView(R.id.btn_logout)
    Button              mBtnLogout;
    /**
     * Local copy of the push setting. The click listener flips it before the server answers, and
     * showErrorCode flips it back if the request fails.
     */
    private boolean            pushEnabled;
    private SettingsPresenter  presenter;
    private ForumLogoutPresenter logoutPresenter;

    /**
     * The extra key must match the one read in initData; if the extra is absent, initData falls
     * back to true.
     */
    public static void start(Context context, boolean pushEnabled)
    {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("BBS_msg_notify", pushEnabled);
        context.startActivity(intent);
    }

    private void checkUpdate()
    {
        // When UpgradeChecker reports no update, the version name shown by initData is replaced
        // with the "newest version" text; a cancelled upgrade leaves the screen unchanged.
        new UpgradeChecker(new UpgradeChecker.UpgradeCallback()
        {
            @Override
            public void onNoUpdate()
            {
                mUpdateTips.setText(getString(R.string.newest_version));
            }

            @Override
            public void onUpgradeCancelled()
            {

            }
        }).checkUpgrade(this, true);
    }

    @Override
    protected void initToolbar()
    {
        super.initToolbar();
        mTitle.setText(R.string.setting);
    }

    @Override
    public void showErrorCode(int code)
    {
        // Undoes the flip made in the click listener. For example, the flag is true, a click turns
        // it false, and a failure here sets it back to true and re-checks the switch.
        ToastUtils.showResource(R.string.set_forum_push_failed, 0);
        pushEnabled = !pushEnabled;
        mPushSwitch.setChecked(pushEnabled);
        mPushSwitch.setEnabled(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        StatusBarUtils.setStatusBarDark(this, true);
        // Must stay paired with the unregister in onDestroy so the bus never holds a destroyed
        // activity.
        EventBus.getDefault().register(this);
        if (UserCache.getInstance().isLoggedIn(this))
        {
            mPushLayout.setVisibility(View.VISIBLE);
        } else{
            mPushLayout.setVisibility(View.GONE);
        }
        presenter = new SettingsPresenter(this);
        logoutPresenter = new ForumLogoutPresenter(this);
        // Defaults to true when the extra is missing, and in that case push registration also
        // runs.
        pushEnabled = getIntent().getBooleanExtra("BBS_msg_notify", true);
        if(pushEnabled)
        {
            PushUtils.registerPush(this);
        }
        mPushSwitch.setChecked(pushEnabled);
        // A click listener is used instead of a checked-change listener, so the setChecked calls
        // elsewhere in this class never re-enter this code.
        mPushSwitch.setOnClickListener(view ->
        {
            if (UserCache.getInstance().isLoggedIn(this))
            {
                // Sends the flag's value from before the click (1 if it was true, 0 if false),
                // then flips the local flag; the server result later lands in onPushSwitched or
                // showErrorCode.
                presenter.setPushEnabled(pushEnabled ? 1 : 0);
                pushEnabled = !pushEnabled;
                if(pushEnabled){
                    PushUtils.registerPush(this);
                }
            } else {
                // The Switch has already toggled itself on the click, so this puts it back to the
                // stored flag before sending a logged-out user to login.
                mPushSwitch.setChecked(pushEnabled);
                LoginTortatixActivity.start(this);
            }
        });
        // Shows the installed version name until a manual update check replaces it.
        mUpdateTips.setText(AppUtils2.getVersionName(this));
        if(UserCache.getInstance().isLoggedIn(this)){
            mBtnLogout.setVisibility(View.VISIBLE);
        }else{
            mBtnLogout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.setting_check_update, R.id.setting_recommend_app, R.id.setting_user_protocol,
            R.id.setting_privacy_protocol, R.id.setting_family_watch})
    public void onMenuItemClick(View v)
    {
        // Stays null for the update and share entries, so only the three page entries reach the
        // web view below.
        String url = null;
        switch(v.getId())
        {
            case R.id.setting_check_update:
                checkUpdate();
                break;
            case R.id.setting_recommend_app:
                ShareHelper.share(this, "星河游戏论坛App 轻动指尖应有尽有，猛戳下载！",
                        "星河游戏论坛App，精品游戏资讯、礼包应有尽有，赶快来看看吧！",
                        "https://app.games.gameportal.example/gamehelper/static/download/index.html",
                        null);
                break;
            case R.id.setting_user_protocol:
                url = "http://static.gameportal.example/passport/agreement/003.html";
                break;
            case R.id.setting_privacy_protocol:
                url = "http://static.gameportal.example/passport/agreement/005.html";
                break;
            case R.id.setting_family_watch:
                url = "http://www.gameportal.example/jiazhang/";
                break;
            default:
                break;
        }
        if(url != null){
            NativeWebActivity.startByUrl(this, url);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_settings;
    }

    @Override
    public void onPushSwitched()
    {
        mPushSwitch.setEnabled(true);
        // Posts the flag as it stands after the click listener's flip, which is the state the user
        // selected.
        EventBus.getDefault().post(new Switch2(pushEnabled));
    }

    @Override
    public void onLogoutDone() {
        // The user is cleared before Token is posted, so any subscriber, including onLoginEvent,
        // already sees the logged-out state.
        UserCache.getInstance().clearUser(this);
        EventBus.getDefault().post(new Token());
        finish();
    }

    @OnClick(R.id.btn_logout)
    public void logoutAccount(){
        if(UserCache.getInstance().isLoggedIn(this)){
            logoutPresenter.logout();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收到EventBus处理
     *
     * @param token
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(Token token)
    {
        // Runs for any Token post, such as a login finished on another screen or the post from
        // onLogoutDone, and shows the logout button and push row only while logged in.
        int visibility = UserCache.getInstance().isLoggedIn(this) ? View.VISIBLE : View.GONE;
        mBtnLogout.setVisibility(visibility);
        mPushLayout.setVisibility(visibility);
    }
}
