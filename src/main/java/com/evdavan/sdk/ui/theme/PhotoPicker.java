/*
 * Lets the user add photos from the camera or the gallery or document picker, turns each into a
 * local image path, and keeps them in a list capped at seven. The SelectDialog built in the
 * constructor, or selectSource and dispatchSelection, start takePhoto or pickFromAlbum. Those
 * methods launch an external activity with request code 8 or 9, and the host Activity must forward
 * the result to onActivityResult. That method turns the returned file, content URI or MediaStore
 * row into a path, mostly through compressImage, which rotates the image upright and rewrites it,
 * then appends a PhotoItem to photos. photoFile carries the camera target from takePhoto to its
 * later result, and deleteFiles removes the files behind every stored item.
 */
package com.evdavan.sdk.ui.theme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evdavan.pay.helper.PathUtils;
import com.evdavan.pay.util.Logger2;
import com.evdavan.sdk.bean.PhotoItem;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.view.SelectDialog;
import com.evdavan.sdk.util.BitmapUtil;
import com.evdavan.sdk.util.FileUtils;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 照片选择器，可选择来源，并处理选择的结果
 */
public final class PhotoPicker {

    /**
     * Selected photos, in the order their results arrived; getPhotos returns this same list and
     * selectSource counts it against the limit of seven.
     */
    private ArrayList<PhotoItem> photos = new ArrayList<>();

    private Context context;

    /**
     * Target file handed to the camera in takePhoto; the code 8 branch of onActivityResult reads
     * it back, so it must still be set when that result arrives.
     */
    private File photoFile;

    private SelectDialog photoSelectFrame;
    private String[] items;


    public PhotoPicker(Context context) {
        this.context = context;
        items = new String[]{
                ResourceHelper.getStringText(this.context, "PhotoSelect_1"),
                ResourceHelper.getStringText(this.context, "PhotoSelect_2"),
                ResourceHelper.getStringText(this.context, "PhotoSelect_3")
        };

        photoSelectFrame = new SelectDialog (this.context, items);
        photoSelectFrame.setCanceledOnTouchOutside(false);
        // Dialog rows are 0-based: row 0 starts the camera, row 1 the album, and row 2 or any
        // other index does nothing, unlike dispatchSelection, which expects PhotoSourceType values
        // 1 and 2.
        photoSelectFrame.setOnItemSelectedListener(new SelectDialog.LibOnItemSelectedListener() {

            @Override
            public void onItemSelected(int which) {
                switch (which) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pickFromAlbum();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 图片存入本地
     *
     * @return 图片存储的路径
     */
    private String getPathFromUri(Uri uri) {
        String filePath = null;
        File photoFile = null;
        InputStream in = null;
        FileOutputStream fos = null;
        // Copies the bytes behind uri into a fresh file from createImageFile without decoding or
        // rotating them; either exception makes the result null, and both streams are closed in
        // finally however the copy ends.
        try {
            filePath = createImageFile();
            photoFile = new File(filePath);

            in = context.getContentResolver().openInputStream(uri);
            fos = new FileOutputStream(photoFile);

            FileUtils.copyStream(in, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            filePath = null;
        } catch (IOException e) {
            e.printStackTrace();
            filePath = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * 将图片旋转回正，并保存
     *
     * @param newOne  true：创建新图片
     */
    private String compressImage(String srcPath, boolean newOne) {
        String dstPath = null;

        // An empty path returns "" while a missing file or a failed decode returns null; callers
        // test with TextUtils.isEmpty, which treats both as failure.
        if (TextUtils.isEmpty(srcPath)) {
            WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "PhotoSelect_5"));
            return "";
        }
        File srcFile = new File(srcPath);
        if (srcFile.exists()) {
            Logger2.printDebug("filePath:" + srcPath);

            int degree = BitmapUtil.readDegree(srcPath);
            Logger2.printDebug("degree:" + degree);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Decoding is bounded by the screen width and height, so a large photo is reduced
            // before it is rotated and saved.
            Bitmap bitmap = BitmapUtil.decodeBitmap(srcFile, displayMetrics.widthPixels, displayMetrics.heightPixels);
            Logger2.printDebug("bitmap:" + bitmap);
            if (bitmap != null) {
                // Only positive angles rotate, e.g. a degree of 90 gives a turned bitmap while 0
                // keeps the decoded one.
                if (degree > 0) {
                    bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
                }

                Logger2.printDebug("bitmap:" + bitmap);
                // newOne writes to a new timestamped file and leaves the source untouched; false
                // overwrites srcPath, which the camera result relies on.
                if (newOne) {
                    dstPath = createImageFile();
                } else {
                    dstPath = srcPath;
                }

                BitmapUtil.saveBitmap(bitmap, dstPath);

                // Recycling comes after saveBitmap, since a recycled bitmap can no longer be
                // compressed to a file.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "PhotoSelect_5"));
            }
        } else {
            WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "PhotoSelect_6"));
        }
        return dstPath;
    }

    /**
     * 将图片放入List缓存，注意，不应该关心来源，所有类型的图片才会都被处理
     */
    private void addPhoto(String path) {
        // The compressed copy, not the source, is stored, and nothing is added when compression
        // yields null or "".
        String rpath = compressImage(path, true);
        if (!TextUtils.isEmpty(rpath)) {
            PhotoItem item = new PhotoItem();
            item.setPath(rpath);
            photos.add(item);
        }
    }

    private String createImageFile() {
        // Names have one-second resolution, e.g. 12345678 ms gives 12345.jpg, so two calls within
        // the same second return the same path.
        String imageFileName = System.currentTimeMillis() / 1000 + ".jpg";
        return PathUtils.getImageDir(context) + imageFileName;
    }

    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }

    public void selectSource(int which) {
        // Refuses a new selection once seven photos are held; onActivityResult does not check the
        // count again.
        if (photos.size() == 7) {// 图片最多只能放7张
            WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "PhotoSelect_max_photo_limit"));
            return;
        }
        dispatchSelection(which);
    }

