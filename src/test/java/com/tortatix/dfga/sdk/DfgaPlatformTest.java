package com.tortatix.dfga.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.pwrd.framework.base.device.AppInfoProvider;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.manager.PreferencesTools;
import com.tortatix.dfga.sdk.receiver.DfgaReceiver;
import com.tortatix.standin.DfgaRoutes;
import com.tortatix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One test per job of the analytics SDK, called through DfgaPlatform as the game SDK calls it. */
@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformTest extends DfgaTestBase {
    private final DfgaPlatform dfga = DfgaPlatform.getInstance();

    @Test
    public void initAppInfoStoresTaskAndDeviceAndSetsUploadAlarm() {
        init(AccessType.MAIN_LAND);
        assertEquals(TASK, PreferencesTools.getTaskid(app));
        assertEquals(APP, PreferencesTools.getAppId(app, TASK));
        assertEquals("2.0.0", DBManager().getFirstDevice().getSdkVersion());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void uploadEventIsStoredAndGoesOutInTheNextBatch() {
        init(AccessType.MAIN_LAND);
        dfga.uploadEvent(activity, TASK, "loginSDK", Collections.singletonMap("uid", "42"));
        await(() -> stored("loginSDK").size() == 1);
        fireUploadAlarm();
        await(() -> stored("loginSDK").isEmpty());
        JsonObject sent = DfgaRoutes.events("loginSDK").get(0);
        assertEquals("clientlog.telemetry.example", sent.get("_host").getAsString());
        assertEquals("{\"uid\":\"42\"}", sent.get("hint").getAsString());
        assertEquals(String.valueOf(APP), sent.get("aid").getAsString());
    }

    @Test
    public void netCorrectIsBatchedAndNetErrorGoesOutAtOnceToTheFallbackHost() {
        init(AccessType.MAIN_LAND);
        dfga.uploadNetCorrect(activity, TASK, "http://127.0.0.1/api", "200", 35, null);
        await(() -> stored("NetCorrect").size() == 1);
        assertTrue(DfgaRoutes.events("NetCorrect").isEmpty());
        fireUploadAlarm();
        await(() -> DfgaRoutes.events("NetCorrect").size() == 1);
        assertEquals("log1.telemetry.example", DfgaRoutes.events("NetCorrect").get(0).get("_host").getAsString());

        DfgaRoutes.DOWN.add("log1.analytics.example");
        dfga.uploadNetError(activity, TASK, "http://127.0.0.1/api", "500", "", "HttpURLConnection", "15", null);
        await(() -> DfgaRoutes.events("NetError").size() == 1);
        JsonObject error = DfgaRoutes.events("NetError").get(0);
        assertEquals("log2.analytics.example", error.get("_host").getAsString());
        assertTrue(error.get("netw").getAsString().contains("\"rcd\":\"500\""));
        assertTrue(stored("NetError").isEmpty());
    }

    @Test
    public void checkLoginEndsInAStoredNetCheckEvent() {
        init(AccessType.MAIN_LAND);
        dfga.checkLogin(activity, TASK, "S1", "zone1", 1);
        await(() -> stored("NetCorrect").size() == 1);
        Event event = stored("NetCorrect").get(0);
        assertEquals("3", event.getType());
        assertTrue(event.getNetw().contains("\"nec\":\"9000000\""));
        assertTrue(event.getHint(), event.getHint().contains("\"stra\":\"1\\t127.0.0.1\\t"));
        assertTrue(event.getHint(), event.getHint().contains("2 packets transmitted, 2 received"));
    }

    @Test
    public void checkLoginDnsLogEndsWithTheLastAddress() {
        init(AccessType.MAIN_LAND);
        dfga.checkLogin(activity, TASK, "S1", "zone1", 1);
        await(() -> stored("NetCorrect").size() == 1);
        String hint = stored("NetCorrect").get(0).getHint();
        assertTrue(hint, hint.contains("\"dpar\":\"127.0.0.1 ("));
    }

    @Test
    public void checkLoginErrorGoesOutAtOnce() {
        init(AccessType.MAIN_LAND);
        dfga.checkLogin(activity, TASK, "unknown server", "zone1", 1);
        await(() -> DfgaRoutes.events("NetError").size() == 1);
        assertTrue(DfgaRoutes.events("NetError").get(0).get("netw").getAsString().contains("9000008"));
        await(() -> stored("NetError").isEmpty());
    }

    @Test
    public void checkUpdateComparesTheClientFiles() {
        init(AccessType.MAIN_LAND);
        dfga.checkUpdate(activity, TASK, "user1", 0);
        await(() -> stored("NetCorrect").size() == 1);
        assertEquals("4", stored("NetCorrect").get(0).getType());

        DfgaRoutes.FILES.put("2", "tampered");
        dfga.checkUpdate(activity, TASK, "user1", 0);
        await(() -> DfgaRoutes.events("NetError").size() == 1);
        assertEquals("log.telemetry.example", DfgaRoutes.events("NetError").get(0).get("_host").getAsString());
        await(() -> stored("NetError").isEmpty());
    }

    @Test
    public void gameLoginProbes() {
        init(AccessType.MAIN_LAND);
        dfga.gameLoginError(activity, "127.0.0.1:" + StandInServer.get().port(), "9001", "login timeout");
        await(() -> DfgaRoutes.events("NetError").size() == 1);
        assertTrue(DfgaRoutes.events("NetError").get(0).get("hint").getAsString().startsWith("{\"gtel\":\"Connect to host: 127.0.0.1"));

        dfga.gameLoginCorrect(activity, "127.0.0.1");
        await(() -> stored("NetCorrect").size() == 1);
        assertTrue(stored("NetCorrect").get(0).getNetw().contains("\"ipl\":\"127.0.0.1\""));
    }

    @Test
    public void remoteConfigSetsClientAndMonitorLogAndServerIps() {
        DfgaRoutes.CONFIGS.put("clientlog.telemetry.example", new int[] {120, 4});
        DfgaRoutes.CONFIGS.put("log1.telemetry.example", new int[] {300, 2});
        init(AccessType.MAIN_LAND);
        await(() -> PreferencesTools.getMonitorLogIntervalTime(app) == 300);
        assertEquals(120, PreferencesTools.getClientLogIntervalTime(app));
        assertEquals(20, PreferencesTools.getClientLogUpdatePiece(app));
        assertEquals(10, PreferencesTools.getMonitorLogUpdatePiece(app));
        await(() -> PreferencesTools.getServerIpBean(app, "https://clientlog.telemetry.example/rc") != null);
    }

    @Test
    public void deviceFingerprint() {
        // a mobile network of a subtype that has no generation of its own (HSPA+) is still a network
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP,
                        true, android.net.NetworkInfo.State.CONNECTED));
        init(AccessType.MAIN_LAND);
        assertEquals("mobile", com.tortatix.dfga.sdk.db.DBManager.getInstance(app).getFirstDevice().getNet());
        Map<String, String> info = dfga.getDeviceInfo(activity);
        assertEquals(AppInfoProvider.getUniqueId(app), info.get("did"));
        assertEquals(AppInfoProvider.getUuid(app), info.get("ndid"));
        assertEquals(AppInfoProvider.getUuid(app), dfga.getDeviceId(activity));
    }

    @Test
    public void uploadServiceSendsEachTypeToItsHostAndDeletesTheRows() {
        init(AccessType.MAIN_LAND);
        for (int i = 0; i < 60; i++) {
            dfga.uploadEvent(activity, TASK, "click" + i, null);
        }
        dfga.checkLogin(activity, TASK, "S1", "zone1", 1);
        await(() -> stored().size() == 61);
        fireUploadAlarm();
        await(() -> stored().isEmpty());
        assertEquals(1, DfgaRoutes.events("click59").size());
        assertEquals("log.telemetry.example", DfgaRoutes.events("NetCorrect").get(0).get("_host").getAsString());
    }

    @Test
    public void installAndUninstallMonitor() throws Exception {
        init(AccessType.MAIN_LAND);
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));
        await(() -> stored("appIns").size() == 1 && stored("appUnins").size() == 1);
        assertTrue(stored("appIns").get(0).getHint().contains("\"app\":\"com.example.game\""));
        assertTrue(stored("appUnins").get(0).getHint().contains("\"app\":\"com.example.old\""));
    }

    @Test
    public void anAppUpdateIsNeitherUninstallNorInstall() throws Exception {
        init(AccessType.MAIN_LAND);
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
        await(() -> stored("appIns").size() == 1);
        assertTrue(stored("appIns").get(0).getHint().contains("\"app\":\"com.example.new\""));
        assertTrue(stored("appUnins").isEmpty());
    }

    @Test
    public void adIdsDebugModeAndDispose() {
        dfga.setAfId(activity, "af-1");
        dfga.setGooglePlayAdId(activity, "ad-1");
        init(AccessType.EAST_ASIA);
        HashMap<String, String> info = dfga.getDeviceInfo(activity);
        assertEquals("af-1", info.get("afid"));
        assertEquals("ad-1", info.get("adid"));

        dfga.setDebugMode(false);
        ShadowLog.reset();
        dfga.uploadEvent(activity, TASK, "quiet", null);
        assertFalse(logged("quiet"));
        dfga.setDebugMode(true);
        dfga.uploadEvent(activity, TASK, "loud", null);
        assertTrue(logged("loud"));
        dfga.dispose(activity);
        await(() -> stored().size() == 2);
    }

    /** Delivers a package broadcast to the receivers the manifest declares for it, as the system does. */
    private void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(DfgaReceiver.class.getName(), receivers.get(0).activityInfo.name);
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private com.tortatix.dfga.sdk.db.DBManager DBManager() {
        return com.tortatix.dfga.sdk.db.DBManager.getInstance(app);
    }
}
