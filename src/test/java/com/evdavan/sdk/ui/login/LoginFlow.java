package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tortatix.standin.SdkLoginRoutes;
import com.tortatix.standin.StandInServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers for the login and account screens: the stand-in server, the game, the screens. */
final class LoginFlow {
    static final String APP_KEY = "stand-in-app-key-0123456789abcdef";

    /** Points the SDK's account host at the stand-in server (before ApiUrls is first read). */
    static void startServer() {
        String url = SdkLoginRoutes.install(APP_KEY);
        System.setProperty("evdavan.sdk.userHost", url);
        System.setProperty("evdavan.sdk.bbsHost", url);
    }

    /** Leaves no one signed in and no saved account behind (the SDK's singletons outlive a test). */
    static void signOutAll() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.evdavan.sdk.CorePlatform.getInstance().setAccount(null);
        for (com.evdavan.sdk.bean.Account a : com.evdavan.sdk.db.AccountDBManager.getInstance(app).getAccountList()) {
            com.evdavan.sdk.db.AccountDBManager.getInstance(app).deleteAccount(a.getUserId());
        }
    }

    static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the activity the SDK started last (waiting for background tasks to start it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i == null || type.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void click(Activity a, String id) {
        view(a, id).performClick();
        idle();
    }

    static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
        idle();
    }

    /** Types a code into the verification code view (its one edit field). */
    static void typeCode(Activity a, String code) {
        ((EditText) ((ViewGroup) view(a, "lib_auth_code_view")).getChildAt(0)).setText(code);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request the stand-in server received whose path ends with the given one. */
    static StandInServer.Request received(String pathEnd) {
        StandInServer.Request last = null;
        for (StandInServer.Request r : StandInServer.get().received()) {
            if (r.path.endsWith(pathEnd)) {
                last = r;
            }
        }
        return last;
    }

    /** What a browser gets from the stand-in server at the URL. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    static int count(String pathEnd) {
        int n = 0;
        for (StandInServer.Request r : StandInServer.get().received()) {
            n += r.path.endsWith(pathEnd) ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper until the supplier gives non-null/true (background tasks post to it). */
    static <T> T waitFor(Callable<T> supplier) throws Exception {
        for (int i = 0; i < 600; i++) {
            idle();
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
