package com.evdavan.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.resource.ResourceHelper;

/**
 * Host of the SDK's screens: one fragment container. A subclass reads its intent in onInitData
 * (mFragmentClazz, mFragmentBundle) and shows the first fragment in onInitViews. Fragments are
 * stacked by switchFragment and popped by goBack, which hands the result bundle to the fragment
 * that is shown again; the last goBack closes the activity.
 */
public abstract class BaseActivity extends FragmentActivity {
	/** switchFragment mode that clears the fragments stacked so far before showing the new one. */
	public static final int MODE_CLEAR_STACK = 2;

	protected Class<? extends Fragment> mFragmentClazz;
	protected Bundle mFragmentBundle = new Bundle();
	protected Context mContext;
	protected CorePlatform mCorePlatform;
	private FrameLayout rootView;
	private static final String KEY_ROOT_VIEW_ID = "base_activity_root_view_id";
	/** The SDK screen resumed last, which a screen opened over it may hide. */
	private static BaseActivity front;
	/** The screen whose page this one hid. */
	private BaseActivity hidden;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mCorePlatform = CorePlatform.getInstance();
		ActivityStack.getInstance().addActivity(this);
		rootView = new FrameLayout(this);
		int rootId = savedInstanceState != null ? savedInstanceState.getInt(KEY_ROOT_VIEW_ID, View.NO_ID) : View.NO_ID;
		rootView.setId(rootId != View.NO_ID ? rootId : View.generateViewId());
		setContentView(rootView);
		onInitData(getIntent());
		if (savedInstanceState == null) {
			onInitViews();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_ROOT_VIEW_ID, rootView.getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		front = this;
	}

	@Override
	public void finish() {
		super.finish();
		setHideRootView(false);
	}

	@Override
	protected void onDestroy() {
		if (front == this) {
			front = null;
		}
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected void onInitData(Intent intent) {
	}

	protected abstract void onInitViews();

	public void switchFragment(Class<? extends Fragment> clazz, Bundle bundle) {
		switchFragment(clazz, bundle, 0);
	}

	public void switchFragment(Class<? extends Fragment> clazz, Bundle bundle, int mode) {
		if (clazz == null) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		if (mode == MODE_CLEAR_STACK) {
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		Fragment fragment = Fragment.instantiate(this, clazz.getName(), bundle);
		boolean first = fm.findFragmentById(rootView.getId()) == null;
		android.support.v4.app.FragmentTransaction ft = fm.beginTransaction().replace(rootView.getId(), fragment);
		if (!first) {
			ft.addToBackStack(clazz.getName());
		}
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	/** Shows the previous fragment with the result, or closes the activity at the first one. */
	public void goBack(Bundle resultBundle) {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() == 0) {
			finishSelf();
			return;
		}
		fm.popBackStackImmediate();
		BaseFragment current = getCurrentFragment();
		if (current != null) {
			current.onFragmentResult(resultBundle);
		}
	}

	@Override
	public void onBackPressed() {
		BaseFragment current = getCurrentFragment();
		if (current != null) {
			current.onBackPressed();
		} else {
			finishSelf();
		}
	}

	public void finishSelf() {
		finish();
	}

	public BaseFragment getCurrentFragment() {
		Fragment f = getSupportFragmentManager().findFragmentById(rootView.getId());
		return f instanceof BaseFragment ? (BaseFragment) f : null;
	}

	public void removeCurrentFragment() {
		getSupportFragmentManager().popBackStackImmediate();
	}

	public void setBackgroundTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Hides the page of the SDK screen that this one opens over (its is_hide_last_view), so that
	 * only this page shows; it is shown again when this screen closes.
	 */
	public void setHideRootView(boolean hide) {
		if (hide && front != null && front != this) {
			hidden = front;
			hidden.rootView.setVisibility(View.INVISIBLE);
		} else if (!hide && hidden != null) {
			hidden.rootView.setVisibility(View.VISIBLE);
			hidden = null;
		}
	}

	public int getResId(String name, String type) {
		return ResourceHelper.getResourceId(this, name, type);
	}

	/** Overrides the transition when either animation exists (0 means none). */
	public void checkOverridePendingTransition(int enterAnim, int exitAnim) {
		if (enterAnim != 0 || exitAnim != 0) {
			overridePendingTransition(enterAnim, exitAnim);
		}
	}
}
