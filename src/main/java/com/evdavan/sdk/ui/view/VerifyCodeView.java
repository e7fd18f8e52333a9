package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a verification code of CODE_LENGTH digits. A full code reports inputComplete, any
 * shorter change reports invalidContent.
 */
public class VerifyCodeView extends LinearLayout {
	public static final int CODE_LENGTH = 6;

	public interface InputCompleteListener {
		void inputComplete();

		void invalidContent();
	}

	private final EditText editText;
	private InputCompleteListener listener;

	public VerifyCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(CODE_LENGTH) });
		editText.setLetterSpacing(0.5f);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (listener == null) {
					return;
				}
				if (s.length() == CODE_LENGTH) {
					listener.inputComplete();
				} else {
					listener.invalidContent();
				}
			}
		});
	}

	public String getEditContent() {
		return editText.getText().toString();
	}

	public void clear() {
		editText.setText("");
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
	}

	public void setInputCompleteListener(InputCompleteListener listener) {
		this.listener = listener;
	}
}
