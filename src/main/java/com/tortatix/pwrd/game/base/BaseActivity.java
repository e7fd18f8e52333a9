/*
 * Supplies the shared setup for screen activities. onCreate inflates the layout a subclass names
 * through getLayoutId, binds its views with ButterKnife and creates a loading dialog, then calls
 * initData and initToolbar in that order. showLoading and hideLoading drive that dialog, and error
 * codes and messages are handed to MvpViewHelper. Pause, resume and activity results are forwarded
 * to MobclickAgent and UMShareAPI, and onDestroy releases the binding and dismisses the dialog.
 */
package com.tortatix.pwrd.game.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.base.mvp.MvpViewHelper;
import com.tortatix.pwrd.game.widget.LoadingDialog;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity
		implements MvpView {
	/**
	 * Read in onCreate when deciding whether to build the dialog, so a subclass must clear it
	 * before this class's onCreate runs; showLoading and hideLoading also check it.
	 */
	protected boolean showLoadingDialog = true;
	private LoadingDialog loadingDialog;
	private Unbinder unbinder;

	/**
	 * 初始化Toolbar
	 *
	 * Init Toolbar
	 */
	protected void initToolbar() {
		// The toolbar is optional: a layout without R.id.toolbar keeps the default action bar, and
		// title display is turned off whenever any action bar exists.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(view -> onBackPressed());
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * 显示错误信息
	 *
	 * @param code 错误码
	 */
	@Override
	public void showErrorCode(int code) {
		MvpViewHelper.showCode(this, code);
	}

	/**
	 * 显示错误信息
	 *
	 * @param error 错误信息
	 */
	@Override
	public void showErrorMessage(String error) {
		MvpViewHelper.showToast(this, error);
	}

	@Override
	public void showLoading() {
		if (showLoadingDialog) {
			loadingDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if (showLoadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 修改字体大小不跟随系统的变化
	 *
	 * Change font scale
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		// Example: a system font scale of 1.3 is reset to 1 so sp text keeps its designed size;
		// updateConfiguration writes the change back into the shared Resources.
		if (config.fontScale != 1) {
			config.fontScale = 1;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}

	/**
	 * Tell UMeng share the activity result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout id of 0 skips all view setup, so there is no binding, no dialog, no initData
		// and no initToolbar, while PushAgent.onAppStart is still called.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
			unbinder = ButterKnife.bind(this);
			if (showLoadingDialog) {
				loadingDialog = new LoadingDialog(this,
						R.style.TranslucentDialogTheme);
			}
			// Runs after binding so subclasses can use bound views, and before the toolbar is set
			// up.
			initData(savedInstanceState);
			initToolbar();
		}
		//umeng message 统计应用启动
		PushAgent.getInstance(this).onAppStart();
	}

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 子类中的具体操作
	 *
	 * @param savedInstanceState 恢复的数据
	 */
	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * 获取当前的布局ID
	 *
	 * @return 布局ID
	 */
	@LayoutRes
	protected abstract int getLayoutId();
}
