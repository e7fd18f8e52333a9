package com.sellemex.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows and hides the network check's rows and the form's error markers. */
public class FormErrorUtils {

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showError(TextView errorView) {
        errorView.setVisibility(View.VISIBLE);
    }

    public static void hideError(TextView errorView) {
        errorView.setVisibility(View.GONE);
    }

    /** One turn of the search icon while the search runs. */
    public static void animateIcon(ImageView icon) {
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(500);
        icon.startAnimation(turn);
    }
}
