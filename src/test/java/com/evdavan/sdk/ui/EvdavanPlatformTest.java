package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdavan.pay.ui.PayActivity;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.floatwindow.AccountButton;
import com.evdavan.sdk.floatwindow.CommunityIconButton;
import com.evdavan.sdk.floatwindow.MessageButtonLayout;
import com.evdavan.sdk.floatwindow.MessageFloatView;
import com.evdavan.sdk.floatwindow.VerticalKefuButton;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.ui.account.BindAuthFragment;
import com.evdavan.sdk.ui.account.BindPhoneFragment2;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.gamedata.PersonHomeFragment;
import com.evdavan.sdk.ui.gamedata.ThemeListFragment;
import com.evdavan.sdk.ui.login.ThirdLoginFragment;
import com.evdavan.sdk.ui.message.SessionListFragment;
import com.evdavan.sdk.ui.share.ShareMethodPickerFragment;
import com.tortatix.permission.newapi.PermissionSupportActivity;
import com.tortatix.standin.SdkMessageRoutes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The SDK's calls on EvdavanPlatform as a game calls them (the example host runs the rest). */
@RunWith(RobolectricTestRunner.class)
public class EvdavanPlatformTest {

    private final List<Integer> codes = new ArrayList<>();
    private Activity floatGame;

    private static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's init; the SDK asks for the storage permission on its own invisible page. */
    private Activity init(Activity game) throws Exception {
        EvdavanPlatform.getInstance().init(game, codes::add);
        Intent ask = SdkScreens.started(PermissionSupportActivity.class);
        return Robolectric.buildActivity(PermissionSupportActivity.class, ask).setup().get();
    }

