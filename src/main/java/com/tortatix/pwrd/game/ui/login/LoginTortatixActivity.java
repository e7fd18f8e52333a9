/*
 * Login screen that runs a three-step chain: make sure an RSA public key is cached, send the
 * encrypted password to get a token, then trade that token at the forum for a user. doLogin
 * restarts itself after a key fetch, and the account name typed at that moment is kept in
 * accountName for the forum step. On success the user is cached, the game picker opens on first
 * launch, and a Token event is posted on EventBus, which makes this activity finish because it
 * subscribes to that event.
 */
package com.tortatix.pwrd.game.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.model.Token;
import com.tortatix.pwrd.game.ui.game.picker.GamePickerActivity;
import com.tortatix.pwrd.game.utils.RsaUtils;
import com.tortatix.pwrd.game.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginTortatixActivity extends BaseActivity implements LoginView {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.top_return)
    TextView backTextView;
    @BindView(R.id.tv_jump)
    TextView tvJump;
    @BindView(R.id.iv_eye)
    ImageView ivEye;

    /**
     * Set from the "is_first" extra; it shows the skip link instead of back and opens the game
     * picker after login.
     */
    private boolean isFirstLaunch = false;
    /**
     * Starts true; the first eye tap sets it false and shows the password as plain text.
     */
    private boolean passwordVisible = true;

    private LoginPresenter loginPresenter;
    private GetPubKeyPresenter pubKeyPresenter;
    private ForumLoginPresenter forumLoginPresenter;

    private String accountName;

    public static void start(Context context) {
        startWithFirstFlag(context, false);
    }

    public static void startWithFirstFlag(Context context, boolean isFirst) {
        Intent intent = new Intent(context, LoginTortatixActivity.class);
        intent.putExtra("is_first", isFirst);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the Token event can finish this screen
        // in between.
        EventBus.getDefault().register(this);
        isFirstLaunch = getIntent().getBooleanExtra("is_first", false);
        if (isFirstLaunch) {
            tvJump.setVisibility(View.VISIBLE);
        } else {
            backTextView.setVisibility(View.VISIBLE);
        }
        loginPresenter = new LoginPresenter(this);
        forumLoginPresenter = new ForumLoginPresenter(this);
        pubKeyPresenter = new GetPubKeyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_tortatix;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    public void onEye() {
        if (passwordVisible) {
            passwordVisible = false;
            ivEye.setImageResource(R.drawable.login_password_open);
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            passwordVisible = true;
            ivEye.setImageResource(R.drawable.login_password_close);
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // setInputType can reset the cursor, so the selection is moved back to the end of the
        // text.
        Editable passwordText = etPassword.getText();
        Selection.setSelection(passwordText, passwordText.length());
    }

    @OnClick
    public void login() {
        doLogin();
    }

    @OnClick
    public void onJump() {
        // Skip goes straight to the picker and removes the login screen.
        GamePickerActivity.start(this, true);
        finish();
    }

    @OnClick
    public void onTopReturn() {
        finish();
    }

    private void doLogin() {
        String pubKey = UserCache.getInstance().getPubkey();
        // Without a key nothing can be encrypted; onPubKeyReceived saves the key and calls doLogin
        // again, which then proceeds past this check.
        if (TextUtils.isEmpty(pubKey)) {
            pubKeyPresenter.fetchPubKey();
            return;
        }

        // Stored in a field because the forum step in onLoginTokenReceived needs the same name.
        // Both inputs are trimmed, so input of only spaces counts as empty.
        accountName = etName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
            try {
                loginPresenter.login(accountName, RsaUtils.encrypt(password, pubKey));
            } catch (Exception e) {
                showErrorMessage(e.getMessage());
                e.printStackTrace();
            }
        } else {
            ToastUtils.showMessage(getResources().getString(R.string.error_account_empty), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onLoginSuccess(UserBean userBean) {
        UserCache.getInstance().saveUser(this, userBean);
        if (isFirstLaunch) {
            GamePickerActivity.start(this, true);
        }
        // Every subscriber to Token receives this, including onLoginEvent in this activity.
        EventBus.getDefault().post(new Token());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(Token token) {
        finish();
    }

    @Override
    public void onPubKeyReceived(String pubKey) {
        UserCache.getInstance().savePubkey(this, pubKey);
        doLogin();
    }

    @Override
    public void onLoginTokenReceived(String token) {
        // The token takes the place of the password in the forum login, sent with the cached
        // device token.
        forumLoginPresenter.login(accountName, token, UserCache.getInstance().getDeviceToken());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With request code 0 and the first permission granted, the login is retried.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doLogin();
            }
        }
    }
}
