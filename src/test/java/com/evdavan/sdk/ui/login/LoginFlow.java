package com.evdavan.sdk.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdavan.sdk.ui.SdkScreens;
import com.tortatix.standin.SdkRoutes;
import com.tortatix.standin.StandInServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers for the login and account screens: the stand-in server, the game, the screens. */
final class LoginFlow {
    static final String APP_KEY = SdkScreens.APP_KEY;

    /** Points the SDK's account host at the stand-in server (before ApiUrls is first read). */
    static void startServer() {
        SdkRoutes.install(APP_KEY);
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
        return Robolectric.buildActivity(type, SdkScreens.started(type, 600)).setup().get();
    }

    static View view(Activity a, String id) {
        return SdkScreens.view(a, id);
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


    static int count(String pathEnd) {
        int n = 0;
        for (StandInServer.Request r : StandInServer.get().received()) {
            n += r.path.endsWith(pathEnd) ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper until the supplier gives non-null/true (background tasks post to it). */
    static <T> T waitFor(Callable<T> supplier) throws Exception {
        return SdkScreens.waitFor(supplier, 600);
    }
}
