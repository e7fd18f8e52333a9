// Stand-in for NewbieGuide (not served by any registry): one page of a guide. It shades the
// window in its background colour, cuts the highlights out around their views, lays its layout
// over that, and moves on when one of the given ids (or, if everywhere-cancelable, any place) is
// tapped.
package com.app.hubert.guide.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private int backgroundColor = 0xB0000000;
    private boolean everywhereCancelable = true;
    private final List<View> highlights = new ArrayList<>();
    private final List<Integer> paddings = new ArrayList<>();
    private int layoutRes;
    private int[] dismissIds = new int[0];
    private OnLayoutInflatedListener listener;

    public static GuidePage a() {
        return new GuidePage();
    }

    public GuidePage a(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuidePage a(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    /** A circle around the view, its radius grown by padding (shrunk when negative). */
    public GuidePage a(View view, HighLight.Shape shape, int padding) {
        highlights.add(view);
        paddings.add(padding);
        return this;
    }

    /** The page's layout; a tap on any of the ids moves the guide on. */
    public GuidePage a(int layoutRes, int... dismissIds) {
        this.layoutRes = layoutRes;
        this.dismissIds = dismissIds;
        return this;
    }

    public GuidePage a(OnLayoutInflatedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the page's view for the controller to put on the window. */
    public ViewGroup inflate(Activity activity, Controller controller) {
        Shade shade = new Shade(activity);
        shade.setClickable(true);
        if (everywhereCancelable) shade.setOnClickListener(v -> controller.show());
        if (layoutRes != 0) {
            View layout = LayoutInflater.from(activity).inflate(layoutRes, shade, false);
            shade.addView(layout);
            for (int id : dismissIds) {
                View target = layout.findViewById(id);
                if (target != null) target.setOnClickListener(v -> controller.show());
            }
            if (listener != null) listener.onLayoutInflated(layout, controller);
        }
        return shade;
    }

    private class Shade extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Shade(Context context) {
            super(context);
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(backgroundColor);
            int[] origin = new int[2];
            int[] at = new int[2];
            getLocationInWindow(origin);
            for (int i = 0; i < highlights.size(); i++) {
                View view = highlights.get(i);
                view.getLocationInWindow(at);
                float radius = Math.max(view.getWidth(), view.getHeight()) / 2f + paddings.get(i);
                canvas.drawCircle(at[0] - origin[0] + view.getWidth() / 2f,
                        at[1] - origin[1] + view.getHeight() / 2f, Math.max(0, radius), clear);
            }
            canvas.restoreToCount(layer);
        }
    }
}
