/*
 * Shows the personal page: avatar, nickname, uid, user group, points and a menu list. On start it
 * registers with EventBus and, when a user is logged in, asks the presenter for user info. The
 * result returns in onAvatarUploaded, which fills group and points, records the push setting and
 * saves the user into UserCache before refreshing the header. Token events either re-request the
 * info or reset the header to logged-out defaults, and that includes the Token this activity posts
 * itself in showErrorCode. Header and menu taps are debounced and lead to account, messages,
 * threads, settings, editing or login.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.base.adapter.BaseRecyclerAdapter;
import com.tortatix.pwrd.game.bean.MenuItem;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.model.Switch2;
import com.tortatix.pwrd.game.model.Token;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;
import com.tortatix.pwrd.game.ui.message.MessageActivity;
import com.tortatix.pwrd.game.ui.mine.userthread.UserThreadsActivity;
import com.tortatix.pwrd.game.ui.settings.SettingsActivity;
import com.tortatix.pwrd.game.utils.ClickDebounce;
import com.tortatix.pwrd.game.utils.LoginChecker;
import com.tortatix.pwrd.game.utils.StatusBarUtils;
import com.tortatix.pwrd.game.widget.adapter.DividerDecoration;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineActivity extends BaseActivity implements MineView {

    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_uid)
    TextView tvUid;
    @BindView(R.id.rv_my_menus)
    RecyclerView rvMyMenus;
    @BindView(R.id.tv_my_user_group_value)
    TextView tvMyUserGroupValue;
    @BindView(R.id.tv_my_point_value)
    TextView tvIntegralValue;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Created in initData and used by requestUserInfo, so requestUserInfo must not run before
     * initData.
     */
    private MinePresenter presenter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MineActivity.class));
    }
    /**
     * Passed to SettingsActivity. It is set from the user's isPush value and updated by Switch2
     * events.
     */
    private boolean msgPushEnabled;

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);
        // Paired with the unregister in onDestroy, so the event bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        presenter = new MinePresenter(this);
        initMenu();
        requestUserInfo();
    }

    private void refreshUser(UserBean user) {
        // The fresh user is saved only while logged in. The cached token is copied onto it first,
        // so the saved record keeps the token.
        if (UserCache.getInstance().isLoggedIn(this)) {
            user.setToken(UserCache.getInstance().getToken());
            UserCache.getInstance().saveUser(this, user);
        }
        String avatarUrl = UserCache.getInstance().getAvatar();
        // Evicting the cached avatar makes loadAvatar fetch the image again, even if the URL has
        // not changed.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(avatarUrl));

        tvNick.setText(UserCache.getInstance().getUsername());
        tvUid.setVisibility(View.VISIBLE);
        tvUid.setText(getString(R.string.has_logged_uid, UserCache.getInstance().getUid()));

        loadAvatar();
    }

    private void initMenu() {
        rvMyMenus.setNestedScrollingEnabled(false);
        // Item positions come from MineMenus.createMenuItems, and onMenuClick maps them by index,
        // so the two must stay in the same order.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<MenuItem>(MineMenus.createMenuItems(this)) {
            @Override
            protected ViewDelegate<MenuItem> createDelegate(int viewType) {
                MineMenuAdapterItem mineMenuAdapterItem = new MineMenuAdapterItem();
                mineMenuAdapterItem.setItemClickListener((v, pos) -> onMenuClick(pos));
                return mineMenuAdapterItem;
            }
        };
        DividerDecoration dividerDecoration = new DividerDecoration(this, 1);
        dividerDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.mine_divider_color)));
        rvMyMenus.addItemDecoration(dividerDecoration);
        rvMyMenus.setLayoutManager(new LinearLayoutManager(this));
        rvMyMenus.setAdapter(adapter);
    }


    /**
     * Positions 0 to 3 pass through LoginChecker first, and only 4 opens settings without a login
     * check. For example, position 2 opens UserThreadsActivity with 1, and position 3 opens it
     * with 2. Positions above 4 do nothing.
     */
    private void onMenuClick(int pos) {
        if (ClickDebounce.isFastClick()) return;
        switch (pos) {
            case 0:
                if(LoginChecker.checkLogin(this)){
                    AccountActivity.launch(this);
                }
                break;
            case 1:
                if(LoginChecker.checkLogin(this)){
                    MessageActivity.start(this);
                }
                break;
            case 2:
                if (LoginChecker.checkLogin(this)) {
                    UserThreadsActivity.start(this, 1);
                }
                break;

            case 3:
                if (LoginChecker.checkLogin(this)) {
                    UserThreadsActivity.start(this, 2);
                }
                break;
            case 4:
                SettingsActivity.start(this, msgPushEnabled);
                break;
        }
    }

    @Override
    public void onAvatarUploaded(Object data) {
        UserBean user = (UserBean) data;
        if (user != null) {
            tvMyUserGroupValue.setText(user.getGrouptitle());
            tvIntegralValue.setText(user.getCredits());
            // msgPushEnabled is true exactly when isPush is 0. For example, isPush 1 gives false.
            msgPushEnabled = user.getIsPush() == 0;
            refreshUser(user);
        } else {
            // A null user is treated like error code -1, which clears the cached user and posts a
            // Token.
            showErrorCode(-1);
        }
    }

    /**
     * Reloads the avatar on every resume, so a change made in EditUserInfoActivity shows when
     * returning here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAvatar();
    }

    private void loadAvatar() {
        String avatarUrl = UserCache.getInstance().getAvatar();
        // An empty avatar URL keeps whatever the view already shows.
        if (TextUtils.isEmpty(avatarUrl)) return;
        ivAvatar.setImageURI(Uri.parse(avatarUrl));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    private void requestUserInfo() {
        if (UserCache.getInstance().isLoggedIn(this)) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void showErrorCode(int errcode) {
        // This activity subscribes to Token itself, so posting it makes onLoginEvent run on the
        // main thread, where it checks login state and refreshes or resets the header.
        UserCache.getInstance().clearUser(this);
        EventBus.getDefault().post(new Token());
    }

    @OnClick({R.id.iv_avatar, R.id.tv_nick, R.id.iv_back, R.id.iv_edit})
    public void onViewClicked(View view) {
        if (ClickDebounce.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_nick:
            case R.id.iv_edit:
                // Logged-in users go to the edit screen, and all others go to the login screen.
                if (UserCache.getInstance().isLoggedIn(this)) {
                    EditUserInfoActivity.launch(this);
                } else {
                    LoginTortatixActivity.start(this);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Every finish, whether from the back icon or elsewhere, plays the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_slide, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so that the entry animation applies when this activity
        // opens.
        overridePendingTransition(R.anim.push_left_in, R.anim.no_slide);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(Token token) {
        // When logged in, user info is reloaded. Otherwise the header returns to defaults and the
        // uid is hidden with INVISIBLE, which keeps its space in the layout.
        if (UserCache.getInstance().isLoggedIn(this)) {
            requestUserInfo();
        } else {
            ivAvatar.setImageURI("res:///2131165351");
            tvNick.setText(R.string.click_to_login);
            tvUid.setVisibility(View.INVISIBLE);
            tvMyUserGroupValue.setText(getString(R.string.default_value));
            tvIntegralValue.setText(getString(R.string.default_value));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBbsMsgSwitchChanged(Switch2 event){
        // Keeps the value handed to SettingsActivity in step with changes posted elsewhere.
        msgPushEnabled = event.enabled;
    }
}
