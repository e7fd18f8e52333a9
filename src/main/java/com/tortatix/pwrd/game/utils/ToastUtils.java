package com.tortatix.pwrd.game.utils;

import android.app.Application;
import android.widget.Toast;

/**
 * App-wide toasts; init(Application) once from the Application, then the static calls show text or
 * a string resource for Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
 */
public class ToastUtils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void showMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message, int duration) {
        Toast.makeText(app, message, duration).show();
    }

    public static void showResource(int resId) {
        showResource(resId, Toast.LENGTH_SHORT);
    }

    public static void showResource(int resId, int duration) {
        Toast.makeText(app, resId, duration).show();
    }
}
