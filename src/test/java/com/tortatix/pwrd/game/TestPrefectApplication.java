package com.tortatix.pwrd.game;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application as every Robolectric test starts it (robolectric.properties): Fresco's
 * native-library loader has no library folder on the JVM, so it runs in its test mode.
 */
public class TestPrefectApplication extends PrefectApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
