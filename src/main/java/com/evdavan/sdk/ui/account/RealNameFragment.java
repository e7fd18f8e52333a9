/*
 * Shows the real-name identification screen. onInitData sets identified when the account already
 * has an identification record, and that flag selects the layout. A verified user sees the name,
 * the ID number and a masked contact. Otherwise the user gets a form that is validated on click
 * and confirmed in a dialog. The form is then submitted through RequestManager, with
 * RealNameSubmitTask as the listener. On success the task updates and saves the account, notifies
 * listeners and leaves according to the source argument.
 */
package com.evdavan.sdk.ui.account;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.gamedata.PersonHomeFragment;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

public class RealNameFragment extends BaseFragment {

	@ViewId(name = "lib_real_name_name", type = "id")
	private TextView realNameTextView;
	
	@ViewId(name = "lib_real_name_card_id", type = "id")
	private TextView cardIdTextView;
	
	@ViewId(name = "lib_real_name_phone", type = "id")
	private TextView phoneTextView;
	
	@ViewId(name = "lib_real_name_input_edit_text", type = "id")
	EditTextWithClearButton nameEditText;
	
	@ViewId(name = "lib_ID_number_input_edit_text", type = "id")
	EditTextWithClearButton idNumberEditText;
	
	@ViewId(name = "lib_contact_input_edit_text", type = "id")
	EditText contactEditText;
	
	@ViewId(name = "lib_real_name_confirmed_text_view", type = "id")
	private TextView nameConfirmedTextView;
	
	@ViewId(name = "lib_ID_number_confirmed_text_view", type = "id")
	private TextView idConfirmedTextView;
	
	@ViewId(name = "lib_contact_textView", type = "id")
	private TextView contactTextView;
	
	@ViewId(name = "lib_real_name_tips", type = "id")
	private TextView tipsTextView;
	
	@ViewId(name = "lib_real_name_below_tips", type = "id")
	private TextView belowTipsTextView;
	
	@ViewId(name = "lib_real_name_authenticate_confirm_button", type = "id")
	private Button confirmButton;
	
	/**
	 * Set once in onInitData; it selects the layout, the text set-up and whether the submit button
	 * is wired.
	 */
	private boolean identified;
	
	Account account;
	
	/**
	 * realName, idNumber and phoneNumber are copied from the inputs just before the confirm
	 * dialog. The network executor reads them later, and the success callback reads idNumber to
	 * derive gender.
	 */
	String realName;
	
	String idNumber;
	
	String phoneNumber;
	
	/**
	 * Defaults to ResourceHelper.settingKey; that value returns to PersonHomeFragment after
	 * success, and any other value finishes the activity.
	 */
	private String source;
	
	/**
	 * Copied from an existing identification and sent with the submission; it stays false when
	 * none exists.
	 */
	boolean needCheck = false;
	
	/**
	 * Skips views that were not injected, because the two layouts supply different views.
	 */
	private void setResText(TextView textView, String key){
		if(textView != null){
			textView.setText(getResString(key));
		}
	}
	
	private void setResHint(TextView textView, String key){
		if(textView != null){
			textView.setHint(getResString(key));
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onInitData() {
		super.onInitData();
		account = mCorePlatform.getAccount(mContext);
		
		// Requires a signed-in account, since getAccount's result is used without a null check.
		if (account.getIdentification() != null) {
			identified = true;
			needCheck = account.getIdentification().isNeedCheck();
		}else{
			identified = false;
		}
		
		source = getArguments() != null ? getArguments().getString("source", ResourceHelper.settingKey) : ResourceHelper.settingKey;
	}

	@Override
	protected void onInitTitle(boolean isLogin) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("lib_real_name"));
	}