    public void onActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            // Camera result: the captured file is rotated in place and its path is added whatever
            // compressImage returns.
            case 8: // 拍照片
                if (photoFile != null) {

                    compressImage(photoFile.getAbsolutePath(), false);

                    PhotoItem item = new PhotoItem();
                    item.setPath(photoFile.getAbsolutePath());
                    photos.add(item);
                }
                break;

            case 9: // 相册获取
                // Album result: three URI shapes are tried in turn, and each one that matches adds
                // at most one path to photos.
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getPath())) {
                    Uri uri = data.getData();
                    Logger2.debug("PhotoSelect", "get image from album, path:" + uri.getPath());
                    // 选择文件返回的类型是：file:///xxx.jpg
                    String ext = TextHelper.matchGroup("file:.*\\.[jpg|png|jpeg|gif]", uri.toString(), true);
                    if (!TextUtils.isEmpty(ext)) {// 文件
                        addPhoto(uri.getPath());
                        break;
                    }

                    // 继续判断，是否是文档类型
                    // DocumentProvider
                    if (uri.getHost().endsWith(".documents") && uri.toString().startsWith("content:")) {
                        String path = getPathFromUri(uri);

                        if (TextUtils.isEmpty(path)) {
                            WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "PhotoSelect_5"));
                            break;
                        }
                        PhotoItem item = new PhotoItem();
                        item.setPath(path);
                        photos.add(item);
                        break;
                    }

                    // 真的是图片吗？将uri转变为path
                    String imgFilePath = null;

                    if (uri != null) {
                        // Otherwise the path is read from the MediaStore DATA column of the first
                        // row; with no cursor or no row, imgFilePath stays null and addPhoto shows
                        // the error toast and adds nothing.
                        String[] proj = {MediaStore.Images.Media.DATA};

                        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);

                        if (cursor != null) {
                            try {
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                                if (cursor.moveToFirst()) {
                                    imgFilePath = cursor.getString(column_index);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                    addPhoto(imgFilePath);
                } else {
                    WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "PhotoSelect_5"));
                }
                break;
            default:
                break;
        }
    }


    /**
     * The cast requires context to be an Activity; a missing camera app only shows a toast.
     */
    public void takePhoto() {
        try {
            photoFile = new File(createImageFile());
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below Android N a file URI is handed to the camera; from N on a FileProvider content
            // URI is used, and its authority, packageName + ".fileprovider", must match a provider
            // declared in the manifest.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,

                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N ?
                            Uri.fromFile(photoFile)
                            : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile));
            ((Activity) context).startActivityForResult(intentFromCapture, 8);
        } catch (ActivityNotFoundException e) {
            WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "PhotoSelect_no_camera"));
        }
    }

    /**
     * Uses PhotoSourceType values, 1 for camera and 2 for album; any other value does nothing.
     */
    public void dispatchSelection(int which) {
        if (which == PhotoSourceType.CAMERA) {
            takePhoto();
        } else if (which == PhotoSourceType.ALBUM) {
            pickFromAlbum();
        }
    }

    public void pickFromAlbum() {
        try {
            photoFile = new File(createImageFile());
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.addCategory(Intent.CATEGORY_OPENABLE);
            it.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            it.setType("image/*");
            ((Activity) context).startActivityForResult(it, 9);
        } catch (ActivityNotFoundException e) {
            WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "PhotoSelect_no_album"));
        }
    }

    /**
     * 删除所有已选图片的文件
     */
    public void deleteFiles() {
        // Files are deleted from storage but the items stay in photos, so getPhotos still returns
        // their paths afterwards.
        if (photos != null && photos.size() > 0) {
            for (PhotoItem item : photos) {
                File file = new File(item.getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Source codes for dispatchSelection; they differ from the dialog's 0-based row indices.
     */
    public static final class PhotoSourceType {
        public static final int CAMERA = 1;
        public static final int ALBUM = 2;
        private static final int[] VALUES = {CAMERA, ALBUM};

        protected PhotoSourceType() {
        }
    }
}
