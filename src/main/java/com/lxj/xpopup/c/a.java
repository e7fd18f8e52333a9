/*
 * Reports changes in the soft keyboard's height for one activity. It compares the decor view's
 * bottom with the bottom of the window's visible display frame on every global layout pass of the
 * content view. Registering with a(Activity, listener) stores both the listener and the layout
 * observer in static fields, so only the latest registration is tracked. a(View) removes that
 * observer and clears both fields. The listener is called only when the measured height differs
 * from the last one reported.
 */
package com.lxj.xpopup.c;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class a {
    private static ViewTreeObserver.OnGlobalLayoutListener b;
    // Offset between decor view bottom and visible frame while the keyboard is hidden
    private static int d;
    // Last reported keyboard height
    private static int a_4;

    private static a_2 c;

    public static void a(final Activity activity, a_2 listener) {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            activity.getWindow().clearFlags((WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS));
        }
        final FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        // Seeds the last reported height with the current one, so the first layout pass does not
        // report an unchanged height.
        a_4 = b(activity);

        c = listener;
        b = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(c == null) return;
                int keyboardHeight = b(activity);
                if (a_4 != keyboardHeight) {
                    c.a(keyboardHeight);
                    a_4 = keyboardHeight;
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(b);
    }

    /**
     * The given view must contain android.R.id.content, such as the decor view, so that the same
     * observer that was registered can be removed.
     */
    public static void a(View view) {
        View contentView = view.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(b);
        b = null;
        c = null;
    }

    // Returns the current keyboard height, 0 when the keyboard is hidden
    private static int b(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // With no decor view, returns the last reported height, so the layout listener sees no
        // change.
        if (decorView == null) return a_4;
        int windowHeight;
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        windowHeight = rect.bottom;
        int totalHeight = decorView.getBottom();
        int offset = Math.abs(totalHeight - windowHeight);
        // A gap no larger than the navigation bar is treated as the keyboard-hidden baseline and
        // saved in d. For example, with a bottom of 1920, a visible bottom of 1794 and a bar of
        // 126, the offset is 126, so it returns 0. If the visible bottom later becomes 1000, it
        // returns 920 − 126 = 794.
        if (offset <= c()) {
            d = offset;
            return 0;
        }
        return offset - d;
    }

    // Navigation bar height in pixels, 0 if unknown
    private static int c() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId != 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public interface a_2 {
        void a(int height);
    }
}
