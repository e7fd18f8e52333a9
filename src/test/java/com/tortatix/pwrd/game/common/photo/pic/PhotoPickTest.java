package com.tortatix.pwrd.game.common.photo.pic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.ui.forum.ForumTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

public class PhotoPickTest extends ForumTestBase {

    /** The phone's pictures as the media store lists them: two albums, newest first. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"c.jpg", 0, 0, "3", "b1", "相机", "/sdcard/DCIM/c.jpg", "1700000300"});
            cursor.addRow(new Object[]{"s.jpg", 0, 0, "2", "b2", "截图", "/sdcard/Pictures/s.jpg", "1700000200"});
            cursor.addRow(new Object[]{"a.jpg", 0, 0, "1", "b1", "相机", "/sdcard/DCIM/a.jpg", "1700000100"});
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

    /** Job 14: the picker shows an album's grid, switches albums, and hands back the tapped photo. */
    @Test
    public void pickPhotoFromAlbums() {
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Intent pickerIntent = PhotoActivity.newIntent(Robolectric.buildActivity(Activity.class).get(), 1);
        PhotoActivity picker = start(PhotoActivity.class, pickerIntent);
        RecyclerView grid = picker.findViewById(R.id.pic_grid);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        TextView title = picker.findViewById(R.id.top_title);
        String first = title.getText().toString();
        assertEquals("相机".equals(first) ? 2 : 1, grid.getAdapter().getItemCount());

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
}
