package com.tortatix.pwrd.game.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;
import com.tortatix.pwrd.game.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The first launch shows three guide pages and leads to login; later launches go home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstLaunchGuidesToLoginThenLaterLaunchesGoHome() {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = first.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginTortatixActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_first", false));
        assertTrue(first.isFinishing());

        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    /** A turn of the screen while the first launch's guide shows keeps the guide. */
    @Test
    public void guideStaysWhenTheScreenIsRecreated() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity turned = controller.recreate().get();
        assertNull(shadowOf(turned).getNextStartedActivity());
        assertFalse(turned.isFinishing());
        assertEquals(3, ((ViewPager) turned.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