    /** init with the storage permission granted, then initAppInfo, as the example host does. */
    private Activity initApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = game();
        init(game);
        waitFor(() -> codes.contains(0));
        EvdavanPlatform.getInstance().initAppInfo(game, 1001, SdkScreens.APP_KEY);
        return game;
    }

    /** A signed-in phone account (temporary accounts, platform -1, are not listed). */
    private static Account signIn(String name) {
        Account account = SdkScreens.signIn(name);
        account.setPlatform((short) 0);
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), account);
        return account;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initFailsWhenTheStoragePermissionIsRefused() throws Exception {
        Activity page = init(game());
        click(DialogInterface.BUTTON_POSITIVE);
        page.onRequestPermissionsResult(0x11102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[-1]", codes.toString());
        assertFalse(CorePlatform.getInstance().isLoggedIn());
    }

    @Test
    public void validAccountIsCheckedWithTheServerAndHandedOutMasked() throws Exception {
        Activity game = initApp();
        Account account = SdkScreens.signIn("vera");
        account.setPhone("13812345678");
        account.setPlatform((short) 0);
        AccountManager.saveAccount(game, account);
        assertEquals("5678", EvdavanPlatform.getInstance().getCurrentAccount(game).getPhone());
        assertEquals(1, EvdavanPlatform.getInstance().getLoginStatus(game));

        Account[] valid = new Account[1];
        EvdavanPlatform.getInstance().getValidAccount(game, a -> valid[0] = a);
        assertEquals(account.getUserId(), waitFor(() -> valid[0]).getUserId());

        // a token the server no longer knows: null for the game, the stored token is cleared
        account.setToken("stale");
        AccountManager.saveAccount(game, account);
        boolean[] answered = {false};
        EvdavanPlatform.getInstance().getValidAccount(game, a -> answered[0] = a == null);
        waitFor(() -> answered[0]);
        assertEquals("", AccountDBManager.getInstance(game).getCurrentLoginAccount().getToken());
    }

    /** Before anyone has signed in, the game's real-name, e-mail and phone checks answer no. */
    @Test
    public void identityAndBindChecksAnswerNoBeforeLogin() {
        Activity game = game();
        CorePlatform.getInstance().setAccount(null);
        for (Account a : AccountDBManager.getInstance(game).getAccountList()) {
            AccountDBManager.getInstance(game).deleteAccount(a.getUserId());
        }
        assertFalse(EvdavanPlatform.getInstance().isHasIdentification(game));
        assertFalse(EvdavanPlatform.getInstance().isHasBindEmail(game));
        assertFalse(EvdavanPlatform.getInstance().isHasBindCellphone(game));
    }

    @Test
    public void channelIdComesFromTheAssetsAndDeviceIdStays() throws Exception {
        Activity game = game();
        assertEquals(1001, EvdavanPlatform.getInstance().getChannelId(game));
        String deviceId = EvdavanPlatform.getInstance().getDeviceId(game);
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, EvdavanPlatform.getInstance().getDeviceId(game));
    }

    @Test
    public void floatWindowShowsOnAttachAndHidesOnPause() throws Exception {
        Activity game = initApp();
        SdkScreens.signIn("fred");
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Activity.WINDOW_SERVICE));
        int before = windows.getViews().size();
        EvdavanPlatform.getInstance().onCreate("Main");
        EvdavanPlatform.getInstance().onAttachedToWindow(game, "Main");
        assertTrue(windows.getViews().size() > before);
        EvdavanPlatform.getInstance().onPause(game, "Main");
        assertEquals(before, windows.getViews().size());
        EvdavanPlatform.getInstance().onResume(game, "Main");
        assertTrue(windows.getViews().size() > before);
        EvdavanPlatform.getInstance().onPause(game, "Main");
        EvdavanPlatform.getInstance().onDestroy("Main");
    }

    /** The game's float options (they reach the window at initAppInfo), then the window shown for a signed-in player. */
    private List<View> showFloat(boolean small, boolean horizontal, String name) throws Exception {
        EvdavanPlatform sdk = EvdavanPlatform.getInstance();
        sdk.setUseSmallFloatView(small);
        sdk.setFloatViewMenuHorizontal(RuntimeEnvironment.getApplication(), horizontal);
        codes.clear();
        floatGame = initApp();
        SdkScreens.signIn(name);
        next();
        sdk.onCreate("Float");
        sdk.onAttachedToWindow(floatGame, "Float");
        return windows();
    }

    private List<View> windows() {
        return Shadow.<ShadowWindowManagerImpl>extract(floatGame.getSystemService(Activity.WINDOW_SERVICE)).getViews();
    }

    /** The window that holds the view with the id and is shown. */
    private static View window(List<View> windows, String id) {
        for (View w : windows) {
            if (SdkScreens.shown(w, id) != null) {
                return w;
            }
        }
        return null;
    }

    /** A finger's quick tap on the float ball. */
    private static void tap(View ball) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** How many shown labels under v are cut: not on one line, clipped, or outside the menu's window. */
    private static int cutLabels(View v, View window) {
        if (v instanceof TextView && v.isShown()) {
            TextView label = (TextView) v;
            int[] at = new int[2];
            label.getLocationInWindow(at);
            return label.getLineCount() == 1
                    && label.getPaint().measureText(label.getText().toString())
                            <= label.getWidth() - label.getCompoundPaddingLeft() - label.getCompoundPaddingRight()
                    && at[0] >= 0 && at[1] >= 0 && at[0] + label.getWidth() <= window.getWidth()
                    && at[1] + label.getHeight() <= window.getHeight() ? 0 : 1;
        }
        int cut = 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            cut += cutLabels(((ViewGroup) v).getChildAt(i), window);
        }
        return cut;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void floatMenuButtonsOpenAccountCommunityMessagesAndCustomerService() throws Exception {
        List<View> windows = showFloat(false, true, "flo");
        assertNull(window(windows, "spread_content"));
        tap(window(windows, "evdavan"));
        View menu = window(windows, "spread_content");
        assertEquals(0, cutLabels(menu, menu));
        find(menu, AccountButton.class).performClick();
        assertEquals(PersonHomeFragment.class, next().getSerializableExtra("fragmentClazz"));
        find(menu, MessageButtonLayout.class).getChildAt(0).performClick();
        assertEquals(SessionListFragment.class, next().getSerializableExtra("fragmentClazz"));
        find(menu, VerticalKefuButton.class).performClick();
        assertTrue(next().getStringExtra("extra_url_to_load").contains("/toKefu"));
        Thread.sleep(600); // the SDK ignores a second tap within half a second
        find(menu, CommunityIconButton.class).performClick();
        Intent forum = next();
        assertEquals(ThemeListFragment.class, forum.getSerializableExtra("fragmentClazz"));
        assertEquals("forum_show_normal", forum.getStringExtra("forum_show_type"));
        EvdavanPlatform.getInstance().onPause(floatGame, "Float");
    }

    /** A finger's drag of the ball to (x, y), released there; the main looper then runs for the given time. */
    private static void drag(View ball, int x, int y, long thenMillis) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMillis));
    }

    @Test
    public void floatBallDraggedAndReleasedDocksToTheNearerSide() throws Exception {
        EvdavanPlatform.getInstance().setCanAdsorbMove(true);
        EvdavanPlatform.getInstance().setDirection(AbstractFloatView.Direction.RIGHT);
        View ball = window(showFloat(false, true, "dora"), "evdavan");
        EvdavanPlatform.getInstance().setDirection(AbstractFloatView.Direction.LEFT);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        int width = floatGame.getResources().getDisplayMetrics().widthPixels;
        int height = floatGame.getResources().getDisplayMetrics().heightPixels;
        assertEquals(width, at.x);
        drag(ball, width / 3, height / 2, 0);
        assertTrue(at.x > 0 && at.x < width / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(at.x <= 0);
        int docked = at.y;
        drag(ball, 0, height / 4, 500); // along the docked edge only: a move, not a tap
        assertTrue(at.y < docked);
        assertNull(window(windows(), "spread_content"));
        drag(ball, width * 3 / 4, height / 2, 500);
        assertTrue(at.x >= width);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // left alone, it tucks half into the edge
        assertEquals(AbstractFloatView.FloatViewState.ADSORB_STATE, AbstractFloatView.sCurrentState);
        int y = at.y;
        EvdavanPlatform.getInstance().onPause(floatGame, "Float");
        EvdavanPlatform.getInstance().onResume(floatGame, "Float"); // shown again where it was docked
        at = (WindowManager.LayoutParams) window(windows(), "evdavan").getLayoutParams();
        assertEquals(width, at.x);
        assertEquals(y, at.y);
        EvdavanPlatform.getInstance().onPause(floatGame, "Float");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi") // below 1.5 the items are 90 dp wide, wider than the 78 dp menu
    public void smallAndVerticalBallsOpenTheirVerticalMenus() throws Exception {
        for (boolean small : new boolean[]{true, false}) {
            List<View> windows = showFloat(small, false, small ? "sam" : "val");
            assertNull(window(windows, "spread_content"));
            View ball = window(windows, "evdavan");
            assertEquals(small ? 36 : 48, (int) (SdkScreens.shown(ball, "evdavan").getLayoutParams().width
                    / ball.getResources().getDisplayMetrics().density));
            tap(ball);
            View menu = window(windows, "spread_content");
            assertEquals(0, cutLabels(menu, menu));
            find(menu, MessageFloatView.class).getChildAt(0).performClick();
            assertEquals(SessionListFragment.class, next().getSerializableExtra("fragmentClazz"));
            EvdavanPlatform.getInstance().onPause(floatGame, "Float");
        }
    }

    @Test
    public void accountStoreKeepsListLastAndDeletes() throws Exception {
        Activity game = game();
        Account first = signIn("anna");
        Account second = signIn("bert");
        AccountDBManager store = AccountDBManager.getInstance(game);
        List<Long> ids = new ArrayList<>();
        for (Account a : store.getAccountList()) {
            ids.add((long) a.getUserId());
        }
        assertTrue(ids.contains((long) first.getUserId()) && ids.contains((long) second.getUserId()));
        assertEquals(second.getUserId(), store.getCurrentLoginAccount().getUserId());

        EvdavanPlatform.getInstance().logoutAccount(game);
        assertNull(store.getCurrentLoginAccount());
        assertEquals(second.getUserId(), store.getLastLoginAccount().getUserId());
        store.deleteAccount(first.getUserId());
        for (Account a : store.getAccountList()) {
            assertFalse(a.getUserId() == first.getUserId());
        }
    }

    @Test
    public void screenCallsOpenTheirScreens() throws Exception {
        Activity game = initApp();
        SdkScreens.signIn("gus");
        next();
        EvdavanPlatform.getInstance().doTortatixLogin(game);
        assertEquals(ThirdLoginFragment.class, next().getSerializableExtra("fragmentClazz"));
        EvdavanPlatform.getInstance().openPolicyOnWebView(game, "http://terms.example/privacy.html");
        assertEquals("http://terms.example/privacy.html", next().getStringExtra("extra_url_to_load"));
        EvdavanPlatform.getInstance().openPickerToShare(game, "Game", "t", "d", "http://share.example/", null, null);
        assertEquals(ShareMethodPickerFragment.class, next().getSerializableExtra("fragmentClazz"));
        Thread.sleep(1100); // the SDK ignores a second tap within a second
        EvdavanPlatform.getInstance().startCustomerForum(game);
        Intent forum = next();
        assertEquals(ThemeListFragment.class, forum.getSerializableExtra("fragmentClazz"));
        assertEquals("forum_show_customer", forum.getStringExtra("forum_show_type"));
        Thread.sleep(1100);
        EvdavanPlatform.getInstance().startCustomer(game);
        assertTrue(next().getStringExtra("extra_url_to_load").contains("/toKefu"));
        Thread.sleep(1100);
        EvdavanPlatform.getInstance().startBindOrChangeBindPhone(game);
        assertEquals(BindPhoneFragment2.class, next().getSerializableExtra("fragmentClazz"));
    }

    @Test
    public void verifyPhoneAndScanCodeCheckWithTheServerFirst() throws Exception {
        Activity game = initApp();
        Account account = signIn("hal");
        account.setPhone("13812340000");
        AccountManager.saveAccount(game, account);
        next();
        Thread.sleep(1100); // the SDK ignores a second tap within a second
        EvdavanPlatform.getInstance().verifyPhoneState(game);
        Intent verify = waitFor(EvdavanPlatformTest::next);
        assertEquals(BindAuthFragment.class, verify.getSerializableExtra("fragmentClazz"));
        assertEquals("13812340000", verify.getStringExtra("account"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EvdavanPlatform.getInstance().startScanCode(game);
        Robolectric.buildActivity(PermissionSupportActivity.class,
                SdkScreens.started(PermissionSupportActivity.class)).setup();
        SdkScreens.started(ScanCodeActivity.class);
    }

    /** Without a phone the check opens the bind page. */
    @Test
    public void verifyPhoneWithoutAPhoneOpensTheBindPage() throws Exception {
        Activity game = initApp();
        signIn("ivy");
        next();
        Thread.sleep(1100); // the SDK ignores a second tap within a second
        EvdavanPlatform.getInstance().verifyPhoneState(game);
        assertEquals(BindPhoneFragment2.class, next().getSerializableExtra("fragmentClazz"));
    }

    @Test
    public void inviteUrlDebugModeAndPayPageOptions() throws Exception {
        Activity game = initApp();
        Account account = SdkScreens.signIn("ida");
        assertEquals("http://user.platform.example/m/toApp?sign=1001:" + account.getUserId() + ":1",
                EvdavanPlatform.getInstance().getExternalInviteUrl(game));

        // debug mode: the SDK's log reaches logcat only while it is on
        EvdavanPlatform.getInstance().setDebugMode(game, false);
        EvdavanPlatform.getInstance().onResume(game, "Debug");
        assertTrue(ShadowLog.getLogsForTag("GameSystemI").isEmpty());
        EvdavanPlatform.getInstance().setDebugMode(game, true);
        EvdavanPlatform.getInstance().onResume(game, "Debug");
        assertFalse(ShadowLog.getLogsForTag("GameSystemI").isEmpty());
        EvdavanPlatform.getInstance().setDebugMode(game, false);

        // pay page: full screen unless the game says otherwise; the charge-info switch is kept
        assertTrue(EvdavanPlatform.getInstance().isFullScreen(game));
        EvdavanPlatform.getInstance().setFullScreen(game, false);
        assertFalse(EvdavanPlatform.getInstance().isFullScreen(game));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.createIntent(game, null)).create().get();
        assertEquals(0, pay.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EvdavanPlatform.getInstance().setFullScreen(game, true);
        pay = Robolectric.buildActivity(PayActivity.class, PayActivity.createIntent(game, null)).create().get();
        assertTrue((pay.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        EvdavanPlatform.getInstance().hidePersonChargeInfo(game, true);
        assertTrue(EvdavanPlatform.getInstance().isHidePersonChargeInfo(game));
    }

    /** The game's receiver hears the SDK's local broadcasts (sent by its screens: AccountJobsTest.verifyBoundPhone, QrLoginTest). */
    @Test
    public void gameReceiverHearsTheSdksBroadcastsUntilUnregistered() {
        Activity game = game();
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        EvdavanPlatform.registerReceiver(game, receiver, new String[]{EvdavanPlatform.ACTION_BIND_OR_VERIFY_PHONE_BROADCAST, "",
                EvdavanPlatform.ACTION_PC_LOIGN_SUCCESS_BROADCAST});
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent(EvdavanPlatform.ACTION_BIND_OR_VERIFY_PHONE_BROADCAST));
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent(EvdavanPlatform.ACTION_PC_LOIGN_SUCCESS_BROADCAST));
        shadowOf(Looper.getMainLooper()).idle();
        EvdavanPlatform.unRegisterReceiver(game, receiver);
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent(EvdavanPlatform.ACTION_PC_LOIGN_SUCCESS_BROADCAST));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + EvdavanPlatform.ACTION_BIND_OR_VERIFY_PHONE_BROADCAST + ", "
                + EvdavanPlatform.ACTION_PC_LOIGN_SUCCESS_BROADCAST + "]", heard.toString());
    }

    @Test
    public void chatStoreKeepsEachUsersMessages() throws Exception {
        Activity game = initApp();
        SdkMessageRoutes.system(1, "Welcome", "Servers open at 9:00");
        Account cora = signIn("cora");
        next();
        Thread.sleep(1100); // the SDK ignores a second tap within a second
        EvdavanPlatform.getInstance().startAccountHome(game); // syncs the system messages into cora's store
        ChatDbManager chats = ChatDbManager.getInstance(game);
        waitFor(() -> !chats.getSystemSessions(cora).isEmpty());
        assertEquals("Welcome", chats.getSystemSessions(cora).get(0).getLastMessage().getTitle());

        Account dag = signIn("dag");
        assertTrue(chats.getSystemSessions(dag).isEmpty());
        assertEquals(1, chats.getSystemSessions(cora).size());
    }
}
