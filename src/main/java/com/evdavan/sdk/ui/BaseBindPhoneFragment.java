package com.evdavan.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.WelcomeToast;

/**
 * Phone binding form: phone number, "send code" and the code with "submit". A subclass supplies
 * the two requests and what happens after a successful submit. The area code is the mainland id
 * "1" unless the arguments carry "countryId".
 */
public abstract class BaseBindPhoneFragment extends BaseFragment {
	protected EditText phoneEdit;
	protected EditText codeEdit;
	private String areaCode = "1";

	protected abstract StandardBaseResult<?> requestAuthCode(String areaCode, String phone);

	protected abstract StandardBaseResult<?> submitAuthCode(String areaCode, String phone, String authCode);

	protected abstract void onSubmitSuccess(String phone);

	protected abstract String getDefaultPhone();

	@Override
	protected void onInitData() {
		if (getArguments() != null && getArguments().getString("countryId") != null) {
			areaCode = getArguments().getString("countryId");
		}
	}

	@Override
	protected View onInitView(View rootView) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		phoneEdit = new EditText(mContext);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.setHint(getResString("lib_input_phone"));
		if (getDefaultPhone() != null) {
			phoneEdit.setText(getDefaultPhone());
		}
		codeEdit = new EditText(mContext);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		Button sendButton = new Button(mContext);
		sendButton.setText(getResString("lib_send_auth_code_resend"));
		Button submitButton = new Button(mContext);
		submitButton.setText(getResString("lib_confirm"));
		layout.addView(phoneEdit);
		layout.addView(sendButton);
		layout.addView(codeEdit);
		layout.addView(submitButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String phone = phoneEdit.getText().toString().trim();
				new BaseHttpTask(mContext, ResourceHelper.getStringText(mContext, "lib_sending")) {
					protected Object doInBackground(Object... params) {
						return requestAuthCode(areaCode, phone);
					}
				}.execute();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String phone = phoneEdit.getText().toString().trim();
				final String code = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					WelcomeToast.showToast(mContext, getResString("lib_auth_code_null"));
					return;
				}
				new BaseHttpTask(mContext, ResourceHelper.getStringText(mContext, "lib_verifying")) {
					protected Object doInBackground(Object... params) {
						return submitAuthCode(areaCode, phone, code);
					}

					protected void onSuccess(StandardBaseResult<?> result) {
						onSubmitSuccess(phone);
					}
				}.execute();
			}
		});
		return layout;
	}
}