	@Override
	protected View onInitView(View inflater) {
		View view = null;
		// The authenticated and unauthenticated layouts differ, and the views injected below come
		// from whichever one was inflated.
		if(identified){
			view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_realname_authenticated", "layout"), null);
		} else {
			view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_realname_authenticate", "layout"), null);
		}
		ViewInjector.injectViews(this, view);
		
		if(identified){
			belowTipsTextView.setText(getResString("lib_real_name_below_tips"));
		} else {
			setResText(realNameTextView, "lib_real_name_authenticate_real_name");
			setResText(tipsTextView, "lib_real_name_authenticate_direction_textview");
			setResText(cardIdTextView, "lib_real_name_authenticate_card_id");
			setResText(phoneTextView, "lib_real_name_authenticate_phone_number");
			
			if(confirmButton != null){
				confirmButton.setText(getResString("lib_confirm"));
			}
			
			setResHint(nameEditText, "lib_real_name_input");
			setResHint(idNumberEditText, "lib_ID_number_input");
			setResHint(contactEditText, "lib_input_phone");
			
		}
		
		// The tracking event carries the uid parameters plus a type and the source of this screen.
		HashMap<String, String> params = ResourceHelper.uidParams(mContext);
		params.put("type", ResourceHelper.chinaKey);
		params.put("source", source);
		DfgaTracker.getInstance().uploadEvent(mContext, "openRealNameView", params);
		
		if (identified) {
			if(account.getIdentification() != null){
				nameConfirmedTextView.setText(getResString("lib_real_name_authenticate_real_name") + ": " + account.getIdentification().getRealName());
				idConfirmedTextView.setText(getResString("lib_real_name_authenticate_card_id") + ": " + account.getIdentification().getIdNumber());
				
				// Contact shown: phone first, then e-mail, then the contact stored with the identification
				String contactString = "";
				Account currentAccount = account;
				if (!TextHelper.isEmptyOrNull(currentAccount.getPhone())) {
					contactString = currentAccount.getPhone();
				} else if (!TextHelper.isEmptyOrNull(currentAccount.getEmail())) {
					contactString = currentAccount.getEmail();
				} else if (currentAccount.getIdentification() != null) {
					contactString = currentAccount.getIdentification().getContactInfo();
				} else {
					contactString = "";
				}
				
				if(TextHelper.isEmptyOrNull(contactString)){
					contactTextView.setVisibility(View.GONE);
				}else{
					String maskedContactString;
					// A contact that is a phone number for mCountryId gets phone masking; anything
					// else is masked as an e-mail.
					maskedContactString = TextHelper.isPhoneNumber(mCountryId, contactString) ? TextHelper.maskPhone(contactString) : TextHelper.maskEmail(contactString);
					contactTextView.setText(String.format(ResourceHelper.getStringText(mContext, "lib_contact_is"), maskedContactString));
				}
				
			}else{
				WelcomeToast.showToast(mContext, getResString("lib_real_name_get_info_failed"));
			}
		} else {
			confirmButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					DfgaTracker.getInstance().uploadEvent(mContext, "clickRealNameButton", ResourceHelper.emptyUidParams());
					// Checks run in order (non-empty name, at most 15 characters, all Chinese,
					// valid ID number, non-empty contact), and the first failure shows its toast
					// and stops. A 16-character Chinese name fails the second check.
					if(nameEditText.getText().length() <= 0){
						WelcomeToast.showToast(mContext, getResString("lib_real_name_input_name_tips"));
						return;
					}
					
					if(nameEditText.getText().length() > 15){
						WelcomeToast.showToast(mContext, getResString("lib_real_name_can_support_15_bit"));
						return;
					}
					
					if(!TextHelper.isAllChinese(nameEditText.getText().toString())){
						WelcomeToast.showToast(mContext, getResString("lib_real_name_input_name_not_chinese"));
						return;
					}
					
					if(!TextHelper.isIdCardNumber(idNumberEditText.getText().toString())){
						WelcomeToast.showToast(mContext, getResString("lib_real_name_input_id_error"));
						return;
					}
					
					// The contact is only required to be non-empty; its format is not checked.
					if(TextHelper.isEmptyOrNull(contactEditText.getText().toString())){
						WelcomeToast.showToast(mContext, getResString("lib_real_name_input_phone_error"));
						return;
					}
					
					realName = nameEditText.getText().toString();
					idNumber = idNumberEditText.getText().toString();
					phoneNumber = contactEditText.getText().toString();
					
					// Nothing is sent until the user confirms the dialog.
					showConfirmDialog(getResString("lib_real_name_confirm_info"), new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							
							final Context context = mContext;
							final Account account2 = account;
							// The request carries a loading message, RealNameSubmitTask as its
							// listener, and an executor that submits the values captured above
							// with needCheck.
							Request request = new Request.Builder()	.setLoadingMessage(getResString("lib_real_name_committing_card_info")).setListener(new RealNameSubmitTask(context, account2)).setNetworkInterface(new RequestManager.NetworkExecutor() {
				        		@Override
				        		public StandardBaseResult onExecuteEvdavanNetworkInterface() {
				        			return new ApiClient(context).submitIdentity(account2, idNumber, realName, phoneNumber, needCheck);
				        		}
				        	}).build();
				        	RequestManager.getInstance().request(context, request, true);
							
						}
					});
				}
			});
		}
		
		return view;
	}
	
	private final class RealNameSubmitTask extends RequestManager.EmptyResponseCallback {
		  private Account account;
		  private Context context;
		  
		  private RealNameSubmitTask(Context context, Account account) {
		    this.account = account;
		    this.context = context;
		  }
		  
		  @Override
		  public final void onSuccess(StandardBaseResult result) {
		    super.onSuccess(result);
		    DfgaTracker.getInstance().uploadEvent(context, "realNameSuccess", ResourceHelper.uidParams(context));
		    WelcomeToast.showToast(context, getResString("lib_real_name_commit_card_info_success"));
		    // The result payload is treated as the new identification record.
		    UserIdentification identification = (UserIdentification)result.getResult();
			String temp = idNumber;
			// Gender is derived from the submitted ID number.
			account.setSex(TextHelper.parseGenderFlag(temp));
			account.setIdentification(identification);
			// The score is stored as a string, so it is parsed, raised by 30 and stored again;
			// "40" becomes "70".
			account.setSecureScore(""+(Integer.valueOf(account.getSecureScore()) + 30));
			AccountManager.getInstance();
			AccountManager.saveAccount(context, account);
			// The account is saved first, so listeners and the identification notice see the
			// updated record.
			AccountManager.getInstance().notifyAccountChanged(account);
			LoginManager.getInstance().notifyIdentificationFinished();
			// Calling equals on the constant keeps a null source on the finish branch.
			if (ResourceHelper.settingKey.equals(source)) {
				switchFragment(PersonHomeFragment.class, null, 2);
			} else {
				finishActivity();
			}
		  }
	}

}
