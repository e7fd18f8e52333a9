/*
 * Adjusts the status bar: padding a view below it, letting the window draw under a transparent
 * bar, and switching bar icons between dark and light. setStatusBarDark picks a path from the MIUI
 * version, read by running getprop, and the SDK level: a reflective MIUI window flag for MIUI 4 to
 * 6, otherwise the standard light-status-bar flag on Android 6.0 and up.
 */
package com.tortatix.pwrd.game.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    public static void applyStatusBarPadding(View view) {
        // Adds the bar height to the current top padding, so calling twice on one view adds it
        // twice; null views and pre-KitKat devices are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null) {
            int statusBarHeight = DensityUtils.getStatusBarHeight(view.getContext());
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setStatusBarStyle(Activity context, boolean darkTheme) {
        Window window = context.getWindow();
        // Starts from the current flags so bits set elsewhere are kept.
        int systemUi = window.getDecorView().getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (darkTheme) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);

                // LAYOUT_FULLSCREEN lets content draw under the now transparent bar, which is why
                // views may need applyStatusBarPadding.
                systemUi |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Clears only the fullscreen layout bit, so content sits below the bar again; the
                // bar colour is not reset.
                systemUi &= (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                systemUi |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.getDecorView().setSystemUiVisibility(systemUi);

        }
    }

    public static void setStatusBarDark(Activity context, boolean darkTheme){
        // Each check runs getprop again, so one call can start up to three processes. Because
        // isMiuiV7OrAbove also requires Android 8.0, the second branch in effect runs on any
        // Android 6.0+ device; older non-MIUI devices get no change.
        if(isMiuiLegacy()){
            // MIUI 适配, MIUI 7+ 使用原生的沉浸式实现
            setMiuiStatusBarDark(context, darkTheme);
        }else if(isMiuiV7OrAbove() || !isMiuiV7OrAbove() && isAndroidMOrAbove()){
            // Android 6.0+ 适配
            setAndroidMStatusBarDark(context, darkTheme);
        }
    }


    private static boolean isMiuiLegacy() {
        String version = getSystemProperty("ro.miui.ui.version.code");
        if(!TextUtils.isEmpty(version)){
            try{
                // A non-numeric value is caught and treated as not MIUI.
                int v = Integer.parseInt(version);
                if(v >= 4 && v < 7){
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean isMiuiV7OrAbove() {
        String version = getSystemProperty("ro.miui.ui.version.code");
        if(!TextUtils.isEmpty(version)){
            try{
                int v = Integer.parseInt(version);
                if(v >= 7 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    private static String getSystemProperty(String propName){
        String line;
        BufferedReader input = null;
        try{
            // Runs getprop in a separate process and reads its first output line; an IOException
            // gives null.
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }catch (IOException e){
            return null;
        }finally {
            if(null != input){
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * 设置 MIUI 的沉浸式
     * 仅适用于 4 以上 7 以下的版本
     * 7 以上的版本需结合 Android 6.0 使用
     *
     * @param context
     * @param darkView
     */
    private static void setMiuiStatusBarDark(Activity context, boolean darkView) {
        Class<? extends Window> clazz = context.getWindow().getClass();
        try {
            Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParamsClass);
            Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The dark-mode flag is passed as the second argument in both cases, and as the first
            // only when darkView is true; any reflection failure, such as on a non-MIUI window, is
            // only printed.
            setExtraFlagsMethod.invoke(context.getWindow(), darkView ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isAndroidMOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 沉浸式状态栏字体颜色切换
     * 只适用于 Android 6.0 及 MIUI V7+ 以上版本
     *
     * @param context
     * @param darkTheme
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidMStatusBarDark(Activity context, boolean darkTheme) {
        Window window = context.getWindow();
        // Android applies LIGHT_STATUS_BAR only when the window draws system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int systemUi = window.getDecorView().getSystemUiVisibility();
        if (darkTheme) {
            // LIGHT_STATUS_BAR draws dark icons, so darkTheme means dark content on a light bar.
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUi &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.getDecorView().setSystemUiVisibility(systemUi);
    }
}
