package com.tortatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortatix.activity.dfga.IDfgaInterface;
import com.tortatix.console.manager.ConsoleManager;
import com.tortatix.standin.StandInServer;
import com.tortatix.standin.WebSdkRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The SDK on the host's own WebView (setUniWebView), started as the app's HybridWebView starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class ActivitySdkTest {
    private final String host = StandInServer.get().url().substring("http://".length());
    private final String pageUrl = "http://" + host + "/event/index.html";
    private final List<String> actions = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
    }

    private ActivityConfig.Builder config() {
        return new ActivityConfig.Builder()
                .setOnJsActionListener((message, callBack) -> {
                    actions.add(message);
                    callBack.onResult("{\"uid\":\"u7\",\"name\":\"ann\"}");
                })
                .setWebSecurityDomains(new String[]{host});
    }

    /** As HybridWebView.initSdk: its own client forwards page events to UniWebViewClientManager. */
    private void start(ActivityConfig config) {
        ActivitySDK.getInstance().init(config);
        ActivitySDK.getInstance().setUniWebView(webView, new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                com.tortatix.activity.manager.UniWebViewClientManager.getInstance().onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest r) {
                return com.tortatix.activity.manager.UniWebViewClientManager.getInstance().shouldOverrideUrlLoading(view, r);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return com.tortatix.activity.manager.UniWebViewClientManager.getInstance().shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(pageUrl);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pageUrl);
    }

    @Test
    public void initVersionAndRelease() {
        ActivitySDKInterface sdk = ActivitySDK.getInstance();
        sdk.release();
        assertEquals("1.4.0", sdk.sdkVersion());
        sdk.setUniWebView(webView, null);
        assertNull("refused before init", shadowOf(webView).getWebViewClient());

        sdk.init(config().build());
        sdk.setUniWebView(webView, null);
        assertNotNull(shadowOf(webView).getWebViewClient());

        ConsoleManager.getInstance().init(webView);
        sdk.release();
        assertFalse(ConsoleManager.getInstance().isShowing());
    }

    @Test
    public void pageCallReachesHostAndReplyReachesPage() throws Exception {
        start(config().build());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge"));

        Page.call(webView, "cb_1", new JSONObject().put("funcname", "getUserMes"));

        assertEquals("getUserMes", new JSONObject(actions.get(0)).getString("funcname"));
        assertEquals("u7", new JSONObject(Page.reply(webView, "cb_1")).getString("uid"));

        WebSdkRoutes.install();
        Page.call(webView, "get", new JSONObject().put("funcname", "ajax").put("url", StandInServer.get().url() + "/websdk/ajax")
                .put("method", "get").put("data", "{\"q\":\"a&b \\\"c\\\"#1\"}").put("encrypt", ""));
        assertEquals("a&b \"c\"#1", new JSONObject(Page.reply(webView, "get")).getJSONObject("params").getString("q"));
    }

    @Test
    public void nativeToJsReachesPageAndItsAnswerTheHost() throws Exception {
        start(config().build());

        ActivitySDK.getInstance().nativeToJs("loginResult", "ok");

        List<JSONObject> sent = Page.received(webView);
        JSONObject message = sent.get(sent.size() - 1);
        assertEquals("nativeToJs", message.getString("handlerName"));
        JSONObject data = new JSONObject(message.getString("data"));
        assertEquals("loginResult", data.getString("type"));
        assertEquals("ok", data.getString("data"));
        Page.send(webView, new JSONObject().put("responseId", message.getString("callbackId")).put("responseData", "seen"));
        assertEquals("seen", actions.get(0));

        ActivitySDK.getInstance().nativeToJs("loginResult", "{\"uid\":\"u7\"}");
        sent = Page.received(webView);
        assertEquals("{\"uid\":\"u7\"}", new JSONObject(sent.get(sent.size() - 1).getString("data")).getString("data"));

        // a game may call from its own thread
        Thread game = new Thread(() -> ActivitySDK.getInstance().nativeToJs("loginResult", "late"));
        game.start();
        game.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sent = Page.received(webView);
        assertEquals("late", new JSONObject(sent.get(sent.size() - 1).getString("data")).getString("data"));
    }

    @Test
    public void aRepeatedAnswerOfThePageIsDropped() throws Exception {
        start(config().build());
        ActivitySDK.getInstance().nativeToJs("loginResult", "ok");
        List<JSONObject> sent = Page.received(webView);
        JSONObject answer = new JSONObject().put("responseId", sent.get(sent.size() - 1).getString("callbackId"))
                .put("responseData", "seen");
        Page.send(webView, answer);
        Page.send(webView, answer);
        assertEquals("[seen]", actions.toString());
    }

    @Test
    public void pageAnalyticsGoToTheGivenInterfaceElseAreLogged() throws Exception {
        IDfgaInterface dfga = new IDfgaInterface() {
            @Override
            public void initAppInfo(String version) {
                events.add("init " + version);
            }

            @Override
            public void uploadEvent(String event, HashMap contentMap) {
                events.add(event + " " + contentMap.get("type") + " " + contentMap.get("event"));
            }
        };
        ActivitySDK.getInstance().init(config().setDfgaImpl(dfga).build());
        ActivitySDK.getInstance().setUniWebView(webView, null);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        webView.loadUrl(pageUrl);
        client.onPageStarted(webView, pageUrl, null);
        client.onPageFinished(webView, pageUrl);
        Page.call(webView, "cb_2", new JSONObject().put("funcname", "custom").put("type", "report")
                .put("data", new JSONObject().put("event", "bannerClick")));

        assertEquals("init 1.4.0", events.get(0));
        assertEquals("startOpenWebUrlASDK unityweb null", events.get(1));
        assertEquals("finishOpenWebUrlASDK unityweb null", events.get(2));
        assertEquals("customizeWebUrlASDK null bannerClick", events.get(3));

        ShadowLog.clear();
        ActivitySDK.getInstance().init(config().build());
        ActivitySDK.getInstance().setUniWebView(webView, null);
        assertTrue(ShadowLog.getLogsForTag("activitysdk").stream()
                .anyMatch(l -> l.msg.startsWith("未传入IDfgaInterface") && l.msg.contains("1.4.0 的网页统计")));
    }

    @Test
    public void hostActionsWithoutListenerAnswerMinus4AndOtherPagesGetNoHandler() throws Exception {
        start(new ActivityConfig.Builder().setWebSecurityDomains(new String[]{host}).build());

        Page.call(webView, "cb_3", new JSONObject().put("funcname", "getUserMes"));
        assertEquals(-4, new JSONObject(Page.reply(webView, "cb_3")).getInt("code"));

        webView.loadUrl("http://elsewhere.example/index.html");
        Page.call(webView, "cb_4", new JSONObject().put("funcname", "getUserMes"));
        assertTrue(Page.received(webView).stream().noneMatch(m -> "cb_4".equals(m.optString("responseId"))));
    }
}
