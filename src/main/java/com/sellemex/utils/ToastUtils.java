/*
 * Singleton that shows toasts by restyling a standard Toast's view with a black background and a
 * fixed-width, centered white text view. showText and showResource post to messageHandler, which
 * builds and shows the toast. tagHandler instead reuses one toast while the tag passed in arg2
 * matches. The handlers and the styling all use the application context that withContext stores.
 */
package com.sellemex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.pwrd.game.netcheck.R;

public class ToastUtils {

    private Context context;
    private Toast messageToast;
    private Toast tagToast;
    private TextView messageView;
    private static ToastUtils instance;

    /**
     * toastWidth is in dp and converted with KeyboardUtils.dp2px. The margins go to setMargins as
     * raw pixels, textSize is in sp (the TextView default unit), and textColor is a resource id
     * resolved with getColor.
     */
    private final int toastWidth = 200;
    private final int toastMinHeight = 30;
    private final int marginTop = 25;
    private final int marginBottom = 25;
    private final int marginLeft = 40;
    private final int marginRight = 40;
    private final int textColor = R.color.white;
    private final int textSize = 16;

    /**
     * A Handler built without a Looper binds to the creating thread's Looper, so the singleton
     * must first be created on a thread that has one.
     */
    private final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 1 shows a new toast with obj as its text, long when arg1 is 1. Any other what
            // cancels the current message toast.
            if (msg != null && msg.what == 1) {
                messageToast = Toast.makeText(context, msg.obj.toString(), msg.arg1 == 1 ? Toast
                        .LENGTH_LONG : Toast.LENGTH_SHORT);
                String message = TextUtils.isEmpty(msg.obj.toString()) ? "" : msg.obj.toString();
                // LinearLayout and RelativeLayout roots are restyled; any other root is shown with
                // its default view.
                if (messageToast.getView() instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) messageToast.getView();
                    messageView = (TextView) linearLayout.getChildAt(0);
                    styleLinearToast(linearLayout, messageView, message);
                } else if (messageToast.getView() instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) messageToast.getView();
                    relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
                    messageView = (TextView) relativeLayout.getChildAt(0);
                    styleRelativeToast(relativeLayout, messageView, message);
                }
                messageToast.show();
            } else {
                if (messageToast != null) {
                    messageToast.cancel();
                }
            }
        }
    };

    private final Handler tagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cancels any message toast first. If the tag of the existing tagToast equals arg2,
            // only the text and duration change. Otherwise a new toast is built, restyled only
            // when arg2 is 1, and tagged with arg2.
            String message = msg == null || msg.obj == null ? "" : msg.obj.toString();
            if (msg != null && msg.what == 1) {
                if (messageToast != null) {
                    messageToast.cancel();
                }
                // The tag is stored as an Integer and read back through toString and parseInt.
                if (tagToast != null && Integer.parseInt(tagToast.getView().getTag().toString()) ==
                        msg.arg2) {
                    messageView.setText(msg.obj.toString());
                    styleLinearToast((LinearLayout) tagToast.getView(), messageView, message);
                    tagToast.setDuration(msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                } else {
                    tagToast = Toast.makeText(context, msg.obj.toString(), msg.arg1 == 1 ? Toast
                            .LENGTH_LONG : Toast.LENGTH_SHORT);

                    LinearLayout linearLayout = (LinearLayout) tagToast.getView();
                    if (msg.arg2 == 1) {
                        messageView = (TextView) linearLayout.getChildAt(0);
                        styleLinearToast(linearLayout, messageView, message);
                    } else {
                        messageView = (TextView) linearLayout.getChildAt(0);
                    }
                    linearLayout.setTag(msg.arg2);
                }
                tagToast.show();
            } else {
                if (tagToast != null) {
                    tagToast.cancel();
                }
            }

        }
    };

    private ToastUtils() {
    }

    /**
     * synchronized ensures lazy creation yields a single instance across threads.
     */
    public static synchronized ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    /**
     * Detaches the text view, gives it the fixed width, margins, a transparent background and
     * white centered text, and puts it back as the container's child. removeViewAt(0) drops the
     * first child, which callers pass in as textView. The parent check matters because addView
     * throws for a view that still has a parent.
     */
    private void styleLinearToast(LinearLayout linearLayout, final TextView textView, String
            message) {
        linearLayout.removeViewAt(0);
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        int width = KeyboardUtils.dp2px(context, toastWidth);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        textView.setLayoutParams(layoutParams);
        linearLayout.setBackgroundResource(R.drawable.bg_toast_black);
        textView.setBackgroundColor(context.getResources().getColor(android.R.color
                .transparent));
        textView.setText(message);
        textView.setTextColor(context.getResources().getColor(textColor));
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView);
    }

    private void styleRelativeToast(RelativeLayout container, final TextView messageView, String message) {
        container.removeViewAt(0);
        int textViewWidth = KeyboardUtils.dp2px(context, toastWidth);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textViewWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        messageView.setLayoutParams(layoutParams);
        container.setBackgroundResource(R.drawable.bg_toast_black);
        messageView.setBackgroundColor(context.getResources().getColor(android.R.color
                .transparent));
        // Clears compound drawables so only the text shows in the restyled view.
        messageView.setCompoundDrawables(null, null, null, null);
        messageView.setText(message);
        messageView.setTextColor(context.getResources().getColor(textColor));
        messageView.setTextSize(textSize);
        messageView.setGravity(Gravity.CENTER);
        container.addView(messageView);

    }

    /**
     * Stores the application context, so the singleton holds no Activity; context must not be
     * null.
     */
    public ToastUtils withContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * A true duration becomes arg1 1, which means LENGTH_LONG. Without a context the text is
     * empty.
     */
    public void showResource(int resId, boolean duration) {
        String message = context != null ? context.getString(resId) : "";
        Message msg = messageHandler.obtainMessage(1, duration ? 1 : 0, 0, message);
        messageHandler.sendMessage(msg);
    }

    /**
     * Posting through messageHandler means the toast is built and shown on that handler's thread,
     * whichever thread calls this method.
     */
    public void showText(String message, boolean duration) {
        Message msg = messageHandler.obtainMessage(1, duration ? 1 : 0, 0, message);
        messageHandler.sendMessage(msg);
    }


}
