/*
 * Reads every image row from the device's external MediaStore, newest DATE_TAKEN first, and groups
 * the rows into Album objects keyed by bucket id. One lazily created shared instance holds the
 * application context. loadAlbums runs queryAlbums on an AsyncTask worker thread and hands the
 * finished list to an AlbumListener in onPostExecute, on the main thread.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.sellemex.utils.ToastUtils;
import com.tortatix.pwrd.game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册加载器
 */
public class AlbumLoader {
    /**
     * Column order matters because queryAlbums reads the cursor by index (3 to 7), not by name.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns._ID, "bucket_id", "bucket_display_name", MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};

    private static AlbumLoader instance;
    private Context context;

    private AlbumLoader(Context context) {
        // Keeping the application context stops the shared instance from holding on to whichever
        // Activity was passed in first.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static AlbumLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumLoader(context);
        }
        return instance;
    }

    private List<Album> queryAlbums() {
        ContentResolver contentResolver = context.getContentResolver();
        // Sorting by DATE_TAKEN descending means the first row seen for a bucket is its newest
        // image, which becomes the album cover.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
        if (cursor == null) {
            ToastUtils.getInstance().showResource(R.string.failed_to_get_photo, false);
            return new ArrayList<>();
        }
        // Group images by bucket id
        Map<String, Album> map = new HashMap<>();
        while (cursor.moveToNext()) {
            // Index 3 of PROJECTION is _ID; it is parsed with Integer.valueOf as the Photo's first
            // argument, so a non-numeric value would throw.
            String displayName = cursor.getString(3);
            String bucketId = cursor.getString(4);
            String bucketName = cursor.getString(5);
            String imagePath = cursor.getString(6);
            String date = cursor.getString(7);

            if (!map.containsKey(bucketId)) {
                Album album = new Album();
                album.setName(bucketName);
                album.setCount(1);
                album.setCoverPath(imagePath);
                album.setImageCountText(1 + "");
                album.getPhotos().add(new Photo(Integer.valueOf(displayName), imagePath, date));

                map.put(bucketId, album);
            } else {
                Album album = map.get(bucketId);
                // The count is kept as text and incremented through it; for example the third
                // image in a bucket turns "2" into "3" and then sets count to 3.
                album.setImageCountText(1 + Integer.parseInt(album.getImageCountText()) + "");
                album.setCount(Integer.parseInt(album.getImageCountText()));
                album.getPhotos().add(new Photo(Integer.valueOf(displayName), imagePath, date));
            }
        }
        cursor.close();

        List<Album> albums = new ArrayList<>(5);
        // Album order follows HashMap key order, so it is not the date order of the query.
        for (String key : map.keySet()) {
            albums.add(map.get(key));
        }
        return albums;
    }


    public void loadAlbums(AlbumListener listener) {
        new AlbumLoadTask(listener).execute();
    }

    interface AlbumListener {
        void onAlbumsLoaded(List<Album> albums);
    }

    /**
     * Runs the query off the main thread so scanning a large image store does not block the UI.
     */
    private class AlbumLoadTask extends AsyncTask<String, Integer, List<Album>> {
        AlbumListener listener;

        public AlbumLoadTask(@NonNull AlbumListener listener) {
            this.listener = listener;
        }

        @Override
        protected List<Album> doInBackground(String... params) {
            return AlbumLoader.this.queryAlbums();
        }

        protected void notifyListener(List<Album> list) {
            listener.onAlbumsLoaded(list);
            super.onPostExecute(list);
        }

        @Override
        protected void onPostExecute(List<Album> albums) {
            // onPostExecute runs on the main thread, so the listener may touch views directly.
            notifyListener(albums);
        }
    }
}
