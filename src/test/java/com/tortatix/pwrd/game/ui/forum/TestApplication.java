package com.tortatix.pwrd.game.ui.forum;

import com.tortatix.pwrd.game.PrefectApplication;

/** The app's Application, with the native library folder that Fresco's loader reads (none on the JVM). */
public class TestApplication extends PrefectApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        super.onCreate();
    }
}
