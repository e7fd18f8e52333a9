package com.evdavan.pay.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast toast;

    /**
     * Reuses one Toast so rapid calls replace the text instead of queueing, and it keeps the
     * application context of the first context passed.
     */
    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        }
        toast.setText(text);
        toast.show();
    }
 }
