package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.message.HistoryMessageFragment;
import com.evdavan.sdk.ui.message.MessageDetailFragment2;
import com.evdavan.sdk.ui.message.SessionListAdapter;
import com.evdavan.sdk.ui.theme.ImagePreviewFragment;
import com.evdavan.sdk.ui.view.AlertDialog;
import com.google.gson.Gson;
import com.tortatix.standin.SdkMessageRoutes;
import com.tortatix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

/** The SDK's message screens, opened the way the account centre and float window open them. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Test
    public void sessionListShowsTheServersSessionsAndRefreshesOnPull() throws Exception {
        Account me = SdkScreens.signIn("mira");
        SdkMessageRoutes.name(900001, "Bo");
        SdkMessageRoutes.say(900001, me.getUserId(), 1, "hi there");

        ActivityContainer activity = SdkScreens.open(ActivityContainer.createIntent(SdkScreens.app())).get();
        ListView list = (ListView) SdkScreens.view(activity, "lib_session_listview");
        waitFor(() -> list.getAdapter().getCount() == 3);
        TextView author = (TextView) SdkScreens.view(activity, "lib_message_author");
        assertEquals("Bo", author.getText().toString());
        assertEquals("hi there", ((TextView) SdkScreens.view(activity, "lib_message_content")).getText().toString());

        SdkMessageRoutes.say(900001, me.getUserId(), 1, "are you there?");
        SdkScreens.pull(list);
        waitFor(() -> "are you there?".equals(((TextView) SdkScreens.view(activity, "lib_message_content")).getText().toString()));
    }

    @Test
    public void chatSendsTextAndPicturesAndDeletesAFailedOne() throws Exception {
        Account me = SdkScreens.signIn("lena");
        SdkMessageRoutes.name(900002, "Kai");
        SdkMessageRoutes.say(900002, me.getUserId(), 1, "hello lena");
        ActivityContainer activity = SdkScreens.open(ActivityContainer.createIntent(SdkScreens.app())).get();
        ListView sessions = (ListView) SdkScreens.view(activity, "lib_session_listview");
        waitFor(() -> sessions.getAdapter().getCount() == 3);
        sessions.performItemClick(sessions.getChildAt(1), 1, 1);

        ListView chat = waitFor(() -> (ListView) SdkScreens.view(activity, "lib_message_listview"));
        waitFor(() -> chat.getAdapter().getCount() >= 3);
        ((TextView) SdkScreens.view(activity, "lib_reply_edit")).setText("hi kai");
        SdkScreens.view(activity, "lib_message_send").performClick();
        waitFor(() -> SdkMessageRoutes.messages(900002, me.getUserId()).size() == 2);
        assertEquals("hi kai", SdkMessageRoutes.messages(900002, me.getUserId()).get(1).get("message"));
        // The sent text stays listed once while the next polls bring the server's copy of it,
        // also when polls pile up behind a busy main thread.
        waitFor(() -> listed(chat, "hi kai") == 1);
        // one's own lines stand on the right of their avatar, the other player's on the left
        assertTrue(avatarRight(chat, "hi kai") && !avatarRight(chat, "hello lena"));
        long polled = polls();
        Thread.sleep(6500);
        waitFor(() -> {
            assertEquals(1, listed(chat, "hi kai"));
            return polls() >= polled + 3;
        }, 600);

        // A picture from the album is uploaded and shown as sent.
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int toasts = ShadowToast.shownToastCount();
        sendPicture(activity, png);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(2, SdkMessageRoutes.messages(900002, me.getUserId()).get(2).get("type"));

        // Offline: a text and a picture fail and offer "resend".
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        int rows = chat.getAdapter().getCount();
        ((TextView) SdkScreens.view(activity, "lib_reply_edit")).setText("still there?");
        SdkScreens.view(activity, "lib_message_send").performClick();
        sendPicture(activity, png);
        waitFor(() -> chat.getAdapter().getCount() == rows + 2);

        // Long press deletes the failed picture (the last message row); back online, "resend" delivers the text.
        View failed = chat.getAdapter().getView(rows + 1 - chat.getFooterViewsCount(), null, chat);
        failed.findViewById(activity.getResources().getIdentifier("image_layout", "id", activity.getPackageName())).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(activity.getResources()
                .getIdentifier("positiveButton", "id", activity.getPackageName())).performClick();
        waitFor(() -> chat.getAdapter().getCount() == rows + 1);
        View root = activity.getWindow().getDecorView();
        shadowOf(cm).setActiveNetworkInfo(online);
        SdkScreens.shown(root, "lib_message_resend_image_view").performClick();
        waitFor(() -> SdkMessageRoutes.messages(900002, me.getUserId()).size() == 4);
        assertEquals("still there?", SdkMessageRoutes.messages(900002, me.getUserId()).get(3).get("message"));

        // A picture over 1.5 MB goes up re-encoded, smaller than its file.
        File big = new File(activity.getCacheDir(), "big.png");
        BufferedImage noise = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 800; y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(noise, "png", big);
        sendPicture(activity, big);
        waitFor(() -> SdkMessageRoutes.messages(900002, me.getUserId()).size() == 5);
        long sent = StandInServer.get().received().stream().filter(r -> r.path.endsWith("/sendMediaPm"))
                .reduce((a, b) -> b).get().body.length;
        assertTrue(sent + " of " + big.length(), big.length() > 1.5 * 1024 * 1024 && sent < big.length());
    }

    /** How many rows of the chat show the text. */
    private static int listed(ListView chat, String text) {
        int n = 0;
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Object row = chat.getAdapter().getItem(i);
            n += row instanceof Message && text.equals(((Message) row).getContent()) ? 1 : 0;
        }
        return n;
    }

    private static int id(String name) {
        return SdkScreens.app().getResources().getIdentifier(name, "id", SdkScreens.app().getPackageName());
    }

    /** Whether the shown row of the text has its avatar right of the text. */
    private static boolean avatarRight(ListView chat, String text) throws Exception {
        View row = waitFor(() -> {
            for (int i = 0; i < chat.getChildCount(); i++) {
                TextView content = chat.getChildAt(i).findViewById(id("lib_message_content"));
                if (content != null && text.equals(content.getText().toString())) {
                    return chat.getChildAt(i);
                }
            }
            return null;
        });
        int[] avatar = new int[2], content = new int[2];
        row.findViewById(id("lib_message_account_avatar")).getLocationInWindow(avatar);
        row.findViewById(id("lib_message_content")).getLocationInWindow(content);
        return avatar[0] > content[0];
    }

    /** A conversation row reused by the list takes the new chat's look: a sale chat's name shows, a player has no "official" tag. */
    @Test
    public void reusedSessionRowsTakeTheirChatsLook() {
        SystemSession notice = new SystemSession();
        notice.setSessionType(1);
        Gson gson = new Gson();
        SessionListAdapter adapter = new SessionListAdapter(SdkScreens.app(), Arrays.asList(notice,
                gson.fromJson("{'type':2,'toUserName':'Market Desk'}", Session.class),
                gson.fromJson("{'type':1,'toUserName':'Kai'}", Session.class)));
        View row = adapter.getView(0, null, null);
        adapter.getView(2, row, null);
        assertEquals(View.GONE, row.findViewById(id("lib_isOfficialTagTextView")).getVisibility());
        adapter.getView(1, row, null);
        assertEquals(0xFF, Color.alpha(((TextView) row.findViewById(id("lib_message_author"))).getCurrentTextColor()));
    }

    /** How many times the chat has asked the server for its messages. */
    private static long polls() {
        return StandInServer.get().received().stream().filter(r -> r.path.endsWith("/getListMessages")).count();
    }

    /** Picks the picture from the album and sends it from the preview. */
    private static void sendPicture(ActivityContainer activity, File png) throws Exception {
        SdkScreens.view(activity, "lib_image_message_send").performClick();
        SdkScreens.view(activity, "select_album").performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> activity.getCurrentFragment() instanceof ImagePreviewFragment);
        SdkScreens.view(activity, "lib_image_message_send").performClick();
    }

    @Test
    public void gameSaleSessionOpensTheTextOnlyChat() throws Exception {
        Account me = SdkScreens.signIn("tove");
        SdkMessageRoutes.name(900003, "Shop");
        SdkMessageRoutes.say(900003, me.getUserId(), 2, "your order shipped");
        ActivityContainer activity = SdkScreens.open(ActivityContainer.createIntent(SdkScreens.app())).get();
        ListView sessions = (ListView) SdkScreens.view(activity, "lib_session_listview");
        waitFor(() -> sessions.getAdapter().getCount() == 3);
        sessions.performItemClick(sessions.getChildAt(1), 1, 1);

        waitFor(() -> activity.getCurrentFragment() instanceof MessageDetailFragment2);
        assertNull(SdkScreens.view(activity, "lib_image_message_send"));
        View root = activity.getWindow().getDecorView();
        waitFor(() -> SdkScreens.shown(root, "lib_message_content"));
        ((TextView) SdkScreens.view(activity, "lib_reply_edit")).setText("thanks");
        SdkScreens.view(activity, "lib_message_send").performClick();
        waitFor(() -> SdkMessageRoutes.messages(900003, me.getUserId()).size() == 2);
        assertEquals("thanks", SdkMessageRoutes.messages(900003, me.getUserId()).get(1).get("message"));
        // The shop's answer comes with the next poll, below the sent text, which stays listed.
        SdkMessageRoutes.say(900003, me.getUserId(), 2, "you're welcome");
        ListView chat = (ListView) SdkScreens.view(activity, "lib_message_listview");
        waitFor(() -> listed(chat, "you're welcome") == 1, 600);
        assertEquals(1, listed(chat, "thanks"));
    }

    @Test
    public void systemMessagesOpenTheirLinksAndPageThroughHistory() throws Exception {
        SdkScreens.signIn("ines");
        String link = SdkScreens.url() + "/news/42";
        for (int i = 1; i <= 5; i++) {
            SdkMessageRoutes.system(3, "Old notice " + i, "text " + i);
        }
        SdkMessageRoutes.system(3, "Maintenance", "Servers restart at 3:00, see " + link);
        ActivityContainer activity = SdkScreens.open(ActivityContainer.createIntent(SdkScreens.app())).get();
        ListView sessions = (ListView) SdkScreens.view(activity, "lib_session_listview");
        SdkScreens.pull(sessions);
        waitFor(() -> sessions.getAdapter().getCount() == 3);
        sessions.performItemClick(sessions.getChildAt(1), 1, 1);

        View root = activity.getWindow().getDecorView();
        TextView content = (TextView) waitFor(() -> SdkScreens.shown(root, "lib_system_message_content"));
        assertEquals("Servers restart at 3:00, see " + link, content.getText().toString());
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        spans[0].onClick(content);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameSupportWebviewFragment.class, web.getSerializableExtra("fragmentClazz"));
        assertEquals(link, web.getStringExtra("extra_url_to_load"));

        SdkScreens.view(activity, "lib_right_layout").performClick();
        ListView history = (ListView) waitFor(() -> activity.getCurrentFragment() instanceof HistoryMessageFragment
                ? SdkScreens.view(activity, "lib_system_message_listview") : null);
        waitFor(() -> history.getAdapter().getCount() == 7);
        assertEquals("Maintenance", ((TextView) SdkScreens.shown(history, "lib_system_message_title")).getText().toString());
    }
}
