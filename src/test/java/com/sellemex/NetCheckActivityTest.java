package com.sellemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellemex.api.OpsApiClient;
import com.sellemex.bean.GameServerBean;
import com.sellemex.result.NetCheckResultFragment;
import com.tortatix.pwrd.game.netcheck.R;
import com.tortatix.standin.NetCheckRoutes;
import com.tortatix.standin.StandInServer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The network check screen, started by intent, against the stand-in ops server; the probes (DNS,
 * ping, trace route, telnet) reach only this machine's loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCheckActivityTest {

    private ActivityController<NetCheckActivity> controller;
    private NetCheckActivity activity;
    private OpsApiClient ops;

    @Before
    public void setUp() {
        OpsApiClient.baseUrl = NetCheckRoutes.install();
        controller = Robolectric.buildActivity(NetCheckActivity.class, new Intent()).setup();
        activity = controller.get();
        ops = new OpsApiClient(activity);
    }

    @Test
    public void workOrderWithGameServerAndQuestionIsSubmittedAndShowsTheResultPage() throws Exception {
        int before = StandInServer.get().received().size();
        ((EditText) activity.findViewById(R.id.phoneEditText)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.accountEditText)).setText("player1");
        activity.findViewById(R.id.gameName).performClick();
        // the picker lists the games once they have loaded (OK on an empty list picks nothing)
        waitFor(() -> ((NumberPicker) find(activity.getWindow().getDecorView(), NumberPicker.class)).getDisplayedValues() != null);
        pickerOk().performClick(); // 游戏一, then its server list is searched
        waitFor(() -> pickerOk() != null);
        pickerOk().performClick(); // S1
        Thread.sleep(2100); // the form ignores clicks within 2 s of the last one
        activity.findViewById(R.id.question).performClick();
        ((NumberPicker) find(activity.getWindow().getDecorView(), NumberPicker.class)).setValue(1);
        pickerOk().performClick(); // update
        // a refused over-long description keeps the form refused, also across a pause
        ((EditText) activity.findViewById(R.id.question_describe)).setText(new String(new char[61]).replace('\0', 'a'));
        controller.pause().resume();
        Thread.sleep(2100);
        activity.findViewById(R.id.check).performClick();
        waitFor(() -> resultPage() != null, 50);
        assertNull(resultPage());
        ((EditText) activity.findViewById(R.id.question_describe)).setText("abc");
        Thread.sleep(2100);
        activity.findViewById(R.id.check).performClick();

        waitFor(() -> resultPage() != null);
        assertTrue(paths(before), paths(before).contains("/netcheck/game/update,/netcheck/order/add"));
        StandInServer.Request order = requests(before, "/netcheck/order/add").get(0);
        assertEquals("player1 13800000000 1 S1 2", order.param("name") + " " + order.param("phoneNumber") + " "
                + order.param("gameId") + " " + order.param("serverName") + " " + order.param("questionType"));
    }

    @Test
    public void incompleteFormsAreRefused() throws Exception {
        activity.findViewById(R.id.check).performClick();
        idle();
        assertEquals(activity.getString(R.string.phone_no_empty), ShadowToast.getTextOfLatestToast());
        assertNull(resultPage());

        // the game picked again, its offered server list closed and a server typed by hand
        ((EditText) activity.findViewById(R.id.phoneEditText)).setText("13800000000");
        Thread.sleep(2100);
        activity.findViewById(R.id.gameName).performClick();
        waitFor(() -> ((NumberPicker) find(activity.getWindow().getDecorView(), NumberPicker.class)).getDisplayedValues() != null);
        pickerOk().performClick();
        waitFor(() -> pickerOk() != null);
        pickerOk().performClick(); // S1
        Thread.sleep(2100);
        activity.findViewById(R.id.gameName).performClick();
        pickerOk().performClick();
        waitFor(() -> pickerOk() != null);
        find(activity.getWindow().getDecorView(), TextView.class, "取消").performClick();
        ((EditText) activity.findViewById(R.id.server_name)).setText("S9");
        Thread.sleep(2100);
        activity.findViewById(R.id.check).performClick();
        idle();
        assertEquals(activity.getString(R.string.select_right_game_server), ShadowToast.getTextOfLatestToast());
        assertNull(resultPage());
    }

    @Test
    public void leavingWhileTheServerSearchRunsIsQuiet() throws Exception {
        activity.findViewById(R.id.gameName).performClick();
        waitFor(() -> ((NumberPicker) find(activity.getWindow().getDecorView(), NumberPicker.class)).getDisplayedValues() != null);
        pickerOk().performClick(); // its server list is searched
        controller.pause().stop().destroy();
        Thread.sleep(500);
        idle();
    }

    @Test
    public void loginCheckRunsTheWholeChainAndUploadsTheReport() throws Exception {
        int before = showResult(1, 1);
        waitFor(() -> text(R.id.check_result_right).length() > 0);
        assertEquals(activity.getString(R.string.login_check_result_right), text(R.id.check_result_right));
        assertTrue(text(R.id.dns_check_message), text(R.id.dns_check_message).contains("127.0.0.1"));
        assertTrue(text(R.id.server_connect_test_message).contains(String.valueOf(StandInServer.get().port())));
        StandInServer.Request report = requests(before, "/netcheck/dc/add").get(0);
        assertEquals("7 1 42", report.param("sdkId") + " " + report.param("gameId") + " " + report.param("workOrderId"));
        assertTrue(report.param("sdkTraceroute"), report.param("sdkTraceroute").startsWith("1\t"));
        assertTrue(report.param("gameTraceroute"), report.param("gameTraceroute").contains("127.0.0.1"));
        assertTrue(report.param("gamePing").length() > 0);
    }

    @Test
    public void updateCheckDownloadsComparesAndUploadsTheReport() throws Exception {
        int before = showResult(2, 1);
        TextView result = activity.findViewById(R.id.update_check_result_prompt).findViewById(R.id.check_result_right);
        waitFor(() -> result.length() > 0);
        assertEquals(activity.getString(R.string.update_check_result_right), result.getText().toString());
        waitFor(() -> !requests(before, "/netcheck/game/update/data").isEmpty());
        assertEquals("/netcheck/files/1,/netcheck/files/2,/netcheck/files/3,/netcheck/game/update/compare,/netcheck/game/update/data",
                paths(before));
        assertEquals("", requests(before, "/netcheck/game/update/data").get(0).param("clientMd51")
                .replaceAll("[0-9a-f]{32}", ""));
    }

    @Test
    public void stoppingARunningCheckStopsItsChain() throws Exception {
        showResult(1, 1);
        waitFor(() -> activity.getString(R.string.net_checking).equals(text(R.id.dns_check_message)));
        int before = StandInServer.get().received().size();
        activity.onBackPressed(); // the result page goes, and with it the check
        idle();
        waitFor(() -> false, 200); // 4 s: longer than the SDK ping that was running and what would follow
        assertEquals("", paths(before).replace("/netcheck/game/online", ""));
    }

    @Test
    public void leavingRightAfterTheLastStepPassedIsQuiet() throws Exception {
        showResult(2, 1);
        waitFor(() -> visible(R.id.cache_test_img)); // the pass result follows 2 s later
        activity.onBackPressed();
        idle();
        waitFor(() -> false, 150); // 3 s
        assertNull(resultPage());
    }

    @Test
    public void failedUpdateCheckOffersTheFaqPage() throws Exception {
        showResult(2, 2); // game 2's client files are missing
        waitFor(() -> visible(R.id.more_question_solution, R.id.update_check_result_prompt));
        View link = activity.findViewById(R.id.update_check_result_prompt).findViewById(R.id.more_question_solution);
        link.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity", started.getComponent().getClassName());
        assertEquals("http://static.example/ops/faq.html", started.getStringExtra("web_url"));
        // the check ends with its report's answer, a toast that would otherwise reach the next test
        waitFor(() -> ShadowToast.shownToastCount() > 0);
    }

    /** Opens the result page as the work order does; returns the count of requests before. */
    private int showResult(int questionType, int gameId) {
        Bundle bundle = new Bundle();
        bundle.putInt("QUESTION_TYPE", questionType);
        bundle.putParcelable("SDKCFG", ops.getSdk(gameId).getResult());
        bundle.putParcelable("UPDATECFG", ops.getGameUpdate(gameId).getResult());
        bundle.putParcelable("SELECT_GAME", ops.getOnlineGame().getResult().get(0));
        GameServerBean server = ops.queryAllGameServer(1, "2").getResult().get(0);
        bundle.putParcelable("PARAM_SELECT_GAME_SERVER", server);
        bundle.putInt("PARAM_WORK_ORDERID", 42);
        int before = StandInServer.get().received().size();
        activity.showNetResultFragment(bundle);
        idle();
        return before;
    }

    private Fragment resultPage() {
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.root);
        return page instanceof NetCheckResultFragment ? page : null;
    }

    private boolean visible(int id, int... within) {
        View view = within.length > 0 ? activity.findViewById(within[0]).findViewById(id) : activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The 确定 of the picker on screen, or null. */
    private TextView pickerOk() {
        View ok = find(activity.getWindow().getDecorView(), TextView.class, "确定");
        return (TextView) ok;
    }

    private static View find(View view, Class<?> type, String... text) {
        if (type.isInstance(view) && view.isShown()
                && (text.length == 0 || text[0].contentEquals(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<StandInServer.Request> requests(int from, String path) {
        List<StandInServer.Request> all = StandInServer.get().received();
        return all.subList(from, all.size()).stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    private static String paths(int from) {
        List<StandInServer.Request> all = StandInServer.get().received();
        return all.subList(from, all.size()).stream().map(r -> r.path).collect(Collectors.joining(","));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 750);
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper along with the clock, up to rounds times 20 ms, until the condition holds. */
    private static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
