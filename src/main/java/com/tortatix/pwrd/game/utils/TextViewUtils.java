/*
 * Recolors the characters from start up to but not including end in a TextView's current text by
 * wrapping it in a SpannableString.
 */
package com.tortatix.pwrd.game.utils;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * TextView的扩展
 */
public class TextViewUtils {

    /**
     * 部分文字颜色变化
     * @param textView
     * @param start
     * @param end
     * @param colorInt
     */
    public static void setColorSpan(TextView textView, int start, int end, @ColorInt int colorInt) {
        SpannableString spannableString = new SpannableString(textView.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorInt);
        // Indices outside the text make setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(colorSpan, start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
