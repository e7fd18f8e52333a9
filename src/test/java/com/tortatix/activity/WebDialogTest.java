package com.tortatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tortatix.activity.dialog.WebDialogFragment;
import com.tortatix.activity.widget.Brower;
import com.tortatix.standin.StandInServer;
import com.tortatix.standin.WebSdkRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The floating web dialog (showWMWebViewWithUrl) and the JS actions of its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class WebDialogTest {
    private final String server = StandInServer.get().url();
    private final String host = server.substring("http://".length());
    private final String pageUrl = server + "/event/index.html";
    private final List<String> actions = new ArrayList<>();
    private final List<String> closed = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        WebSdkRoutes.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActivityConfig.Builder config() {
        return new ActivityConfig.Builder()
                .setOnJsActionListener((message, callBack) -> {
                    actions.add(message);
                    callBack.onResult("{\"shared\":true}");
                })
                .setOnWebCloseListener(() -> closed.add("closed"))
                .setWebSecurityDomains(new String[]{host});
    }

    private WebDialogFragment show(ActivityConfig config, String url) {
        ActivitySDK.getInstance().init(config);
        ActivitySDK.getInstance().showWMWebViewWithUrl(activity, url);
        shadowOf(Looper.getMainLooper()).idle();
        return (WebDialogFragment) activity.getFragmentManager().findFragmentByTag("activity");
    }

    /** Shows the page and lets it finish loading; returns its web view. */
    private WebView page(ActivityConfig config) {
        WebView webView = ((Brower) show(config, pageUrl).getView()).getWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pageUrl);
        return webView;
    }

    private void close(WebView webView) throws Exception {
        Page.call(webView, "close", new JSONObject().put("funcname", "close"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void showsAnAllowedUrlAndRefusesOthers() throws Exception {
        String barStyle = new JSONObject().put("pos", "bottom").put("bgColor", "#ff0000").put("barState", "1").toString();
        String styledUrl = pageUrl + "?barStyle=" + android.util.Base64.encodeToString(barStyle.getBytes(), android.util.Base64.NO_WRAP);
        WebDialogFragment dialog = show(config().build(), styledUrl);
        assertTrue(dialog.isDialogShowing());
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0);
        assertEquals(3, content.getChildCount());
        View navigation = content.getChildAt(0);
        assertEquals(0xffff0000, ((android.graphics.drawable.ColorDrawable) navigation.getBackground()).getColor());
        assertEquals(android.widget.RelativeLayout.TRUE, ((android.widget.RelativeLayout.LayoutParams) navigation.getLayoutParams())
                .getRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM));
        WebView webView = ((Brower) dialog.getView()).getWebView();
        assertEquals(styledUrl, shadowOf(webView).getLastLoadedUrl());
        View errorView = content.getChildAt(2);
        assertEquals(View.INVISIBLE, errorView.getVisibility());
        ((Brower) dialog.getView()).loadUrlException();
        assertEquals(View.VISIBLE, errorView.getVisibility());
        close(webView);
        assertEquals(1, closed.size());

        WebDialogFragment refused = show(config().build(), "http://elsewhere.example/index.html");
        assertEquals("该页面不在允许的域名内", ShadowToast.getTextOfLatestToast());
        assertEquals(2, closed.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(!refused.isDialogShowing());
    }

    @Test
    public void ajaxAndUploadReachTheServer() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView webView = page(config().build());
        String data = new JSONObject().put("name", "ann & bo#1").put("pwd", "secret").toString();

        Page.call(webView, "get", new JSONObject().put("funcname", "ajax").put("url", server + "/websdk/ajax")
                .put("method", "get").put("data", data).put("encrypt", "pwd"));
        JSONObject get = new JSONObject(Page.reply(webView, "get"));
        assertEquals("GET", get.getString("method"));
        assertEquals("ann & bo#1", get.getJSONObject("params").getString("name"));
        assertEquals("android", get.getJSONObject("params").getString("ostype"));

        String quoted = new JSONObject().put("name", "ann \"a\"").put("pwd", "secret").toString();
        Page.call(webView, "post", new JSONObject().put("funcname", "ajax").put("url", server + "/websdk/ajax")
                .put("method", "post").put("data", quoted).put("encrypt", "pwd"));
        JSONObject post = new JSONObject(Page.reply(webView, "post"));
        assertEquals("POST", post.getString("method"));
        assertEquals("ann \"a\"", post.getJSONObject("params").getString("name"));
        assertEquals("android", post.getJSONObject("params").getString("ostype"));

        byte[] image = png();
        Page.call(webView, "upload", new JSONObject().put("funcname", "uploadImg").put("url", server + "/websdk/upload")
                .put("data", new JSONObject().put("imgKey", "avatar")
                        .put("img", android.util.Base64.encodeToString(image, android.util.Base64.NO_WRAP))));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(com.tortatix.permission.newapi.PermissionSupportActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        JSONObject file = new JSONObject(Page.reply(webView, "upload")).getJSONArray("files").getJSONObject(0);
        assertEquals("avatar", file.getString("key"));
        assertEquals(image.length, file.getInt("size"));
        assertTrue(file.getString("filename").matches("[-0-9a-f]+\\.[a-z]+"));
        close(webView);
    }

    @Test
    public void pickedImagesGoToThePageAndTheServer() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView webView = page(config().build());
        WebDialogFragment dialog = (WebDialogFragment) activity.getFragmentManager().findFragmentByTag("activity");
        java.io.File picked = java.io.File.createTempFile("picked", ".png");
        java.nio.file.Files.write(picked.toPath(), png());
        android.content.Intent result = new android.content.Intent().setData(android.net.Uri.fromFile(picked));

        Page.call(webView, "pick", new JSONObject().put("funcname", "imgPicker"));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(com.tortatix.permission.newapi.PermissionSupportActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        dialog.onActivityResult(10000, Activity.RESULT_OK, result);
        JSONObject picture = new JSONObject(Page.reply(webView, "pick"));
        assertEquals(0, picture.getInt("code"));
        assertTrue(picture.getJSONObject("result").getString("img").startsWith("/9j/"));
        // the whole image, which decodes (a shortened one does not)
        assertEquals((byte) 0xFF, android.util.Base64.decode(picture.getJSONObject("result").getString("img"),
                android.util.Base64.DEFAULT)[0]);

        Page.call(webView, "upload", new JSONObject().put("funcname", "uploadImgPicker").put("url", server + "/websdk/upload")
                .put("data", new JSONObject().put("imgKey", "photo")));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(com.tortatix.permission.newapi.PermissionSupportActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        dialog.onActivityResult(10001, Activity.RESULT_OK, result);
        JSONObject file = new JSONObject(Page.reply(webView, "upload")).getJSONArray("files").getJSONObject(0);
        assertEquals("photo", file.getString("key"));
        assertEquals(picked.length(), file.getLong("size"));
        close(webView);
    }

    @Test
    public void hostAndPageActions() throws Exception {
        WebView webView = page(config().build());

        Page.call(webView, "share", new JSONObject().put("funcname", "share").put("url", "https://page.example/a")
                .put("img", "").put("title", "t").put("content", "c"));
        assertEquals("share", new JSONObject(actions.get(0)).getString("funcname"));
        assertEquals("{\"shared\":true}", Page.reply(webView, "share"));
        Page.call(webView, "custom", new JSONObject().put("funcname", "custom").put("type", "pay"));
        assertEquals("pay", new JSONObject(actions.get(1)).getString("type"));

        ActivitySDK.getInstance().nativeToJs("payResult", "ok");
        List<JSONObject> sent = Page.received(webView);
        JSONObject toPage = sent.get(sent.size() - 1);
        assertEquals("payResult", new JSONObject(toPage.getString("data")).getString("type"));
        Page.send(webView, new JSONObject().put("responseId", toPage.getString("callbackId")).put("responseData", "paid"));
        assertEquals("paid", actions.get(2));
        Thread game = new Thread(() -> ActivitySDK.getInstance().nativeToJs("payResult", "late"));
        game.start();
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        sent = Page.received(webView);
        assertEquals("late", new JSONObject(sent.get(sent.size() - 1).getString("data")).getString("data"));

        Page.call(webView, "open", new JSONObject().put("funcname", "safariOpen").put("type", "openOuter")
                .put("url", "https://page.example/b"));
        assertEquals("https://page.example/b", shadowOf(activity).getNextStartedActivity().getDataString());

        Page.call(webView, "rotate", new JSONObject().put("funcname", "rotateWebview").put("type", "1"));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        Page.call(webView, "console", new JSONObject().put("funcname", "showConsole"));
        assertTrue(com.tortatix.console.manager.ConsoleManager.getInstance().isShowing());
        Page.call(webView, "log", new JSONObject().put("funcname", "log").put("log", "page says hi").put("level", "info"));

        close(webView);
        assertEquals(1, closed.size());
        assertTrue(!com.tortatix.console.manager.ConsoleManager.getInstance().isShowing());
    }

    @Test
    public void unknownActionIsMinus1AndHostActionsWithoutListenerMinus4() throws Exception {
        WebView webView = page(new ActivityConfig.Builder().setWebSecurityDomains(new String[]{host}).build());

        Page.call(webView, "x", new JSONObject().put("funcname", "flyToMoon"));
        assertEquals(-1, new JSONObject(Page.reply(webView, "x")).getInt("code"));
        Page.call(webView, "me", new JSONObject().put("funcname", "getUserMes"));
        assertEquals(-4, new JSONObject(Page.reply(webView, "me")).getInt("code"));
        Page.call(webView, "bad", new JSONObject().put("funcname", "ajax").put("url", "ftp://x").put("method", "get")
                .put("data", "{}").put("encrypt", ""));
        assertEquals(-2, new JSONObject(Page.reply(webView, "bad")).getInt("code"));
        close(webView);
    }
}
