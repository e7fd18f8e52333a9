package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

        // a page's file input: the system asks the API 21+ form, the picked image comes back
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);
    }
}
