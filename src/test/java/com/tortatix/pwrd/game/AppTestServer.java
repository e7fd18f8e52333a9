package com.tortatix.pwrd.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.standin.AppRoutes;
import com.tortatix.standin.StandInServer;

import java.util.function.BooleanSupplier;

/** Points the app at the stand-in server and waits for answers that arrive on the main looper. */
public final class AppTestServer {

    private AppTestServer() {
    }

    public static void start() {
        AppRoutes.install();
        ApiServiceManager.setServerRoot(StandInServer.get().url());
        // ButterKnife takes one click per frame, re-armed by a post to the clicked view; a view of
        // an earlier test may never run it.
        try {
            java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            armed.setAccessible(true);
            armed.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; served " + StandInServer.get().received().size() + " requests; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
