package com.tortatix.pwrd.game.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tortatix.pwrd.game.AppTestServer;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.game.picker.GamePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account and RSA-encrypted password, ticket, forum login, user saved, on to the picker. */
@RunWith(RobolectricTestRunner.class)
public class LoginTortatixActivityTest {

    @Before
    public void setUp() {
        AppTestServer.start();
    }

    private LoginTortatixActivity loginWith(String name, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginTortatixActivity.class).putExtra("is_first", true);
        LoginTortatixActivity activity = Robolectric.buildActivity(LoginTortatixActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void firstRunLoginSavesTheUserAndOpensThePicker() throws Exception {
        LoginTortatixActivity activity = loginWith("player", "secret123");
        AppTestServer.waitUntil(activity::isFinishing);
        assertEquals("player", UserCache.getInstance().getUser(activity).getUsername());
        assertTrue(UserCache.getInstance().isLoggedIn(activity));
        assertEquals(GamePickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginTortatixActivity wrong = loginWith("player", "nope");
        AppTestServer.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        LoginTortatixActivity empty = loginWith("", "");
        AppTestServer.waitUntil(() -> empty.getString(R.string.error_account_empty).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());
    }
}
