/*
 * Shows the bound e-mail or phone in masked form, with a title and tips that match its kind. When
 * bindEmailOrPhoneState is set, the button just confirms and returns to the account manager.
 * Otherwise the button sends an unbind code through BindEmailTask. On success, BindChoiceFragment
 * opens with the account, the bind phone type and auth code type 13. Arguments read in onInitData
 * drive the view, the task and goBack.
 */
package com.evdavan.sdk.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;

public class CancelBindFragment extends BaseFragment{
	
	@ViewId(name = "lib_change_bind", type = "id")
	private Button changeBindButton;
	
	@ViewId(name = "lib_bind_tips", type = "id")
	private TextView tipsTextView;
	
	@ViewId(name = "lib_bind_account", type = "id")
	private TextView accountTextView;
	
	private String accountName;
	
	/**
	 * True turns the main button into a blue confirm button instead of a change-phone action.
	 */
	private boolean bindEmailOrPhoneState;

	private Account account;
	
	/**
	 * A value of 2 makes back close the whole activity; the value is also forwarded to the next
	 * fragment.
	 */
	private short bindPhoneType;
	
	@Override
	public void goBack(){
		// Type 2 closes the activity; any other value, including the default 0 when the argument
		// is absent, returns to AccountManagerFragment.
		if(bindPhoneType == 2){
			finishActivity();
		}else{
			switchFragment(AccountManagerFragment.class, null, 2);
		}
	}

	@Override
	protected void onInitData() {
		setIsSameLayoutBetweenLandAndPort(false);
		setFragmentSize(BIG_FRAGMENT_DIALOG);
		account = mCorePlatform.getAccount(mContext);
		if(getArguments() != null){
			accountName = getArguments().getString("account");
			bindEmailOrPhoneState = getArguments().getBoolean("bindEmailOrPhoneState");
			bindPhoneType = getArguments().getShort("extra_bind_phone_type");
		}
	}

	@Override
	protected void onInitTitle(boolean isLogin) {
		// Passes true whatever isLogin is.
		super.onInitTitle(true);
		// The same e-mail test picks the title here and the masking and tips in onInitView;
		// anything not an e-mail is treated as a phone.
		if(TextHelper.isEmail(accountName)){
			mTitleLayout.setTitle(getResString("BindAuthFragment_1"));
		}else{
			mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
		}
		showSolideLine();
	}

	@Override
	protected View onInitView(View inflater) {
		setBackgroundHalfTransparent();
		View view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_cancel_bind", "layout"), null);
		ViewInjector.injectViews(this, view);
		
		// Recorded each time the view is built, including rebuilds.
		DfgaTracker.getInstance().uploadEvent(mContext, "openBindPhoneView", ResourceHelper.uidParams(mContext));
		
		if(bindEmailOrPhoneState){
			changeBindButton.setBackgroundResource(getResDrawableId("lib_button_blue_background"));
			changeBindButton.setText(getResString("lib_confirm"));
			changeBindButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					switchFragment(AccountManagerFragment.class, null, 2);
				}
			});
		}else{
			changeBindButton.setText(getResString("lib_change_phone"));
			changeBindButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					DfgaTracker.getInstance().uploadEvent(mContext, "clickChangePhoneButton", ResourceHelper.uidParams(mContext));
					// Without a network the click does nothing further, so no code is requested.
					if (!NetworkUtil2.getInstance(mContext).checkNetwork()){
						return;
					}
					new BindEmailTask(mContext).startTask();
				}
			});
		}
		
		if (TextHelper.isEmail(accountName)) {
			accountTextView.setText(TextHelper.maskEmail(accountName));
			tipsTextView.setText(getResString("lib_bind_email_tips"));
		} else {
			accountTextView.setText(TextHelper.maskPhone(accountName));
			tipsTextView.setText(getResString("lib_bind_phone_tips"));
		}
		
		return view;
	}

	final class BindEmailTask extends BaseHttpTask {
		public BindEmailTask(Context context) {
			// The string is handed to the base task as its loading message.
			super(context, CancelBindFragment.this.getResString("BindEmailFragment_3"));
		}
		
		@Override
		protected final Object doInBackground(Object... params) {
			// Uses the account snapshot from onInitData and the account name from the arguments.
			return new ApiClient(CancelBindFragment.this.mContext).sendUnbindCode(account, accountName);
		}

		@Override
		protected final void onSuccess(StandardBaseResult<?> result) {
			Bundle bundle = new Bundle();
			bundle.putString("account", accountName);
			bundle.putShort("extra_bind_phone_type", bindPhoneType);
			bundle.putInt("auth_code_type", 13);
			bundle.putString("dfgaAuthCodeType", "13-1");
			switchFragment(BindChoiceFragment.class, bundle);
		}
	}

}
