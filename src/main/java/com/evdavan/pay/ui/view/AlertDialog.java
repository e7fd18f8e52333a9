/*
 * A two-button confirmation dialog with a message, built through the nested Builder. The Builder
 * collects the message, button texts, listeners and an optional theme. create() constructs the
 * dialog, copies those values through the setters and then calls initView, which inflates the
 * layout and binds the texts and listeners once. show() sets the window to 80% of the display
 * width before showing it. Setters called after initView do not change the views, so every value
 * must be in place before create() or initView() runs. Each button calls its listener, if any, and
 * then dismisses the dialog.
 */
package com.evdavan.pay.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.resource.ResourceUtil;

public class AlertDialog extends Dialog {

	private Context mContext;
	private CharSequence mMessage;
	private View.OnClickListener mNegativeButtonListener;
	private CharSequence mNegativeButtonText;
	private View.OnClickListener mPositiveButtonListener;
	private CharSequence mPositiveButtonText;
	private int mResId;

	private AlertDialog(Context context) {
		super(context);
		// requestWindowFeature must run before any content is set, and initView calls
		// setContentView later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = context;
	}

	private AlertDialog(Context context, int themeResId) {
		super(context, themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = context;
	}

	private int getResId(String resName, String resType) {
		// Resolves the resource name against the app's own package; getIdentifier returns 0 when
		// the name is not found.
		return mContext.getResources().getIdentifier(resName, resType, mContext.getPackageName());
	}

	public void initView() {
		View view = LayoutInflater.from(mContext).inflate(getResId("pay_alert_dialog", "layout"), null);
		TextView tvContent = (TextView) view.findViewById(getResId("tv_msg", "id"));
		Button confirmButton = (Button) view.findViewById(getResId("positiveButton", "id"));
		Button negativeButton = (Button) view.findViewById(getResId("negativeButton", "id"));
		tvContent.setText(ResourceUtil.getString2(mContext, "pay_alert_dialog_msg"));
		confirmButton.setText(ResourceUtil.getString2(mContext, "pay_alert_dialog_positive_text"));
		negativeButton.setText(ResourceUtil.getString2(mContext, "pay_alert_dialog_negative_text"));
		Resources resources = mContext.getResources();
		if (tvContent != null) {
			// A null message falls back to the default string resource, so the Builder can leave
			// the message unset.
			CharSequence str = mMessage;
			if (str == null) {
				str = resources.getString(getResId("pay_alert_dialog_msg", "string"));
			}
			tvContent.setText(str);
		}
		if (confirmButton != null) {
			CharSequence str = mPositiveButtonText;
			if (str == null) {
				str = resources.getString(getResId("pay_alert_dialog_positive_text", "string"));
			}
			confirmButton.setText(str);
			// The listener runs before dismiss(), so it still sees the dialog showing; the dialog
			// closes even when no listener was given.
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPositiveButtonListener != null) {
						mPositiveButtonListener.onClick(v);
					}
					dismiss();
				}
			});
		}
		if (negativeButton != null) {
			CharSequence str = mNegativeButtonText;
			if (str == null) {
				str = resources.getString(getResId("pay_alert_dialog_negative_text", "string"));
			}
			negativeButton.setText(str);
			// Same order as the positive button: the optional listener runs first, then the dialog
			// is dismissed.
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mNegativeButtonListener != null) {
						mNegativeButtonListener.onClick(v);
					}
					dismiss();
				}
			});
		}
		setContentView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void setIcon(int resId) {
		this.mResId = resId;
	}

	public void setMessage(CharSequence message) {
		this.mMessage = message;
	}

	public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
		this.mNegativeButtonText = text;
		this.mNegativeButtonListener = listener;
	}

	public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
		this.mPositiveButtonText = text;
		this.mPositiveButtonListener = listener;
	}

	@Override
	public void show() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Truncates 80% of the display width to an int; for example, a 1080px display gives 864px.
		// The attributes are applied before super.show() so the first layout uses them.
		lp.width = (int) (((WindowManager) mContext.getSystemService("window")).getDefaultDisplay().getWidth() * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		super.show();
	}

	/**
	 * Holds the values until create() and keeps the last dialog it created so that dismiss() can
	 * close it.
	 */
	public static class Builder {

		private Context mContext;
		private CharSequence mMessage;
		private View.OnClickListener mNegativeListener;
		private CharSequence mNegativeText;
		private View.OnClickListener mPositiveListener;
		private CharSequence mPositiveText;
		private int mResId;
		private int mResStyleId;
		private AlertDialog mDialog;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder(Context context, int resStyleResId) {
			mContext = context;
			mResStyleId = resStyleResId;
		}

		public AlertDialog create() {
			AlertDialog dialog;
			// A theme is applied only for a positive resource id; 0, the default, uses the
			// platform's standard dialog theme.
			if (mResStyleId > 0) {
				dialog = new AlertDialog(mContext, mResStyleId);
			} else {
				dialog = new AlertDialog(mContext);
			}
			dialog.setIcon(mResId);
			dialog.setMessage(mMessage);
			// Touching outside the dialog does not dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setNegativeButton(mNegativeText, mNegativeListener);
			dialog.setPositiveButton(mPositiveText, mPositiveListener);
			dialog.initView();
			// Each create() makes a new dialog and replaces this reference, so Builder.dismiss()
			// only reaches the most recent one.
			mDialog = dialog;
			return dialog;
		}

		public void dismiss() {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

		public Builder setAlertMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public Builder setIcon(int iconId) {
			mResId = iconId;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		/**
		 * Builds a fresh dialog on every call and shows it immediately.
		 */
		public AlertDialog show() {
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

}
