package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void webIntentLoadsThePageWithItsControls() throws Exception {
        SdkScreens.signIn("vik");
        String url = SdkScreens.url() + "/m/toKefu";
        ActivityContainer activity = SdkScreens.open(ActivityContainer.createWebIntent(SdkScreens.app(), url)).get();
        WebView web = (WebView) SdkScreens.view(activity, "lib_webview");
        waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));

        SdkScreens.view(activity, "lib_refresh_layout").performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
