package com.tortatix.pwrd.game.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * An icon with a count beside it (likes, replies, shares); the icon comes from the layout's
 * compound drawable, whose selected state marks e.g. a liked post.
 */
public class IconMsgLayout extends AppCompatTextView {

    public IconMsgLayout(Context context) {
        this(context, null);
    }

    public IconMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
