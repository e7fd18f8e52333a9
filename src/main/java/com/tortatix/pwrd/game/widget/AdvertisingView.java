package com.tortatix.pwrd.game.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The start-up ad with its skip countdown.
 */
public class AdvertisingView extends FrameLayout {

    private CountDownTimer countdown;

    public AdvertisingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }
}
