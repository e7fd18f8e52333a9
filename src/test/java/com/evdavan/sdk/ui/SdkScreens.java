package com.evdavan.sdk.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.ForumManager;
import com.tortatix.standin.SdkMessageRoutes;
import com.tortatix.standin.SdkRoutes;
import com.tortatix.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Test helpers for the SDK's screens: a signed-in account against the stand-in server, the host activity. */
public final class SdkScreens {
    public static final String APP_KEY = "stand-in-app-key-0123456789abcdef";

    static {
        SdkRoutes.install(APP_KEY);
    }

    /** Signs a new stand-in user in as the SDK's current account (the last one's forum login is dropped, as at logout). */
    static Account signIn(String name) {
        ForumManager.getInstance().clear(app());
        SdkRoutes.User user = SdkRoutes.addUser(name, "secret1");
        SdkMessageRoutes.name(user.userId, name);
        Account account = new Account();
        account.setUserId((int) user.userId);
        account.setToken(user.token);
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), account);
        return account;
    }

    static String url() {
        return StandInServer.get().url();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<ActivityContainer> open(Intent intent) {
        return Robolectric.buildActivity(ActivityContainer.class, intent).setup();
    }

    public static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** The word over a bar's button (the button's sibling in their frame). */
    static String word(Activity activity, String id) {
        return ((android.widget.TextView) ((ViewGroup) view(activity, id).getParent()).getChildAt(1)).getText().toString();
    }

    /** The first shown view with the id under root (list rows repeat ids). */
    static View shown(View root, String id) {
        int resId = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
        if (root.getId() == resId && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Pulls a pull-to-refresh list down from its top, as a finger does. */
    static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** The activity the SDK started last of the given type (waiting for background tasks). */
    public static Intent started(Class<?> type) throws Exception {
        return started(type, 200);
    }

    public static Intent started(Class<?> type, int rounds) throws Exception {
        return waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i == null || type.getName().equals(i.getComponent().getClassName()) ? i : null;
        }, rounds);
    }

    /** What a browser gets from the stand-in server at the URL. */
    public static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream();
                java.util.Scanner s = new java.util.Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper until the supplier gives non-null / true (background tasks post to it). */
    public static <T> T waitFor(Callable<T> supplier) throws Exception {
        return waitFor(supplier, 200);
    }

    /** The same, for at most rounds times 25 ms. */
    public static <T> T waitFor(Callable<T> supplier, int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(25);
        }
        assertNotNull("timed out", null);
        return null;
    }
}
