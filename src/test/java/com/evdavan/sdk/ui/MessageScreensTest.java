package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.tortatix.standin.SdkMessageRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's message screens, opened the way the account centre and float window open them. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Test
    public void sessionListShowsTheServersSessionsAndRefreshesOnPull() throws Exception {
        Account me = SdkScreens.signIn("mira");
        SdkMessageRoutes.name(900001, "Bo");
        SdkMessageRoutes.say(900001, me.getUserId(), 1, "hi there");

        ActivityContainer activity = SdkScreens.open(ActivityContainer.createIntent(SdkScreens.app())).get();
        ListView list = (ListView) SdkScreens.view(activity, "lib_session_listview");
        waitFor(() -> list.getAdapter().getCount() == 3);
        TextView author = (TextView) SdkScreens.view(activity, "lib_message_author");
        assertEquals("Bo", author.getText().toString());
        assertEquals("hi there", ((TextView) SdkScreens.view(activity, "lib_message_content")).getText().toString());

        SdkMessageRoutes.say(900001, me.getUserId(), 1, "are you there?");
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor(() -> "are you there?".equals(((TextView) SdkScreens.view(activity, "lib_message_content")).getText().toString()));
    }
}
