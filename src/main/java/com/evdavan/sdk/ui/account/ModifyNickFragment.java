/*
 * Edits the user's nickname. The field is prefilled from the account, and on confirm an unchanged
 * trimmed entry just goes back. A changed entry must pass AccountManager.checkNick and a network
 * check before ModifyNickTask sends it. The task's listener goes back only on an update-success
 * code. The nick field also carries the typed text across configuration changes through the save
 * and restore hooks.
 */
package com.evdavan.sdk.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ViewInjector;

public class ModifyNickFragment extends BaseFragment {

	@ViewId(name = "lib_nick", type = "id")
	private EditText nickEditText;
	
	@ViewId(name = "lib_confirm", type = "id")
	private Button confirmButton;
	
	private Account account;
	private long userId;
	/**
	 * Holds the account's nickname at first, then whatever was typed when the configuration
	 * changes, so a rebuilt view shows the edit.
	 */
	private String nick;
	
	@Override
	protected void onInitData() {
		
		account = mCorePlatform.getAccount(mContext);
		
		if(null !=account){
			userId = account.getUserId();
			nick = account.getNick();
		}
	}

	@Override
	protected void onInitTitle(boolean isLogin) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("ModifyNickFragment_1"));
	}

	@Override
	protected View onInitView(View view) {
		
		view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_modifynick", "layout"), null);
		ViewInjector.injectViews(this, view);
		
		if(!TextUtils.isEmpty(nick)) {
			nickEditText.setText(nick);
			nickEditText.requestFocus();
			// Puts the cursor after the prefilled text.
			nickEditText.setSelection(nick.length());
		}
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if (!NetworkUtil2.getInstance(mContext).checkNetwork()){
					return;
				}
				
				// Without an account, the click does nothing.
				if(null == account){
					return;
				}
				
				// Trimming makes "  Bob " equal "Bob", so padding alone counts as no change.
				final String updateNick = nickEditText.getText().toString().trim();
				String originNick = account.getNick();
				
				// Compares against the account captured in onInitData, while checkNick below
				// compares against a freshly fetched account.
				if(updateNick.equals(originNick)){
					goBack();
				}else{
					
					Context context = mContext;
					EvdavanPlatform.OnAccountListener listener = new EvdavanPlatform.OnAccountListener() {

						@Override
						public void onCallBack(int code) {
							// Any other code leaves the screen open so the user can retry.
							if(code != ResponseCode.PLATFORM_ACCOUNT_UPDATE_SUCCESS){
								return;
							}
							
							goBack();
						}
					};
					Account currentAccount = mCorePlatform.getAccount(context);
					if (currentAccount != null) {
						AccountManager.getInstance();
						// Both validation and a second network check must pass before the task
						// starts.
						if (AccountManager.checkNick(context, updateNick, currentAccount.getNick()) && NetworkUtil2.getInstance(context).checkNetwork()) {
							new AccountManager.ModifyNickTask(context, updateNick, currentAccount, listener).execute();
						}
					}
				}
			}
		});

		return view;
	}

	@Override
	protected void restoreDataFromLastConfiguration() {
		if(!TextUtils.isEmpty(nick)) nickEditText.setText(nick);
		nickEditText.requestFocus();
	}

	@Override
	protected void saveDataBeforeConfigurationChanged() {
		// Empty input is stored as "", which the restore hook skips.
		nick = !TextUtils.isEmpty(nickEditText.getText()) ? nickEditText.getText().toString() : "";
	}

}
