package com.tortatix.pwrd.game.ui.forum;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortatix.pwrd.game.AppTestServer;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.permission.newapi.PermissionSupportActivity;
import com.tortatix.standin.ForumRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The forum screens' tests: the app against the stand-in forum server, game 1 selected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public abstract class ForumTestBase {

    @Before
    public void startServer() throws Exception {
        ForumRoutes.install();
        AppTestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        UserCache.getInstance().clearUser(context);
        List<GameBean> games = new Gson().fromJson("[{\"fid\":\"1\",\"name\":\"星河传说\"}]",
                new TypeToken<List<GameBean>>() { }.getType());
        GameCache.getInstance().saveSelectedGames(context, 0L, games);
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen as the system does; it is ended after the test. */
    public <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Screens register on the app-wide event bus: each test's screens end with the test. */
    @After
    public void endScreens() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached");
    }

    /** A finger drag on view from y0 to y1 (two moves: the first starts the drag). */
    public static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y0 + (y1 - y0) / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y1, 0));
    }

    /** The activity that was started last from anywhere in the app, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity of the given class, skipping others (null if none). */
    public static Intent started(Class<?> type) {
        for (Intent intent; (intent = nextStarted()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Starts the web page of intent with storage granted (its permission step answered). */
    public NativeWebActivity openWeb(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NativeWebActivity web = start(NativeWebActivity.class, intent);
        Intent permission = nextStarted();
        start(PermissionSupportActivity.class, permission);
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    /** The first fragment of the given class under the activity, searched depth first. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
