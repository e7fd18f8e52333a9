/*
 * Builds a centered, title-less dialog that shows a message with one or two buttons. The nested
 * Builder collects text, listeners, type, style and an optional replacement content view. Its
 * create() passes them to a new dialog through the dialog's setters and then calls initView(),
 * which inflates the layout by resource name and wires the buttons. show() sizes the window before
 * displaying it. Values given to the dialog's setters after create() are not reflected in the
 * views unless initView() is called again.
 */
package com.evdavan.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.resource.ResourceHelper;

/**
 * 提示对话框
 */
public class AlertDialog extends Dialog {
    /**
     * Kept to resolve resources by name and to reach the window service in show().
     */
    private Context                 mContext;
    private View                    mCustomContentView;
    private int                     mResId;
    private CharSequence            mMessage;
    private CharSequence            mNegativeButtonText;
    private View.OnClickListener    mNegativeButtonListener;
    private CharSequence            mPositiveButtonText;
    private View.OnClickListener    mPositiveButtonListener;
    /**
     * Chooses between the two-button and single-button layouts; it stays CONFIRM unless a
     * type-taking constructor sets it.
     */
    private TypeValue               mType = TypeValue.CONFIRM;

    public enum TypeValue {
        CONFIRM, // 确认,取消
        ALERT, // 提示,确认
    }

    /**
     * Constructors are private, so instances come from Builder. Each one requests no title before
     * any content view is set, because requestWindowFeature must come before setContentView.
     */
    private AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
    }

    private AlertDialog(Context context, int resStyleId) {
        super(context, resStyleId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
    }

    private AlertDialog(Context context, int resStyleId, TypeValue type) {
        this(context, resStyleId);
        mType = type;
    }

    private AlertDialog(Context context, TypeValue type) {
        this(context);
        mType = type;
    }

    /**
     * Looks up a resource id by name within the context's package; Android returns 0 when nothing
     * matches.
     */
    private int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * Must run after the setters, because it reads their fields only once; calling it again
     * rebuilds the content from the current values.
     */
    public void initView() {
        View layout = LayoutInflater.from(mContext).inflate(getResId("lib_alert_dialog", "layout"), null);
        TextView textViewMessage = (TextView)layout.findViewById(getResId("tv_msg", "id"));
        Button positiveButton = (Button)layout.findViewById(getResId("positiveButton", "id"));
        Button negativeButton = (Button)layout.findViewById(getResId("negativeButton", "id"));
        positiveButton.setText(ResourceHelper.getStringText(mContext, "lib_alert_dialog_positive_text"));
        negativeButton.setText(ResourceHelper.getStringText(mContext, "lib_alert_dialog_negative_text"));

        // ALERT hides the cancel button and zeroes the confirm button's left margin, so that
        // button takes the row alone with no leading gap. The cast assumes the buttons sit in a
        // LinearLayout.
        if (mType == TypeValue.ALERT) {
            negativeButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)positiveButton.getLayoutParams();
            params.leftMargin = 0;
        }

        // A null message or button text falls back to the lib_alert_dialog_msg,
        // lib_alert_dialog_positive_text and lib_alert_dialog_negative_text string resources.
        Resources resources = mContext.getResources();
        if (textViewMessage != null) {
            textViewMessage.setText(mMessage != null ? mMessage : resources.getString(getResId("lib_alert_dialog_msg", "string")));
        }
        if (positiveButton != null) {
            positiveButton.setText(mPositiveButtonText != null ? mPositiveButtonText :
                    resources.getString(getResId("lib_alert_dialog_positive_text", "string")));
            // Each click handler runs the caller's listener first, if there is one, and then
            // always dismisses the dialog, so listeners need not close it themselves.
            positiveButton.setOnClickListener(new View.OnClickListener() {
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
            negativeButton.setText(mNegativeButtonText != null ? mNegativeButtonText :
                    resources.getString(getResId("lib_alert_dialog_negative_text", "string")));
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

        // A custom view replaces the whole inflated layout, so the message and wired buttons are
        // not shown in that case.
        if (mCustomContentView != null) {
            setContentView(mCustomContentView);
        } else {
            setContentView(layout);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setCustomContentView(View v) {
        this.mCustomContentView = v;
    }

    public void setIcon(int resId) {
        this.mResId = resId;
    }

    public void setMessage(CharSequence message) {
        this.mMessage = message;
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.mPositiveButtonText = text;
        this.mPositiveButtonListener = listener;
    }

    /**
     * Centers the dialog and sets its width to 80% of the default display, with height wrapping
     * content; for example, a 1080 px wide display gives 864 px. The attributes are applied before
     * super.show().
     */
    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        params.width = (int)(display.getWidth() * 0.8);
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        super.show();
    }

    /**
     * Holds settings until create() or show() is called; the defaults are the CONFIRM type and no
     * style.
     */
    public static class Builder {
        private Context              mContext;
        private int                  mResId;
        private CharSequence         mMessage;
        private CharSequence         mNegativeText;
        private View.OnClickListener mNegativeListener;
        private CharSequence         mPositiveText;
        private View.OnClickListener mPositiveListener;
        private View                 mCustomContentView;
        private int                  mResStyleId;
        private TypeValue            mTypeValue = TypeValue.CONFIRM;
        /**
         * Most recent dialog from create(), used by dismiss(); each create() makes a new dialog
         * and replaces this reference.
         */
        private AlertDialog          mAlertDialog;

        /**
         * Leaves mResStyleId at 0, which create() treats as no style.
         */
        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder(Context context, int resStyleId) {
            this.mContext = context;
            this.mResStyleId = resStyleId;
        }

        public AlertDialog create() {
            AlertDialog alertDialog;
            // Only a positive style id selects the themed constructor; 0 or a negative id uses the
            // default theme.
            if (mResStyleId > 0) {
                alertDialog = new AlertDialog(mContext, mResStyleId, mTypeValue);
            } else {
                alertDialog = new AlertDialog(mContext, mTypeValue);
            }
            alertDialog.setIcon(mResId);
            alertDialog.setMessage(mMessage);
            // Touches outside the dialog do not close it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setNegativeButton(mNegativeText, mNegativeListener);
            alertDialog.setPositiveButton(mPositiveText, mPositiveListener);
            alertDialog.setCustomContentView(mCustomContentView);
            // initView() runs last so that it sees every value set above.
            alertDialog.initView();
            mAlertDialog = alertDialog;
            return alertDialog;
        }

        /**
         * Does nothing until create() or show() has been called.
         */
        public void dismiss() {
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        }

        public Builder setAlertMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public void setCustomContentView(View v) {
            this.mCustomContentView = v;
        }

        public Builder setIcon(int resId) {
            this.mResId = resId;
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

        public Builder setTypeValue(TypeValue value) {
            this.mTypeValue = value;
            return this;
        }

        /**
         * Builds a new dialog on each call and shows it; the returned instance is also the one
         * that dismiss() closes.
         */
        public AlertDialog show() {
            AlertDialog alertDialog = create();
            alertDialog.show();
            return alertDialog;
        }
    }
}
