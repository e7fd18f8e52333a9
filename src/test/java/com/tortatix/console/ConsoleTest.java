package com.tortatix.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tortatix.console.manager.ConsoleManager;
import com.tortatix.console.utils.RUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The floating log console, as the web SDK opens it over its page (debug mode or JS showConsole). */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

    @Test
    public void logsAreFilteredBySourceAndLevelClearedAndHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        ConsoleManager console = ConsoleManager.getInstance();

        console.init(anchor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View view = window.getContentView();
        console.addSdkLog("sdk line", "info");
        console.addLog("js line", "debug", "log");
        console.addLog("js error", "error", "log");
        console.addApkLog("apk line", "warning");
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup panel = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        ((ViewGroup) view).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(view, "console_log_js");
        ListView list = list(view);
        assertEquals(2, list.getAdapter().getCount());
        ((ViewGroup) view.findViewById(RUtil.getResViewId(activity, "console_tab_indicator"))).getChildAt(4).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("js error", ((com.tortatix.console.model.ConsoleLog) list.getAdapter().getItem(0)).getLog());
        click(view, "console_log_apk");
        assertEquals(0, list.getAdapter().getCount());
        ((ViewGroup) view.findViewById(RUtil.getResViewId(activity, "console_tab_indicator"))).getChildAt(3).performClick();
        assertEquals(1, list.getAdapter().getCount());

        click(view, "console_clear");
        assertEquals(0, list.getAdapter().getCount());
        click(view, "console_hide");
        assertEquals(View.GONE, panel.getVisibility());

        console.release();
        assertFalse(console.isShowing());
        assertFalse(window.isShowing());
    }

    private static void click(View view, String id) {
        view.findViewById(RUtil.getResViewId(view.getContext(), id)).performClick();
    }

    private static ListView list(View view) {
        ViewPager pager = view.findViewById(RUtil.getResViewId(view.getContext(), "console_viewpager"));
        if (pager.getChildCount() == 0) {
            pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        }
        return (ListView) pager.getChildAt(0);
    }
}
