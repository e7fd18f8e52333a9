package com.tortatix.dfga.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.manager.PreferencesTools;
import com.tortatix.dfga.sdk.net.DfgaHttpEngine;
import com.tortatix.dfga.sdk.utils.GzipUtils;
import com.tortatix.dfga.sdk.utils.StringUtils;
import com.tortatix.standin.DfgaRoutes;
import com.tortatix.standin.StandInServer;
import com.tortatix.standin.WebSdkRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** Rules and error paths that the analytics jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DfgaRulesTest extends DfgaTestBase {
    private final DfgaPlatform dfga = DfgaPlatform.getInstance();

    @Test
    public void eventsWithoutTaskOrKeyAreDroppedAndSentOnesCarryTheToken() {
        init(AccessType.MAIN_LAND);
        dfga.uploadEvent(activity, 0, "noTask", null);
        dfga.uploadEvent(activity, TASK, "", null);
        dfga.uploadEvent(activity, TASK, "signed", null);
        await(() -> stored("signed").size() == 1);
        assertEquals(1, stored().size());
        fireUploadAlarm();
        await(() -> DfgaRoutes.events("signed").size() == 1);
        JsonObject sent = DfgaRoutes.events("signed").get(0);
        assertEquals(StringUtils.md5(TASK + "" + APP + "signed" + sent.get("ts").getAsString() + Constant.PRIVATE_KEY),
                sent.get("to").getAsString());
    }

    /** A gzip body held as a string of its bytes reads back. */
    @Test
    public void gzipBytesHeldInAStringReadBack() throws Exception {
        byte[] gzip = GzipUtils.compressForGzip("事件 events");
        assertEquals("事件 events", new String(GzipUtils.decompressForGzip(new String(gzip, "ISO-8859-1"))));
    }

    /** A POST engine sends the files added to it as parts, beside its form pairs. */
    @Test
    public void multipartPostSendsItsFiles() throws Exception {
        WebSdkRoutes.install();
        File log = File.createTempFile("log", ".txt");
        Files.write(log.toPath(), "事件 log".getBytes("UTF-8"));
        JSONObject reply = new JSONObject(new DfgaHttpEngine(StandInServer.get().url() + "/websdk/upload",
                DfgaHttpEngine.HttpMethod.POST).addFormDataPart("aid", "7").addMultipartFile("log", log.getPath())
                .addMultipartFileList(Collections.singletonList(log.getPath())).execute());
        assertEquals("7", reply.getJSONObject("fields").getString("aid"));
        JSONArray files = reply.getJSONArray("files");
        assertEquals(2, files.length());
        assertEquals("log " + log.getName() + " " + log.length(), files.getJSONObject(0).getString("key") + " "
                + files.getJSONObject(0).getString("filename") + " " + files.getJSONObject(0).getLong("size"));
        assertEquals("file", files.getJSONObject(1).getString("key"));
    }

    @Test
    public void aFailedBatchKeepsItsRowsForTheNextOne() {
        init(AccessType.MAIN_LAND);
        dfga.uploadEvent(activity, TASK, "kept", null);
        await(() -> stored("kept").size() == 1);
        DfgaRoutes.DOWN.add("clientlog.telemetry.example");
        long before = uploads();
        fireUploadAlarm();
        await(() -> uploads() > before);
        assertEquals(1, stored("kept").size());
        DfgaRoutes.DOWN.clear();
        fireUploadAlarm();
        await(() -> stored("kept").isEmpty());
        assertEquals(1, DfgaRoutes.events("kept").size());
    }

    private static long uploads() {
        return StandInServer.get().received().stream().filter(r -> r.path.equals("/clientlog.telemetry.example/rc")).count();
    }

    @Test
    public void stopCommandOfTheClientConfigHoldsClientEventsOnly() {
        DfgaRoutes.CONFIGS.put("clientlog.telemetry.example", new int[] {Constant.IntervalConfig.INTERVAL_CODE_STOP_ALL, 10});
        init(AccessType.MAIN_LAND);
        await(() -> PreferencesTools.isClientLogUploadStopped(app));
        // the held events fill the first piece of 5; the later one still goes out
        PreferencesTools.setClientLogUpdatePiece(app, 1);
        for (int i = 0; i < 5; i++) {
            dfga.uploadEvent(activity, TASK, "held", null);
        }
        await(() -> stored().size() == 5);
        dfga.uploadNetCorrect(activity, TASK, "http://127.0.0.1/api", "200", 5, null);
        await(() -> stored().size() == 6);
        fireUploadAlarm();
        await(() -> stored("NetCorrect").isEmpty());
        assertEquals(5, stored("held").size());
        assertTrue(DfgaRoutes.events("held").isEmpty());
    }
}
