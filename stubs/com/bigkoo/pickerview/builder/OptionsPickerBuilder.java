// Stand-in for Android-PickerView (not served by any registry): collects the options of a
// one-wheel picker. Carries both the real setter names and the one-letter names the tree calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String title;
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.WHITE;
    public int cancelColor = Color.BLUE;
    public int submitColor = Color.BLUE;
    public int dividerColor = Color.LTGRAY;
    public boolean dialog;
    public boolean outSideCancelable;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder a(String title) {
        return setTitleText(title);
    }

    /** Title text colour. */
    public OptionsPickerBuilder d(int color) {
        titleColor = color;
        return this;
    }

    /** Title bar background colour. */
    public OptionsPickerBuilder c(int color) {
        titleBgColor = color;
        return this;
    }

    /** Cancel button colour. */
    public OptionsPickerBuilder b(int color) {
        cancelColor = color;
        return this;
    }

    /** Submit button colour. */
    public OptionsPickerBuilder a(int color) {
        submitColor = color;
        return this;
    }

    /** Colour of the line between title bar and wheel. */
    public OptionsPickerBuilder e(int color) {
        dividerColor = color;
        return this;
    }

    /** True: the picker shows in its own Dialog (getDialog); false: over the activity's content. */
    public OptionsPickerBuilder a(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /** True: a tap outside the picker cancels it. */
    public OptionsPickerBuilder b(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }

    public <T> OptionsPickerView<T> a() {
        return build();
    }
}
