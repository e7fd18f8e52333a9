/*
 * Half-transparent prompt page that shows a tip text with two buttons; their labels and actions
 * depend on the tip type passed in the fragment arguments. Type 2 (continue auth) and type 4
 * (complete login) share their actions: the left button clears temporary login state and goes back
 * to login, and the right button closes the page. Type 3 (complete info) closes the page on the
 * left button and opens the real-name page in place on the right.
 */
package com.evdavan.sdk.ui.login;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ViewInjector;

public class TipsWarnFragment extends BaseFragment {

	public static String EXTRA_TIPS_TYPE = "type_of_tips";
	public static String EXTRA_TIPS_CONTENT = "content_of_tips";

	/**
	 * Any other type value leaves both buttons with their layout text, and clicks do nothing.
	 */
	public static short TYPE_CONTINUE_AUTH = 2;
	public static short TYPE_COMPLETE_INFO = 3;
	public static short TYPE_COMPLETE_LOGIN = 4;

	@ViewId(name = "tipsWarnTextView", type = "id")
	private TextView tipsTextView;

	@ViewId(name = "leftBtn", type = "id")
	private Button leftButton;

	@ViewId(name = "rightBtn", type = "id")
	private Button rightButton;

	/**
	 * Stays 0 when there are no arguments, which matches none of the types.
	 */
	short tipsType;
	private String tipsContent;
	/**
	 * Read under a literal key rather than a constant; when absent it is false, which takes the
	 * logout path.
	 */
	boolean isBeforeLogin;

	@Override
	public void onBackPressed() {
		goBack();
	}
	
	@Override
	protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);

		// Without arguments, the content is null and both flags keep their defaults.
		if (getArguments() != null) {
			tipsType = getArguments().getShort(EXTRA_TIPS_TYPE);
			tipsContent = getArguments().getString(EXTRA_TIPS_CONTENT);
			isBeforeLogin = getArguments().getBoolean("EXTRA_IS_BEFORE_LOGIN");
		} 
	}
	
	@Override
	protected View onInitView(View container) {
		setBackgroundHalfTransparent();
		
		final View rootView = LayoutInflater.from(mContext).inflate(
				getResLayoutId("lib_fragment_tips_warn"), null);
		// Fills the @ViewId fields from the root view; it must run before they are used below.
		ViewInjector.injectViews(this, rootView);

		tipsTextView.setText(tipsContent);
		if (tipsType == TYPE_CONTINUE_AUTH) {
			leftButton.setText(getResString("lib_confirm_and_exit"));
			rightButton.setText(getResString("lib_continue_auth"));
		} else if (tipsType == TYPE_COMPLETE_INFO) {
			leftButton.setText(getResString("lib_next_complete"));
			rightButton.setText(getResString("lib_continue_complete_info"));
		} else if (tipsType == TYPE_COMPLETE_LOGIN) {
			leftButton.setText(getResString("lib_exit_account"));
			rightButton.setText(getResString("lib_continue_complete"));
		}

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tipsType == TYPE_COMPLETE_INFO) {
					finishActivity();
				} else if (tipsType == TYPE_CONTINUE_AUTH || tipsType == TYPE_COMPLETE_LOGIN) {
                    // The mode is read before any activity is finished or the login page is
                    // opened.
                    boolean isNormalLogin = ((LoginManager.Validator) getActivity()).check();
					LoginManager.getInstance().clearLoginTempInfo(mContext);
					// Only after a completed login does the account get logged out and every
					// activity on the stack get finished.
					if (!isBeforeLogin) {
						CorePlatform.getInstance().logoutAccount(mContext);
						ActivityStack.getInstance().finishAll();
					}
					LoginManager.getInstance().openLoginPage(mContext, isNormalLogin);
					finishActivity();
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tipsType == TYPE_COMPLETE_INFO) {
					// Replaces this page with the real-name page in the same activity.
					switchFragment(RealNameFragment.class, null);
				} else if (tipsType == TYPE_CONTINUE_AUTH || tipsType == TYPE_COMPLETE_LOGIN) {
					finishActivity();
				}
			}
		});

		return rootView;
	}
}
