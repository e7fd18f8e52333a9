package com.evdavan.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdavan.sdk.ui.share.ShareMethodPickerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share picker, opened as PlatformServiceImpl.openPickerToShare opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    static Intent picker() {
        Intent intent = ActivityContainer.createFragmentIntent(SdkScreens.app(), ShareMethodPickerFragment.class);
        intent.putExtra("share_title", "Raid night");
        intent.putExtra("share_url", SdkScreens.url() + "/raid");
        intent.putExtra("share_content", "Join us at 8");
        return intent;
    }

    @Test
    public void pickerHandsTheShareToMailAndSms() {
        SdkScreens.signIn("wen");
        ActivityContainer activity = SdkScreens.open(picker()).get();
        SdkScreens.view(activity, "lib_mail").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Raid night", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join us at 8", mail.getStringExtra(Intent.EXTRA_TEXT));

        activity = SdkScreens.open(picker()).get();
        SdkScreens.view(activity, "lib_message").performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Join us at 8", sms.getStringExtra("sms_body"));
    }
}
