/*
 * Lets a logged-in user change their avatar and nickname. initData stops with a toast when no user
 * is logged in. Otherwise it fills the nickname and avatar from UserCache and creates a
 * PhotoPicker, restoring the picker's photo path and selection from saved state. A tap on the
 * avatar row opens the picker, and the picked image comes back through onActivityResult and is
 * passed to a MinePresenter for upload. The new avatar string then returns in onAvatarUploaded,
 * which saves it into the cached user and reloads the image. A tap on the nickname opens
 * EditNickNameActivity, and its result replaces the shown name.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.androidplus.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sellemex.utils.ToastUtils;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.common.photo.PhotoItemBean;
import com.tortatix.pwrd.game.common.photo.PhotoPicker;

import java.util.ArrayList;

/**
 * Screen for changing the avatar and the nickname. It closes itself when no user is logged in,
 * both on entry and on every resume.
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, MineView {
    /**
     * onActivityResult compares against these codes and hands every other code to the PhotoPicker,
     * so the picker's own request codes must not equal 11 or 22.
     */
    private static final int REQUEST_NICKNAME = 11;
    private static final int REQUEST_UPDATE_AVATAR = 22;

    @BindView(R.id.user_avatar_imageView)
    SimpleDraweeView userAvatarImageView;

    @BindView(R.id.top_title)
    TextView titleTextView;
    @BindView(R.id.top_return)
    TextView backTextView;

    @BindView(R.id.editUserAvatarLayout)
    RelativeLayout editUserAvatarLayout;
    @BindView(R.id.nickName)
    TextView nickNameTextView;

    private PhotoPicker photoPicker;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, EditUserInfoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!UserCache.getInstance().isLoggedIn(this)) {
            ToastUtils.getInstance().showText(getString(R.string.reLogin_retry_tips), false);
            finish();
            return;
        }
        initTitle();
        initClickListeners();
        photoPicker = new PhotoPicker(this, 96, 96, false);
        // Restores only when onSaveInstanceState stored a path, so a picker flow interrupted by
        // recreation keeps its photo file and selection.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoPath")) {
            photoPicker.setPhotoFile(savedInstanceState.getString("photoPath"));
            ArrayList<PhotoItemBean> photoList = savedInstanceState.getParcelableArrayList("photoList");
            photoPicker.setSelectedItems(photoList);
        }
        nickNameTextView.setText(UserCache.getInstance().getUsername());

        String avatarUrl = UserCache.getInstance().getAvatar();
        // A null or empty avatar leaves the layout's default image in place.
        if (!TextUtils.isEmpty(avatarUrl)) {
            userAvatarImageView.setImageURI(Uri.parse(avatarUrl));
        }
    }

    private void initClickListeners() {
        editUserAvatarLayout.setOnClickListener(this);
        nickNameTextView.setOnClickListener(this);
    }

    private void initTitle() {
        titleTextView.setText("编辑资料");
        backTextView.setVisibility(View.VISIBLE);
        backTextView.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when the picker holds a photo path, and initData checks for the same key
        // before restoring.
        if (!StringUtils.isEmpty(photoPicker.getPhotoFilePath())) {
            outState.putString("photoPath", photoPicker.getPhotoFilePath());
            outState.putParcelableArrayList("photoList", photoPicker.getSelectedItems());
        }
    }

    private void uploadAvatar(String path) {
        MinePresenter minePresenter = new MinePresenter(this);
        minePresenter.uploadAvatar(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_UPDATE_AVATAR:
                break;
            case REQUEST_NICKNAME:
                String newName = data.getStringExtra("key_new_nick_name_string");
                setNickName(newName);
                break;
            // The picker handles the result first. Then only the first selected item is uploaded,
            // and the selection is cleared so that a later result does not upload it again.
            default:
                photoPicker.onActivityResult(requestCode, resultCode, data);
                // Returns without uploading when the picker produced no selection.
                if (photoPicker.getSelectedItems().size() == 0) return;
                uploadAvatar(photoPicker.getSelectedItems().get(0).path);
                photoPicker.clearSelectedItems();
                break;
        }
    }

    private void setNickName(String name) {
        if (nickNameTextView != null) {
            nickNameTextView.setText(name);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                goBack();
                break;
            case R.id.editUserAvatarLayout:
                // Login is checked again at tap time, so a user who is no longer logged in sees
                // the toast and the screen closes instead of opening the picker.
                if (!UserCache.getInstance().isLoggedIn(this)) {
                    ToastUtils.getInstance().showText(getString(R.string.reLogin_retry_tips), false);
                    finish();
                    return;
                }
                photoPicker.show();
                break;
            case R.id.nickName:
                onNickNameClick();
                break;
        }
    }

    private void onNickNameClick() {
        startActivityForResult(new Intent(this, EditNickNameActivity.class), REQUEST_NICKNAME);
    }

    @Override
    protected void onResume() {
        // Checked on every resume so that a user who logged out while away from this screen does
        // not stay on it. finish only schedules the close, so super.onResume still runs.
        if (!UserCache.getInstance().isLoggedIn(this)) {
            finish();
        }
        super.onResume();
    }

    @Override
    public void onAvatarUploaded(Object data) {
        // The upload result is the new avatar value as a String. It is written into the cached
        // UserBean and saved, and then read back through getAvatar to build the URL.
        String avatar = (String) data;
        UserBean userBean = UserCache.getInstance().getUser(this);
        userBean.setAvatar(avatar);
        UserCache.getInstance().saveUser(this, userBean);
        String avatarUrl = UserCache.getInstance().getAvatar();

        // The URL can stay the same after an upload, so the old image is evicted from Fresco's
        // caches. Without that, setImageURI could show the cached picture.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(avatarUrl));

        // 更新显示信息
        userAvatarImageView.setImageURI(Uri.parse(avatarUrl));
    }
}
