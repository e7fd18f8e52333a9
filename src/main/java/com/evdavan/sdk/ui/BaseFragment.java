/*
 * Base fragment that wraps each screen in a shared frame. onCreateView inflates a root
 * LinearLayout and a frame layout chosen by mFragmentFlag, which holds a title bar and a content
 * area, and places the subclass's onInitView result in that content area. The hooks run in order:
 * onInitData in onCreate, onInitView and onInitViewData in onCreateView, then onInitRequest in
 * onActivityCreated. On a configuration change it closes popups, dialogs and the keyboard, and
 * unless the layout is marked the same in both orientations it rebuilds the frame between
 * saveDataBeforeConfigurationChanged and restoreDataFromLastConfiguration. Navigation goes through
 * the host BaseActivity, and resources are looked up by name in the app package at run time.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.theme.PhotoPicker;
import com.evdavan.sdk.ui.view.AlertDialog;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.ui.view.TitleLayout;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;

public abstract class BaseFragment extends Fragment {
	private static final String TAG = "BaseFragment";

	protected static final int SOFT_KEYBOARD_SHOW = 0;
	protected static final int SOFT_KEYBOARD_HIDDEN = 1;

	/**
	 * Values for mFragmentFlag, set through setFragmentSize before onCreateView. selectFragmentXml
	 * maps each one to a frame layout name.
	 */
	protected static final int BIG_FRAGMENT_DIALOG = 0;
	protected static final int SMALL_FRAGMENT_DIALOG = 1;
	protected static final int FULL_FRAGMENT_DIALOG = 2;
	protected static final int SMALL_FRAGMENT_DIALOG_SHARE = 3;
	/**
	 * Kept from onCreateView so onConfigurationChanged can inflate a new frame with the same
	 * inflater and parent.
	 */
	protected LayoutInflater mInflater;
	protected ViewGroup mContainer;
	/**
	 * Outer view returned to the framework. It outlives a rebuild, and only its single child, the
	 * frame, is swapped.
	 */
	protected LinearLayout mFragmentRootView;
	protected ResizeLayout mFragmentBaseView;
	protected FrameLayout mContentView;
	protected TitleLayout mTitleLayout;
	protected InputMethodManager mInputMethodManager;
	protected String mAccount;
	protected String mCountryId;
	protected ProgressDialog mDialog;
	protected HiddenPopUp mHiddenMorePopUp;
	protected AlertDialog mAlertDialog;
	protected AlertDialog mConfirmDialog;
	/**
	 * Stays 0, which is BIG_FRAGMENT_DIALOG, when setFragmentSize is never called.
	 */
	protected int mFragmentFlag;
	protected Activity mActivity;
	public Context mContext;
	public HiddenPopUp mHiddenSectionPopUp;
	public CorePlatform mCorePlatform;
	public PhotoPicker mPhotoSelector;
	/**
	 * Set in onCreate and onConfigurationChanged, and read by updateTitleWidth.
	 */
	public int mOrientation;
	/**
	 * Starts true, but onCreate sets it to false.
	 */
	private boolean mIsSameLayoutBetweenLandAndPort = true;

	public BaseFragment() {
	}

	/**
	 * Wires the back arrow to onBackPressed. The default onInitTitle(false) then hides the whole
	 * title bar, and subclasses override onInitTitle to show it.
	 */
	private void initTitle() {
		mTitleLayout.setReturnListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}

		});
		updateTitleWidth();
		showSolideLine();
		onInitTitle(false);
	}

	/**
	 * Views are inflated with attachToRoot false so they can be placed by hand: the content goes
	 * into the frame first, then the frame replaces the root's children. onInitView receives the
	 * root before those children are removed.
	 */
	private View initView(LayoutInflater inflater, ViewGroup container) {
		mFragmentRootView = (LinearLayout) inflater.inflate(getResLayoutId("lib_fragment_base"), container, false);

		mFragmentBaseView = (ResizeLayout) inflater.inflate(getResLayoutId(selectFragmentXml()), container, false);
		// Consumes every touch, so taps on empty parts of the frame never reach views below it.
		mFragmentBaseView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mContentView = (FrameLayout) mFragmentBaseView.findViewById(ResourceHelper.getResourceId(mContext, "content_layout", "id"));
		mTitleLayout = (TitleLayout) mFragmentBaseView.findViewById(getResViewId("lib_title_layout"));
		initTitle();

		// The default background is the transparent variant, which also casts the host to
		// BaseActivity. Any other host throws ClassCastException here.
		setBackgroundTransparent();
		View contentView = onInitView(mFragmentRootView);
		// A null content view leaves the layout's own content_layout children in place.
		if (contentView != null) {
			mContentView.removeAllViews();
			mContentView.addView(contentView);
		}
		if (mFragmentRootView != null) {
			mFragmentRootView.removeAllViews();
			mFragmentRootView.addView(mFragmentBaseView);
		}
		onInitViewData();
		return mFragmentRootView;
	}

	/**
	 * An unknown flag, for example 7, is logged and falls back to lib_fragment_small.
	 */
	private String selectFragmentXml() {
		String fragmentXml = null;
		switch (mFragmentFlag) {
		case BIG_FRAGMENT_DIALOG:
			fragmentXml = "lib_fragment_big";
			break;
		case SMALL_FRAGMENT_DIALOG:
			fragmentXml = "lib_fragment_small";
			break;
		case FULL_FRAGMENT_DIALOG:
			fragmentXml = "lib_fragment_full";
			break;
		case SMALL_FRAGMENT_DIALOG_SHARE:
			fragmentXml = "lib_fragment_small_share";
			break;
		default:
			Log.e(TAG, "initView: setFragmentSize error, mFragmentFlag is " + mFragmentFlag);
			break;
		}
		if (fragmentXml == null) {
			fragmentXml = "lib_fragment_small";
		}
		return fragmentXml;
	}

	/**
	 * Portrait caps the title at 160dp. Every other orientation, including undefined, caps it at
	 * 240dp, converted to pixels for the screen density.
	 */
	private void updateTitleWidth() {
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			mTitleLayout.setTitleMaxWidth(DensityUtil.dipToPx(mContext, 160));
		} else {
			mTitleLayout.setTitleMaxWidth(DensityUtil.dipToPx(mContext, 240));
		}
	}

	protected void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	public void finishActivity() {
		if (getActivity() != null)
			getActivity().finish();
	}

	/**
	 * Does nothing when the host is not a BaseActivity.
	 */
	protected void finishSelf() {
		if (mActivity instanceof BaseActivity) {
			((BaseActivity) mActivity).finishSelf();
		}
	}

	/**
	 * The lookups below use getIdentifier, which returns 0 when no resource of that name and type
	 * exists in the app package. None can be called before onCreate sets mContext.
	 */
	public int getResAnimId(String resName) {
		return mContext.getResources().getIdentifier(resName, "anim", mContext.getPackageName());
	}

	/**
	 * Returns the resolved color value, not a resource id. An unknown name gives id 0, and
	 * getColor then throws Resources.NotFoundException.
	 */
	protected int getResColorId(String resName) {
		return mContext.getResources().getColor(mContext.getResources().getIdentifier(resName, "color", mContext.getPackageName()));
	}

	/**
	 * Returns the dimension converted to pixels, as a float.
	 */
	protected float getResDimenId(String resName) {
		return mContext.getResources().getDimension(mContext.getResources().getIdentifier(resName, "dimen", mContext.getPackageName()));
	}

	public int getResDrawableId(String resName) {
		return mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
	}

	public int getResId(String resId, String string) {
		return mContext.getResources().getIdentifier(resId, string, mContext.getPackageName());
	}

	protected int getResLayoutId(String resName) {
		return mContext.getResources().getIdentifier(resName, "layout", mContext.getPackageName());
	}

	public String getResString(String resName) {
		return ResourceHelper.getStringText(mContext, resName);
	}

	protected int getResStyleId(String resName) {
		return mContext.getResources().getIdentifier(resName, "style", mContext.getPackageName());
	}

	protected int getResViewId(String resName) {
		return mContext.getResources().getIdentifier(resName, "id", mContext.getPackageName());
	}

	public void goBack() {
		goBack(null);
	}

	public void goBack(Bundle resultBundle) {
		if (mActivity instanceof BaseActivity) {
			((BaseActivity) mActivity).goBack(resultBundle);
		}
	}

	/**
	 * isActive() with no argument asks whether any view is served by the input method. Hiding by
	 * the decor view's token works without knowing which view has focus.
	 */
	public void hiddenInputKeyboard() {
		if (getActivity() != null && mInputMethodManager.isActive())
			mInputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void hideSolideLine() {
		mTitleLayout.hideSolideLine();
	}

	protected void hideTitleLeftArrow() {
		mTitleLayout.setReturnListener(null);
	}

	/**
	 * onInitRequest runs here, after onCreateView, so requests can update views that are already
	 * built.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger2.debug(TAG, "onActivityCreated");
		onInitRequest();
	}

	public void onBackPressed() {
		goBack();
	}

	/**
	 * Android calls this only when the host activity handles configuration changes itself;
	 * otherwise the fragment is recreated and never reaches this method.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger2.info("ConfigurationChange", "BaseFragment onConfigurationChanged() newConfig=" + newConfig);
		mOrientation = newConfig.orientation;
		updateTitleWidth();
		// Popups and dialogs are closed, so any rebuilt layout starts with none of them open.
		if (mHiddenSectionPopUp != null && mHiddenSectionPopUp.isShowing()) {
			mHiddenSectionPopUp.hidePopupWindow();
		}
		if (mHiddenMorePopUp != null && mHiddenMorePopUp.isShowing()) {
			mHiddenMorePopUp.hidePopupWindow();
		}
		if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
			mConfirmDialog.dismiss();
		}
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		hiddenInputKeyboard();
		// The rebuild repeats initView's steps on the kept root: new frame, title, content, then
		// onInitViewData. The save and restore hooks carry subclass state across.
		if (!mIsSameLayoutBetweenLandAndPort) {
			saveDataBeforeConfigurationChanged();
			mFragmentBaseView = (ResizeLayout) mInflater.inflate(getResLayoutId(selectFragmentXml()), mContainer, false);
			mFragmentBaseView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			mContentView = (FrameLayout) mFragmentBaseView.findViewById(ResourceHelper.getResourceId(mContext, "content_layout", "id"));
			mTitleLayout = (TitleLayout) mFragmentBaseView.findViewById(getResViewId("lib_title_layout"));
			initTitle();
			// Here onInitView receives the new frame, not the root.
			View contentView = onInitView(mFragmentBaseView);
			if (contentView != null) {
				mContentView.removeAllViews();
				mContentView.addView(contentView);
			}

			if (mFragmentRootView != null) {
				mFragmentRootView.removeAllViews();
				mFragmentRootView.addView(mFragmentBaseView);
			}
			onInitViewData();
			restoreDataFromLastConfiguration();
		}
	}

	/**
	 * mContext and mActivity are the same host activity. mInputMethodManager is fetched here, so
	 * hiddenInputKeyboard needs onCreate to have run.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger2.debug(TAG, "onCreate");
		mContext = getActivity();
		mActivity = getActivity();
		mCorePlatform = CorePlatform.getInstance();
		mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mOrientation = getResources().getConfiguration().orientation;
		onInitData();
		// Runs after onInitData, so a value set there is overwritten. A subclass that wants to
		// skip the rebuild must set it later, for example in onInitView.
		setIsSameLayoutBetweenLandAndPort(false);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Logger2.debug(TAG, "onCreateView");
		mInflater = inflater;
		mContainer = container;
		return initView(inflater, container);
	}

	/**
	 * Order: close the progress dialog, let the subclass save temporary data, then delete the
	 * photo picker's files.
	 */
	public void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		onSaveTempData();
		releaseImages();
	}

	protected void onFragmentResult(Bundle resultBundle) {
	}

	protected void onInitData() {
	}

	protected void onInitRequest() {
	}

	/**
	 * shareEnable controls the whole title bar. false makes it GONE, so it takes no space.
	 */
	protected void onInitTitle(boolean shareEnable) {
		mTitleLayout.setVisibility(shareEnable ? View.VISIBLE : View.GONE);
	}

	protected abstract View onInitView(View rootView);

	protected void onInitViewData() {
	}

	public boolean onRestoreTempData() {
		return false;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger2.debug(TAG, "onSaveInstanceState");
	}

	public void onSaveTempData() {
	}

	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Logger2.debug(TAG, "onViewStateRestored");
	}

	protected void restoreDataFromLastConfiguration() {
	}

	protected void saveDataBeforeConfigurationChanged() {
	}

	/**
	 * The smooth scroll is posted to the view's queue 500 ms later. The Runnable holds the
	 * ScrollView until it runs.
	 */
	protected void scrollToTop(final ScrollView scrollView) {
		scrollView.postDelayed(new Runnable() {
			public void run() {
				scrollView.smoothScrollTo(0, 0);
			}
		}, 500);
	}

	protected void setBackgroundHalfTransparent() {
		setBackgroundHalfTransparent(true);
	}

	/**
	 * true also casts the host to BaseActivity and calls its setBackgroundTransparent. This holds
	 * for every color variant, not only the transparent one.
	 */
	protected void setBackgroundHalfTransparent(boolean isShowActivityBackground) {
		mFragmentRootView.setBackgroundColor(Color.parseColor("#80000000"));
		mFragmentBaseView.setBackgroundColor(Color.parseColor("#80000000"));
		if (isShowActivityBackground)
			((BaseActivity) getActivity()).setBackgroundTransparent();
	}

	protected void setBackgroundNotTransparent() {
		setBackgroundNotTransparent(true);
	}

	protected void setBackgroundNotTransparent(boolean isShowActivityBackground) {
		mFragmentRootView.setBackgroundColor(Color.parseColor("#AA000000"));
		mFragmentBaseView.setBackgroundColor(Color.parseColor("#AA000000"));
		if (isShowActivityBackground)
			((BaseActivity) getActivity()).setBackgroundTransparent();
	}

	protected void setBackgroundTransparent() {
		setBackgroundTransparent(true);
	}

	protected void setBackgroundTransparent(boolean isShowActivityBackground) {
		mFragmentRootView.setBackgroundColor(Color.parseColor("#00555555"));
		mFragmentBaseView.setBackgroundColor(Color.parseColor("#00555555"));
		if (isShowActivityBackground)
			((BaseActivity) getActivity()).setBackgroundTransparent();
	}

	protected void setFragmentSize(int fragmentFlag) {
		mFragmentFlag = fragmentFlag;
	}

	protected void setIsSameLayoutBetweenLandAndPort(boolean isSameLayout) {
		mIsSameLayoutBetweenLandAndPort = isSameLayout;
	}

	/**
	 * Each call builds and shows a new dialog and keeps it in mAlertDialog, where
	 * onConfigurationChanged can close it. An earlier one still showing is only replaced in the
	 * field.
	 */
	protected void showAlertDialog(String message, View.OnClickListener confirmListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		alertDialogBuilder.setAlertMessage(message);
		alertDialogBuilder.setTypeValue(AlertDialog.TypeValue.ALERT);
		alertDialogBuilder.setPositiveButton("确定", confirmListener);
		mAlertDialog = alertDialogBuilder.create();
		mAlertDialog.show();
	}

	/**
	 * Confirming goes back through goBack. The two-argument form below adds an empty cancel
	 * listener.
	 */
	protected void showConfirmDialog(String message) {
		showConfirmDialog(message, new View.OnClickListener() {

			public void onClick(View v) {
				goBack();
			}
		});
	}

	public void showConfirmDialog(String message, View.OnClickListener confirmListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		alertDialogBuilder.setAlertMessage(message);
		alertDialogBuilder.setPositiveButton("确定", confirmListener);
		alertDialogBuilder.setNegativeButton("取消", new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		mConfirmDialog = alertDialogBuilder.create();
		mConfirmDialog.show();
	}

	protected void showConfirmDialog(String message, String confirmText, View.OnClickListener confirmListener, String cancelText, View.OnClickListener cancelListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		alertDialogBuilder.setAlertMessage(message);
		alertDialogBuilder.setPositiveButton(confirmText, confirmListener);
		alertDialogBuilder.setNegativeButton(cancelText, cancelListener);
		mConfirmDialog = alertDialogBuilder.create();
		mConfirmDialog.show();
	}

	/**
	 * Both popups are created on first use and reused afterwards, and each receives showAndHide
	 * with the same anchor.
	 */
	protected void showMenuPopUp(View anchorView) {
		if (mHiddenSectionPopUp == null)
			mHiddenSectionPopUp = new HiddenPopUp(mContext);
		if (mHiddenMorePopUp == null)
			mHiddenMorePopUp = new HiddenPopUp(mContext);
		mHiddenSectionPopUp.showAndHide(anchorView);
		mHiddenMorePopUp.showAndHide(anchorView);
	}

	/**
	 * A single ProgressDialog is reused. A call while it is showing only changes its message.
	 */
	protected void showProgressDialog(String message) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mContext);
		}
		mDialog.setMessage(message);
		if (mDialog != null && !mDialog.isShowing())
			mDialog.show();
	}

	protected void showSolideLine() {
		mTitleLayout.showSolideLine();
	}

	/**
	 * Needs the host to be a BaseActivity. Unlike goBack, there is no check, so any other host
	 * throws ClassCastException.
	 */
	public void switchFragment(Class<? extends Fragment> cls, Bundle bundle) {
		((BaseActivity) mActivity).switchFragment(cls, bundle);
	}

	public void switchFragment(Class<? extends Fragment> cls, Bundle bundle, int mode) {
		((BaseActivity) mActivity).switchFragment(cls, bundle, mode);
	}

	/**
	 * Called from onDestroy. Does nothing when no photo picker was set.
	 */
	private void releaseImages() {
		if (mPhotoSelector != null) {
			mPhotoSelector.deleteFiles();
		}
	}
}
