package com.tortatix.pwrd.game.common.photo.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.ui.forum.ForumTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

public class PhotoPickTest extends ForumTestBase {

    /** The phone's pictures as the media store lists them: two albums of three, newest first. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"c.jpg", 0, 0, "3", "b1", "相机", "/sdcard/DCIM/c.jpg", "1700000300"});
            cursor.addRow(new Object[]{"s.jpg", 0, 0, "2", "b2", "截图", "/sdcard/Pictures/s.jpg", "1700000200"});
            cursor.addRow(new Object[]{"a.jpg", 0, 0, "1", "b1", "相机", "/sdcard/DCIM/a.jpg", "1700000100"});
            cursor.addRow(new Object[]{"t.jpg", 0, 0, "4", "b2", "截图", "/sdcard/Pictures/t.jpg", "1700000090"});
            cursor.addRow(new Object[]{"u.jpg", 0, 0, "5", "b2", "截图", "/sdcard/Pictures/u.jpg", "1700000080"});
            cursor.addRow(new Object[]{"e.jpg", 0, 0, "6", "b1", "相机", "/sdcard/DCIM/e.jpg", "1700000070"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The picker shows an album's grid, switches albums, and hands back the tapped photo. */
    @Test
    public void pickPhotoFromAlbums() {
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Intent pickerIntent = PhotoActivity.newIntent(Robolectric.buildActivity(Activity.class).get(), 1);
        PhotoActivity picker = start(PhotoActivity.class, pickerIntent);
        RecyclerView grid = picker.findViewById(R.id.pic_grid);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        TextView title = picker.findViewById(R.id.top_title);
        assertEquals(3, grid.getAdapter().getItemCount());

        picker.findViewById(R.id.top_return).performClick();
        ShadowActivity.IntentForResult albumsIntent = shadowOf(picker).getNextStartedActivityForResult();
        PhotoAlbumActivity albums = start(PhotoAlbumActivity.class, albumsIntent.intent);
        RecyclerView albumList = albums.findViewById(R.id.album_list);
        waitFor(() -> albumList.getChildCount() == 2);
        albumList.getChildAt(0).performClick();
        ShadowActivity albumsShadow = shadowOf(albums);
        shadowOf(picker).receiveResult(albumsIntent.intent, albumsShadow.getResultCode(), albumsShadow.getResultIntent());
        waitFor(() -> grid.getChildCount() > 0);

        String album = title.getText().toString();
        grid.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Photo> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("photoList");
        assertEquals("相机".equals(album) ? "/sdcard/DCIM/c.jpg" : "/sdcard/Pictures/s.jpg", picked.get(0).getPath());
    }

    /** The intent as another screen gets it: through a parcel, its lists copied. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * Multi-select picks up to the limit; a tap previews the photo, where one more is refused
     * with a hint and the photo is unselected; in the grid, too, one more is refused; send hands
     * back the selection.
     */
    @Test
    public void multiSelectAndPreview() {
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        PhotoActivity picker = start(PhotoActivity.class, PhotoActivity.newIntent(RuntimeEnvironment.getApplication(), 2));
        RecyclerView grid = picker.findViewById(R.id.pic_grid);
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.select_icon).performClick();
        grid.getChildAt(1).findViewById(R.id.select_icon).performClick();
        TextView send = picker.findViewById(R.id.send_btn);
        assertEquals("发送(2/2)", send.getText().toString());

        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        PhotoDetailActivity detail = start(PhotoDetailActivity.class, parceled(preview.intent));
        View check = detail.findViewById(R.id.top_rightIcon);
        ViewPager pages = detail.findViewById(R.id.view_pager);
        pages.setCurrentItem(2);
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isSelected());
        pages.setCurrentItem(1);
        waitFor(() -> true); // a click re-arms on the next frame
        check.performClick();
        assertFalse(check.isSelected());
        waitFor(() -> true);
        detail.findViewById(R.id.top_return).performClick();
        shadowOf(picker).receiveResult(preview.intent, shadowOf(detail).getResultCode(), parceled(shadowOf(detail).getResultIntent()));
        assertEquals("发送(1/2)", send.getText().toString());

        waitFor(() -> !grid.getChildAt(1).findViewById(R.id.select_icon).isSelected());
        grid.getChildAt(2).findViewById(R.id.select_icon).performClick();
        grid.getChildAt(1).findViewById(R.id.select_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("发送(2/2)", send.getText().toString());
        send.performClick();
        ArrayList<Photo> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("photoList");
        assertEquals(2, picked.size());
        assertTrue(picked.stream().noneMatch(p -> p.getPath().matches(".*/[at]\\.jpg"))); // not the unselected one
    }
}
