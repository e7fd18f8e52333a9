package com.tortatix.pwrd.game.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;

/**
 * Screen for editing the nickname that EditUserInfoActivity starts for REQUEST_NICKNAME: the new
 * nick is sent to the forum, kept in UserCache and handed back under key_new_nick_name_string.
 */
public class EditNickNameActivity extends BaseActivity implements MineView {
    private EditText nickNameEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.top_title)).setText(R.string.edit_nick_name);
        findViewById(R.id.top_return).setOnClickListener(v -> finish());
        nickNameEditText = findViewById(R.id.et_nick_name);
        nickNameEditText.setText(UserCache.getInstance().getUsername());
        MinePresenter presenter = new MinePresenter(this);
        findViewById(R.id.btn_save_nick_name).setOnClickListener(v ->
                presenter.updateNickName(nickNameEditText.getText().toString().trim()));
    }

    @Override
    public void onAvatarUploaded(Object data) {
        // As on the profile page, the cached token is kept on the returned user.
        UserBean user = (UserBean) data;
        user.setToken(UserCache.getInstance().getToken());
        UserCache.getInstance().saveUser(this, user);
        setResult(RESULT_OK, new Intent().putExtra("key_new_nick_name_string", user.getUsername()));
        finish();
    }
}
