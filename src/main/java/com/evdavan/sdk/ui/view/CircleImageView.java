package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tortatix.pwrd.game.common.view.RoundImageView;

/** Round account avatar of the account centre: the app's round image view under the SDK's name. */
public class CircleImageView extends RoundImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
