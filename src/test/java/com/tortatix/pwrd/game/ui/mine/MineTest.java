package com.tortatix.pwrd.game.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortatix.permission.newapi.PermissionSupportActivity;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.common.photo.PhotoPicker;
import com.tortatix.pwrd.game.common.photo.pic.Photo;
import com.tortatix.pwrd.game.common.photo.pic.PhotoActivity;
import com.tortatix.pwrd.game.utils.avatar.CropImage;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.forum.ForumContainerFragment;
import com.tortatix.pwrd.game.ui.forum.ForumTestBase;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.tortatix.pwrd.game.ui.message.MessageActivity;
import com.tortatix.pwrd.game.ui.mine.userthread.UserThreadsActivity;
import com.tortatix.pwrd.game.ui.settings.SettingsActivity;
import com.tortatix.standin.ForumRoutes;
import com.tortatix.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MineTest extends ForumTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home's header opens my profile page, filled from the server, with its menu. */
    private MineActivity openMine() {
        UserCache.getInstance().saveUser(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(ForumRoutes.signIn("player"), UserBean.class));
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(() -> find(home, ForumContainerFragment.class) != null);
        find(home, ForumContainerFragment.class).getView().findViewById(R.id.img_header).performClick();
        MineActivity mine = start(MineActivity.class, started(MineActivity.class));
        waitFor(() -> "新手上路".equals(text(mine, R.id.tv_my_user_group_value)));
        return mine;
    }

    /** My profile page shows nick, uid, group and credits, and its five menu entries. */
    @Test
    public void myProfile() {
        MineActivity mine = openMine();
        assertEquals("player", text(mine, R.id.tv_nick));
        assertEquals("UID: 1", text(mine, R.id.tv_uid));
        assertEquals("0", text(mine, R.id.tv_my_point_value));
        assertEquals(5, ((RecyclerView) mine.findViewById(R.id.rv_my_menus)).getAdapter().getItemCount());
    }

    /** The account entry shows the bound e-mail and phone. */
    @Test
    public void accountManagement() throws InterruptedException {
        MineActivity mine = openMine();
        RecyclerView menus = mine.findViewById(R.id.rv_my_menus);
        Thread.sleep(600); // the menu ignores a tap within 0.5 s of the last one
        menus.getChildAt(0).performClick();
        Intent account = started(AccountActivity.class);
        AccountActivity accountActivity = start(AccountActivity.class, account);
        waitFor(() -> "player@mail.example".equals(text(accountActivity, R.id.tv_bind_email)));
        assertEquals("138****0000", text(accountActivity, R.id.tv_bind_phone));
        assertEquals("账号管理", text(accountActivity, R.id.top_title));
    }

    /** The edit page's avatar sheet item, its permission granted: the screen it starts for a result. */
    private Intent avatarSource(EditUserInfoActivity edit, int item, String permission) {
        edit.findViewById(R.id.editUserAvatarLayout).performClick();
        ListView sheet = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.performItemClick(sheet, item, item);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        start(PermissionSupportActivity.class, started(PermissionSupportActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    /** The picture is cropped (CropImage) and uploaded; the server's new avatar is kept. */
    private void cropAndUpload(EditUserInfoActivity edit) {
        String before = UserCache.getInstance().getAvatar();
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        CropImage cropImage = start(CropImage.class, crop);
        assertEquals(Activity.RESULT_OK, shadowOf(cropImage).getResultCode());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> !UserCache.getInstance().getAvatar().equals(before));
        assertTrue(UserCache.getInstance().getAvatar().contains("/bbs/avatar/1.jpg"));
    }

    /** Change avatar from the gallery, then with the camera: each picture is cropped and uploaded. */
    @Test
    public void changeAvatarFromGalleryAndCamera() throws Exception {
        MineActivity mine = openMine();
        Thread.sleep(600); // taps within 0.5 s of the last one are ignored
        mine.findViewById(R.id.iv_avatar).performClick();
        EditUserInfoActivity edit = start(EditUserInfoActivity.class, started(EditUserInfoActivity.class));
        Intent gallery = avatarSource(edit, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(PhotoActivity.class.getName(), gallery.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo(1, picture.getPath(), "picked.png"));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photoList", picked));
        cropAndUpload(edit);

        // PHOTO_DIR was fixed when PhotoPicker loaded, maybe in an earlier test's storage
        ShadowEnvironment.setExternalStorageDirectory(new File(PhotoPicker.PHOTO_DIR).getParentFile().getParentFile().toPath());
        Intent camera = avatarSource(edit, 0, Manifest.permission.CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its shot to the file that its output address names
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(PhotoPicker.PHOTO_DIR, shot.getLastPathSegment()))) {
            Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(edit);
    }

    /** The edit page's nick opens the nickname screen; the nick is saved at the server and shown (then set back). */
    @Test
    public void editNickName() throws InterruptedException {
        MineActivity mine = openMine();
        Thread.sleep(600); // taps within 0.5 s of the last one are ignored
        mine.findViewById(R.id.iv_avatar).performClick();
        EditUserInfoActivity edit = start(EditUserInfoActivity.class, started(EditUserInfoActivity.class));
        for (String nick : new String[]{"星河玩家", "player"}) {
            edit.findViewById(R.id.nickName).performClick();
            ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
            EditNickNameActivity screen = start(EditNickNameActivity.class, request.intent);
            ((EditText) screen.findViewById(R.id.et_nick_name)).setText(nick);
            screen.findViewById(R.id.btn_save_nick_name).performClick();
            waitFor(screen::isFinishing);
            shadowOf(edit).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            assertEquals(nick, text(edit, R.id.nickName));
            assertEquals(nick, UserCache.getInstance().getUsername());
            assertEquals(nick, lastParam("user_nickname", "nickname"));
        }
    }

    /** The messages entry lists reply notifications; opening one marks it read and shows the thread. */
    @Test
    public void replyMessages() throws InterruptedException {
        ForumRoutes.reply("player", "105", "小星 回复了你的帖子");
        MineActivity mine = openMine();
        Thread.sleep(600); // taps within 0.5 s of the last one are ignored
        ((RecyclerView) mine.findViewById(R.id.rv_my_menus)).getChildAt(1).performClick();
        MessageActivity messages = start(MessageActivity.class, started(MessageActivity.class));
        RecyclerView list = messages.findViewById(R.id.rv_messages);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_message_title);
        assertEquals("小星 回复了你的帖子", title.getText().toString());
        assertFalse(title.isEnabled());

        list.getChildAt(0).performClick();
        assertTrue(title.isEnabled());
        assertEquals("http://bbs.forum.example/source/plugin/forum_api/public/html/detail.html?tid=105",
                started(NativeWebActivity.class).getStringExtra("web_url"));
    }

    /** My threads and my collected threads, each from its menu entry. */
    @Test
    public void myAndCollectedThreads() throws InterruptedException {
        ForumRoutes.collect("player", "203");
        MineActivity mine = openMine();
        RecyclerView menus = mine.findViewById(R.id.rv_my_menus);
        Thread.sleep(600); // taps within 0.5 s of the last one are ignored
        menus.getChildAt(2).performClick();
        UserThreadsActivity mineThreads = start(UserThreadsActivity.class, started(UserThreadsActivity.class));
        RecyclerView threads = mineThreads.findViewById(R.id.recyclerView);
        waitFor(() -> threads.getAdapter().getItemCount() == 10);

        Thread.sleep(600);
        menus.getChildAt(3).performClick();
        UserThreadsActivity collected = start(UserThreadsActivity.class, started(UserThreadsActivity.class));
        RecyclerView favourites = collected.findViewById(R.id.recyclerView);
        waitFor(() -> favourites.getAdapter().getItemCount() == 1 && favourites.getChildCount() == 1);
        assertEquals("机甲战记 帖子 4", ((TextView) favourites.getChildAt(0).findViewById(R.id.tv_post_subject)).getText().toString());
    }

    private SettingsActivity openSettings() throws InterruptedException {
        MineActivity mine = openMine();
        Thread.sleep(600); // taps within 0.5 s of the last one are ignored
        ((RecyclerView) mine.findViewById(R.id.rv_my_menus)).getChildAt(4).performClick();
        return start(SettingsActivity.class, started(SettingsActivity.class));
    }

    private static String lastParam(String act, String name) {
        return StandInServer.get().received().stream().filter(r -> act.equals(r.param("act")))
                .reduce((a, b) -> b).map(r -> r.param(name)).orElse(null);
    }

    /** The forum push switch, off for this user, is turned on at the server. */
    @Test
    public void forumPushSwitch() throws InterruptedException {
        SettingsActivity settings = openSettings();
        Switch push = settings.findViewById(R.id.push_switch);
        assertFalse(push.isChecked());
        push.performClick();
        waitFor(() -> "0".equals(lastParam("is_push", "is_push")));
        assertTrue(push.isChecked());
    }

    /** Version and update check, recommend board, agreement, privacy and parental pages. */
    @Test
    public void settingsPages() throws InterruptedException {
        SettingsActivity settings = openSettings();
        TextView tips = settings.findViewById(R.id.setting_update_tips);
        assertEquals("1.0", tips.getText().toString());
        settings.findViewById(R.id.setting_check_update).performClick();
        waitFor(() -> "已是最新版本".equals(tips.getText().toString()));

        settings.findViewById(R.id.setting_recommend_app).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        int[] pages = {R.id.setting_user_protocol, R.id.setting_privacy_protocol, R.id.setting_family_watch};
        String[] urls = {"http://static.gameportal.example/passport/agreement/003.html",
                "http://static.gameportal.example/passport/agreement/005.html", "http://www.gameportal.example/jiazhang/"};
        for (int i = 0; i < pages.length; i++) {
            waitFor(() -> true);
            settings.findViewById(pages[i]).performClick();
            assertEquals(urls[i], started(NativeWebActivity.class).getStringExtra("web_url"));
        }
    }

    /** Log out: the server ends the session, the user is cleared and settings close. */
    @Test
    public void logOut() throws InterruptedException {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.btn_logout).performClick();
        waitFor(settings::isFinishing);
        assertFalse(UserCache.getInstance().isLoggedIn(settings));
        assertNotNull(lastParam("logout", "act"));
    }

    /** A web page's own JS actions (title, home URL), file upload from the page, downloads. */
    @Test
    public void hybridPageActions() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_user_protocol).performClick();
        NativeWebActivity web = openWeb(started(NativeWebActivity.class));
        WebView page = web.findViewById(R.id.webView);
        List<String> results = new ArrayList<>();
        web.onJsAction("{\"funcname\":\"custom\",\"data\":{\"value\":{\"action\":1,\"businessParam\":\"{\\\"title\\\":\\\"活动规则\\\"}\"}}}", results::add);
        assertEquals("活动规则", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        web.onJsAction("{\"funcname\":\"custom\",\"data\":{\"value\":{\"action\":2,\"businessParam\":\"http://home.example/index.html\"}}}", results::add);
        assertEquals(java.util.Arrays.asList("1", "1"), results);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("http://home.example/index.html", shadowOf(page).getLastLoadedUrl());

        Uri[][] uploaded = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> uploaded[0] = uris, accepting(""));
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(10000, chooser.requestCode);
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", uploaded[0][0].toString());
        // an image field also offers the camera: its photo comes back through the app's FileProvider
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider keeps the folders it read first: an earlier test's, in this sandbox
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> uploaded[0] = uris, accepting("image/*"));
        start(PermissionSupportActivity.class, started(PermissionSupportActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        chooser = shadowOf(web).getNextStartedActivityForResult();
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(uploaded[0][0].toString().startsWith("content://com.tortatix.pwrd.game.fileprovider/"));

        shadowOf(page).getDownloadListener().onDownloadStart("http://dl.example/a.apk", "ua", "", "application/vnd.android.package-archive", 10);
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dl.example/a.apk", download.getDataString());
    }

    /** A page's custom JS action without its data object is answered "0"; the page goes on. */
    @Test
    public void customJsActionWithoutData() {
        NativeWebActivity web = openWeb(new Intent(RuntimeEnvironment.getApplication(), NativeWebActivity.class)
                .putExtra("web_url", "http://static.gameportal.example/passport/agreement/003.html"));
        List<String> results = new ArrayList<>();
        web.onJsAction("{\"funcname\":\"custom\"}", results::add);
        assertEquals(java.util.Arrays.asList("0"), results);
    }

    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
