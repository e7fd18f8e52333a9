package com.tortatix.pwrd.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a request runs; back does not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog getInstance(Context context, int theme) {
        return new LoadingDialog(context, theme);
    }
}
