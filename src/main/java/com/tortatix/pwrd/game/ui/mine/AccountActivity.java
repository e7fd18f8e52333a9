/*
 * Shows the email and phone number of the current user on an account screen. initData darkens the
 * status bar text, sets the title and back button, and then calls loadUserStats on a
 * MinePresenter. The result arrives through the MineView callback onAvatarUploaded, which casts it
 * to UserBean and fills the two text fields. The back button only finishes the activity.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

/**
 * [账号管理]
 */
public class AccountActivity extends BaseActivity implements MineView {

    @BindView(R.id.top_title)
    TextView titleTextView;
    @BindView(R.id.top_return)
    TextView backTextView;
    @BindView(R.id.tv_bind_email)
    TextView mBindEmail;
    @BindView(R.id.tv_bind_phone)
    TextView mBindPhone;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    private void initTitle() {
        titleTextView.setText("账号管理");
        backTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);
        initTitle();
        // The presenter is given this activity as its MineView, which is how its results reach
        // onAvatarUploaded below.
        MinePresenter minePresenter = new MinePresenter(this);
        minePresenter.loadUserStats();
    }

    @Override
    public void onAvatarUploaded(Object data) {
        // The cast is unchecked, so any value that is not a UserBean throws ClassCastException
        // here.
        UserBean UserBean = (UserBean) data;
        mBindEmail.setText(UserBean.getEmail());
        mBindPhone.setText(UserBean.getCellphone());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }


    @OnClick({R.id.top_return})
    public void onClick(View v) {
        finish();
    }
}
