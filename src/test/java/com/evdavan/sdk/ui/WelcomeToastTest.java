package com.evdavan.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The welcome toast the SDK shows once a login succeeds. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeToastTest {

    @Test
    public void loginSuccessWelcomesTheAccountByNickname() {
        Account account = SdkScreens.signIn("uma");
        account.setNick("Uma the Brave");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        CorePlatform.getInstance().onLoginSuccess(game, account);
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        TextView welcome = toast.getView().findViewById(game.getResources()
                .getIdentifier("lib_welcome", "id", game.getPackageName()));
        assertEquals("Uma the Brave", welcome.getText().toString());
    }
}
