/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties the field when a touch is released over that icon. Text-change and focus
 * listeners both call manageClearButton to keep the icon in step. A second watcher, on by default
 * and switchable with setFilterEmoji, removes an inserted run when any character in it falls
 * outside the allowed ranges, then shows a warning toast.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.WelcomeToast;

public class EditTextWithClearButton extends EditText {

	private Drawable mDrawable;
	private Context mContext;
	private boolean isFilterEmoji = true;

	public EditTextWithClearButton(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public EditTextWithClearButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void addTextWatcher() {
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				manageClearButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		};
		this.addTextChangedListener(textWatcher);

		// The watcher is added once while constructing; setFilterEmoji afterwards switches its
		// check on or off.
		if (isFilterEmoji) {
			// Removes newly typed text containing characters outside the allowed ranges (e.g. emoji)
			this.addTextChangedListener(new TextWatcher() {
                // Holds the cursor position before each edit; the run checked is the text between
                // it and the cursor after the edit.
                int preCursor = 0;

                @Override
                public void afterTextChanged(Editable s) {
                    int curCursor = EditTextWithClearButton.this.getSelectionStart();
                    // Only edits that move the cursor forward are checked, so deletions pass. The
                    // delete below fires these callbacks again, but the cursor then moves back and
                    // this check is skipped.
                    if (isFilterEmoji && curCursor > preCursor) {
                        boolean isValid = true;
                        String contentValue = s.subSequence(preCursor, curCursor).toString();
                        if(!TextHelper.isEmptyOrNull(contentValue)){
                            for (int index = 0, length = contentValue.length(); index < length; index++) {
                                // Surrogate halves (0xD800 to 0xDFFF) fall outside every range, so
                                // emoji stored as surrogate pairs fail. Example: pasting "a" plus
                                // one emoji at cursor 3 moves the cursor to 6; the high surrogate
                                // fails, and all of 3 to 6, the "a" included, is deleted.
                                isValid = (contentValue.charAt(index) == 0x0) ||
                                        (contentValue.charAt(index) == 0x9) ||
                                        (contentValue.charAt(index) == 0xA) ||
                                        (contentValue.charAt(index) == 0xD) ||
                                        ((contentValue.charAt(index) >= 0x20) && (contentValue.charAt(index) <= 0xD7FF)) ||
                                        ((contentValue.charAt(index) >= 0xE000) && (contentValue.charAt(index) <= 0xFFFD)) ||
                                        ((contentValue.charAt(index) >= 0x10000) && (contentValue.charAt(index) <= 0x10FFFF));

                                if(!isValid){
                                    break;
                                }
                            }
                        }

                        if(!isValid) {
                            s.delete(preCursor, curCursor);
                            WelcomeToast.showToast(mContext, ResourceHelper.getStringText(mContext, "lib_can_not_input_special_expression_warn"));
                        }
                    }
                }

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    preCursor = EditTextWithClearButton.this.getSelectionStart();
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
		}
	}

	private void init() {
		mDrawable = getResources().getDrawable(getResId("lib_clear_delete", "drawable"));
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon has zero size.
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
		manageClearButton();
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditTextWithClearButton et = EditTextWithClearButton.this;
				// Index 2 is the right drawable; while the icon is hidden, the touch is ignored.
				if (et.getCompoundDrawables()[2] == null)
					return false;
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
				// The hit area runs from the icon's left edge to the view's right edge. With width
				// 600, right padding 20 and a 40-pixel icon, any release at x above 540 clears the
				// text.
				if (event.getX() > et.getWidth() - et.getPaddingRight() - mDrawable.getIntrinsicWidth()) {
					et.setText("");
					removeClearButton();
				}
				// Returning false lets the EditText still handle the touch, for example to place
				// the cursor or take focus.
				return false;
			}
		});

		addTextWatcher();

		// Setting a different focus listener on this view from outside replaces this one, and the
		// icon then stops following focus.
		this.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				manageClearButton();
			}
		});
	}

	private void manageClearButton() {
		if (this.getText().toString().equals(""))
			removeClearButton();
		else {
			if (isFocused()) {
				addClearButton();
			} else {
				removeClearButton();
			}
		}
	}

	protected void addClearButton() {
		this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mDrawable, getCompoundDrawables()[3]);
	}

	protected int getResId(String resName, String resType) {
		// getIdentifier returns 0 when the name is not found, and the getDrawable call in init
		// then throws.
		return getResources().getIdentifier(resName, resType, mContext.getPackageName());
	}

	protected void removeClearButton() {
		this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
	}

	public void setFilterEmoji(boolean isFilterEmoji) {
		this.isFilterEmoji = isFilterEmoji;
	}

	public void updateClearDrawable(int resId) {
		mDrawable = mContext.getResources().getDrawable(resId);
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
		// The icon shows at once whatever the text or focus; the next text or focus change hands
		// control back to manageClearButton.
		addClearButton();
	}
}
