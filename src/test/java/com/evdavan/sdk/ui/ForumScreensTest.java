package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Section;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.ui.gamedata.PersonHomeFragment;
import com.evdavan.sdk.ui.gamedata.ThemeListFragment;
import com.evdavan.sdk.ui.theme.PublishThemeFragment;
import com.evdavan.sdk.ui.theme.SearchThemeFragment;
import com.evdavan.sdk.ui.theme.ThemeDetailFragment;
import com.tortatix.standin.SdkForumRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/** The SDK's forum screens, opened as PlatformServiceImpl.startForum opens them. */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {

    static ActivityContainer openForum() {
        Intent intent = ActivityContainer.createFragmentIntent(SdkScreens.app(), ThemeListFragment.class);
        intent.putExtra("forum_show_type", "forum_show_normal");
        return SdkScreens.open(intent).get();
    }

    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static Theme item(ListView list, int i) {
        return (Theme) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
    }

    @Test
    public void sectionThemeListSwitchesSectionAndRefreshes() throws Exception {
        SdkScreens.signIn("ola");
        SdkForumRoutes.clear();
        SdkForumRoutes.section(11, "General");
        SdkForumRoutes.section(12, "Guides");
        SdkForumRoutes.theme(11, "Rules", "mod", true);
        for (int i = 1; i <= 12; i++) {
            SdkForumRoutes.theme(11, "Topic " + i, "ola", false);
        }
        SdkForumRoutes.theme(12, "Beginner tips", "mod", false);

        ActivityContainer activity = openForum();
        ListView list = (ListView) SdkScreens.view(activity, "lib_theme_listview");
        TextView title = (TextView) SdkScreens.view(activity, "lib_theme_name");
        waitFor(() -> "General".equals(title.getText().toString()) && rows(list) == SdkForumRoutes.PAGE + 1);
        assertEquals("Rules", item(list, 0).getSubject());
        assertEquals("Topic 12", item(list, 1).getSubject());
        assertEquals("1个置顶主题", ((TextView) SdkScreens.shown(activity.getWindow().getDecorView(), "lib_theme_title")).getText().toString());

        title.performClick();
        ListView sections = (ListView) SdkScreens.view(activity, "lib_theme_type_listview");
        sections.performItemClick(null, 1, 1);
        waitFor(() -> "Guides".equals(title.getText().toString()) && rows(list) == 1);

        SdkForumRoutes.theme(12, "Boss guide", "ola", false);
        assertEquals("刷新", SdkScreens.word(activity, "lib_refresh_theme_ibtn"));
        SdkScreens.view(activity, "lib_refresh_theme_ibtn").performClick();
        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void themeReadsPagesPraisesFavouritesAndReplies() throws Exception {
        Account me = SdkScreens.signIn("pia");
        SdkForumRoutes.section(21, "Talk");
        long tid = (Long) SdkForumRoutes.theme(21, "Hello world", "mod", false).get("tid");
        SdkForumRoutes.reply(tid, "mod", "the author's note");
        for (int i = 1; i <= 7; i++) {
            SdkForumRoutes.reply(tid, "fan", "reply " + i);
        }
        // opened as a theme row, a search hit or a system-message link opens it
        Section section = new Section();
        section.setId(21);
        section.setName("Talk");
        Theme theme = new Theme();
        theme.setTid((int) tid);
        Intent intent = ActivityContainer.createSubjectIntent(SdkScreens.app(), section, theme);

        // Read: the theme's text and the newest replies first; next page appends the older ones.
        ActivityContainer activity = SdkScreens.open(intent).get();
        WebView web = (WebView) SdkScreens.view(activity, "lib_comment_webview");
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("正文：Hello world"));
        assertTrue(html.indexOf("reply 7") < html.indexOf("reply 3") && !html.contains("reply 2"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://nextpage/?type=nextpage");
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null
                && shadowOf(web).getLastEvaluatedJavascript().contains("reply 2"));

        // Praise the theme's own post, favourite the theme, reply to it with a picture from the album.
        client.shouldOverrideUrlLoading(web, "http://praiseindex=0&&type=1");
        waitFor(() -> SdkForumRoutes.likes(tid) == 1);
        SdkScreens.view(activity, "lib_top_more_layout").performClick();
        SdkScreens.view(activity, "lib_theme_detail_collect").performClick();
        waitFor(() -> SdkForumRoutes.favourites(String.valueOf(me.getUserId())).contains(tid));
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SdkScreens.view(activity, "lib_image_camera").performClick();
        SdkScreens.shown(activity.getWindow().getDecorView(), "select_album").performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        View camera = SdkScreens.view(activity, "lib_image_camera");
        waitFor(() -> SdkScreens.view(activity, "photo_num_tips").getLeft() >= camera.getRight()); // the count beside the word
        ((TextView) SdkScreens.view(activity, "lib_reply_edit")).setText("nice one, thanks");
        SdkScreens.view(activity, "lib_reply_button").performClick();
        waitFor(() -> SdkForumRoutes.replies(tid).size() == 9);
        Map<String, Object> reply = SdkForumRoutes.replies(tid).get(8);
        assertEquals((long) me.getUserId(), reply.get("authorid"));
        String message = (String) reply.get("message");
        assertTrue(message.startsWith("nice one, thanks<img src=\""));
        try (InputStream picture = new URL(message.substring(message.indexOf("src=\"") + 5, message.lastIndexOf('"'))).openStream()) {
            assertEquals(8, BitmapFactory.decodeStream(picture).getWidth()); // the album's picture, as the SDK sent it
        }
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript().contains("commentCountPlus"));

        // A page's alert is confirmed with OK.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "http://x/", "Saved", new JsResult(r -> { }) { });
        assertEquals(activity.getString(activity.getResId("ThemeDetailFragment_10", "string")),
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The author's posts only: the theme author's reply, none of the others.
        SdkScreens.view(activity, "lib_top_more_layout").performClick();
        SdkScreens.view(activity, "lib_theme_detail_seewho_layout").performClick();
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("the author's note"));
        assertFalse(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("reply 7"));
    }

    @Test
    public void searchFindsThemesAndOpensOne() throws Exception {
        SdkScreens.signIn("rut");
        SdkForumRoutes.theme(31, "Boss strategy", "mod", false);
        SdkForumRoutes.theme(31, "Trading", "mod", false);
        SdkForumRoutes.theme(32, "Second boss", "ann", false);
        ActivityContainer activity = SdkScreens.open(
                ActivityContainer.createFragmentIntent(SdkScreens.app(), SearchThemeFragment.class)).get();
        assertFalse(((ViewGroup) SdkScreens.view(activity, "content_layout")).findViewById(activity.getResId("lib_goback", "id")).isShown());
        ((TextView) SdkScreens.view(activity, "lib_search_key")).setText("boss");
        SdkScreens.view(activity, "lib_search_button").performClick();
        ListView results = (ListView) SdkScreens.view(activity, "lib_search_result_list");
        waitFor(() -> results.getAdapter() != null && rows(results) == 2);
        assertEquals("Second boss", item(results, 0).getSubject());

        results.performItemClick(null, 1, 0);
        waitFor(() -> activity.getCurrentFragment() instanceof ThemeDetailFragment);
    }

    @Test
    public void publishRefusesAnEmptyTitleThenPublishesInAChosenCategory() throws Exception {
        SdkScreens.signIn("sam");
        SdkForumRoutes.clear();
        SdkForumRoutes.types(41, "Guide", "Question");
        Intent intent = ActivityContainer.createFragmentIntent(SdkScreens.app(), PublishThemeFragment.class);
        intent.putExtra("fid", 41);
        ActivityContainer activity = SdkScreens.open(intent).get();
        TextView title = (TextView) SdkScreens.view(activity, "lib_theme_title_edit");
        TextView content = (TextView) SdkScreens.view(activity, "lib_content_edit");
        View publish = SdkScreens.view(activity, "lib_right_layout");

        content.setText("What is the best build for a healer?");
        publish.performClick();
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());

        // the category popup, shown from the function bar once the categories have loaded
        PopupWindow popup = waitFor(() -> {
            SdkScreens.view(activity, "lib_function").performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        });
        ListView types = (ListView) popup.getContentView();
        assertEquals(2, types.getCount());
        types.performItemClick(null, 1, 1);

        title.setText("Healer builds");
        publish.performClick();
        waitFor(() -> SdkForumRoutes.subjects(41).contains("Healer builds"));
        assertEquals("2", SdkForumRoutes.find("Healer builds").get("typeid"));
        waitFor(() -> activity.isFinishing());
    }

    /** A picture from the album joins the new theme's strip, which keeps it through the next layout pass. */
    @Test
    public void publishTakesAPictureFromTheAlbum() throws Exception {
        SdkScreens.signIn("tia");
        ActivityContainer activity = SdkScreens.open(
                ActivityContainer.createFragmentIntent(SdkScreens.app(), PublishThemeFragment.class)).get();
        File png = new File(activity.getCacheDir(), "view.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SdkScreens.view(activity, "lib_add_picture").performClick();
        SdkScreens.view(activity, "select_album").performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> SdkScreens.view(activity, "lib_image_gallery").getWidth() > 0);
    }

    /** The account centre's title menus: favourites (one removed by a long press), then the user's own themes. */
    @Test
    public void accountCentreOpensFavouritesAndOwnThemes() throws Exception {
        Account me = SdkScreens.signIn("una");
        String uid = String.valueOf(me.getUserId());
        long loot = (Long) SdkForumRoutes.theme(51, "Loot table", "mod", false).get("tid");
        SdkForumRoutes.favourite(uid, loot);
        Map<String, Object> raid = SdkForumRoutes.theme(51, "Raid times", "mod", false);
        SdkForumRoutes.favourite(uid, (Long) raid.get("tid"));
        SdkForumRoutes.theme(51, "My build", "user" + uid, false);
        Intent home = ActivityContainer.createFragmentIntent(SdkScreens.app(), PersonHomeFragment.class);

        ActivityContainer activity = SdkScreens.open(home).get();
        ((ViewGroup) SdkScreens.view(activity, "lib_extra_layout")).getChildAt(1).performClick();
        ListView favourites = waitFor(() -> (ListView) SdkScreens.view(activity, "lib_person_theme_listview"));
        waitFor(() -> rows(favourites) == 2);
        // the newest favourite first, dated as the server gives it (seconds), not in 1970
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date((Long) raid.get("dbdateline") * 1000)),
                ((TextView) SdkScreens.shown(favourites, "lib_publish_time")).getText().toString());
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(activity.getResources()
                .getIdentifier("positiveButton", "id", activity.getPackageName())).performClick();
        waitFor(() -> rows(favourites) == 1 && SdkForumRoutes.favourites(uid).equals(Collections.singletonList(loot)));

        ActivityContainer again = SdkScreens.open(home).get();
        ((ViewGroup) SdkScreens.view(again, "lib_extra_layout")).getChildAt(0).performClick();
        ListView mine = waitFor(() -> (ListView) SdkScreens.view(again, "lib_person_theme_listview"));
        waitFor(() -> rows(mine) == 1 && "My build".equals(item(mine, 0).getSubject()));
    }
}
