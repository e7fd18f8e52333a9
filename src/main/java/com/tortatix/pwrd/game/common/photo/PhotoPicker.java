/*
 * Lets the user take a photo or pick one from the gallery through an action sheet, optionally
 * crops it, and collects the results. show opens the sheet; a choice asks for camera or storage
 * permission and then starts an activity for result, whose result the host Activity must forward
 * to onActivityResult. photoFile carries the current file between the camera, crop and result
 * steps. Results go either to onPhotoSelected, an empty hook subclasses can override, when
 * notifyOnPick is set, or into selectedItems. The context must be an Activity, because it is cast
 * for permission requests and startActivityForResult.
 */
package com.tortatix.pwrd.game.common.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import com.sellemex.utils.ToastManager;
import com.tortatix.permission.newapi.PermissionQueue;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.common.photo.pic.Photo;
import com.tortatix.pwrd.game.common.photo.pic.PhotoActivity;
import com.tortatix.pwrd.game.common.view.SelectDialog2;
import com.tortatix.pwrd.game.utils.BitmapUtils;
import com.tortatix.pwrd.game.utils.PermissionHelper;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.utils.avatar.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照或从相册选取图片，可选裁剪
 */
public class PhotoPicker {

    /**
     * Photos go under the external storage root in pcgameforum/photo; the path is built once, when
     * the class loads.
     */
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory()
            .toString() + "/pcgameforum/photo";

    /**
     * These codes tell the three launched activities apart in onActivityResult, so they must stay
     * distinct; any result the host forwards with one of them is treated as a photo result.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_GALLERY = 2;
    private static final int REQUEST_CODE_CROP = 3;

    private Context context;
    private SelectDialog2 actionSheet;
    private File photoFile;
    private boolean cropEnabled;
    private int outputWidth;
    private int outputHeight;
    private Boolean multiSelect;
    /**
     * Passed to PhotoActivity as the most photos it may return; the constructor sets 1.
     */
    private int selectLimit;
    private boolean notifyOnPick;

    /**
     * Positions 0 and 1 map to camera and gallery in initSheet's switch; position 2 falls to
     * default and does nothing.
     */
    private final String[] menuItems = {"相机拍摄", "手机相册", "取消"};

    private ArrayList<PhotoItemBean> selectedItems = new ArrayList<>();

    /**
     * Cropping is on. selectLimit may be set after initSheet because it is only read when the
     * gallery opens.
     */
    public PhotoPicker(Context context, int outputWidth, int outputHeight, Boolean multiSelect) {
        this.context = context;
        cropEnabled = true;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.multiSelect = multiSelect;
        initSheet();
        selectLimit = 1;
    }

   /**
    * Rewrites the file upright only when EXIF reports a rotation. Decoding is sampled to half the
    * screen, so on a 1080x1920 screen the target is 540x960 and a rotated photo is saved smaller
    * than it was.
    */
   private void fixImageOrientation(String path) {
       int rotation = BitmapUtils.getExifRotation(path);
       if (rotation > 0) {
           DisplayMetrics metrics = context.getResources().getDisplayMetrics();
           Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, metrics.widthPixels / 2, metrics.heightPixels / 2);
           Bitmap rotated = BitmapUtils.rotateBitmap(rotation, bitmap);
           BitmapUtils.saveBitmap(rotated, path);
           rotated.recycle();
       }
    }

    private void initSheet() {
        actionSheet = new SelectDialog2(context, menuItems);
        actionSheet.setListener(new SelectDialog2.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                switch (position) {
                    case 0: {
                            // Any denied permission, or one flagged for an alert, shows a toast
                            // instead of opening the camera.
                            PermissionHelper.requestCameraPermission((Activity) context, new PermissionQueue.PermissionResultListener() {
                                @Override
                                public void onPermissionResult(List<String> permittedPermissions,
                                                               List<String> deniedPermissions,
                                                               List<String> showAlertPermissions) {

                                    if (deniedPermissions.size() > 0 || showAlertPermissions.size() > 0) {
                                        ToastUtils.showMessage(context.getString(R.string.camera_permission_not));
                                    } else {
                                        openCamera();
                                    }
                                }
                            });
                        break;
                    }
                    case 1: {
                        PermissionHelper.requestStoragePermission((Activity) context,new PermissionQueue.PermissionResultListener() {
                            @Override
                            public void onPermissionResult(List<String> permittedPermissions,
                                                           List<String> deniedPermissions,
                                                           List<String> showAlertPermissions) {

                                // Same rule as the camera case: any denied or alert-flagged
                                // permission blocks the gallery.
                                if (deniedPermissions.size() > 0 || showAlertPermissions.size() > 0) {
                                    ToastUtils.showMessage(context.getString(R.string.storage_permission_not));
                                } else {
                                    openGallery();
                                }
                            }
                        });

                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Creates the empty file first so FileProvider can give a content URI for the camera app to
     * write into. The authority is the package name plus ".fileprovider" and has to match a
     * provider the app declares. On IOException nothing is launched.
     */
    private void openCamera() {
        try {
            File file = getPhotoDir();
            photoFile = new File(file, createImageName());
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            // No app can handle the capture intent, so a toast is shown and no result comes back.
            ToastManager.getInstance().showText(context.getString(R.string.photoSelect_cameraNotFound), false);
        }
    }

    /**
     * PhotoActivity returns the picks as the "photoList" extra that onActivityResult reads.
     */
    private void openGallery() {
        ((Activity) context).startActivityForResult(
                PhotoActivity.newIntent(context, selectLimit),
                REQUEST_CODE_GALLERY);

    }

    private File getPhotoDir() {
        File photoDir = new File(PHOTO_DIR);
        // The mkdirs result is ignored; a folder that already exists is fine.
        photoDir.mkdirs();
        return photoDir;
    }

    private String createImageName() {
        // Names use whole seconds, so two files made within the same second share a name;
        // createNewFile then returns false and the existing file is reused.
        long time = System.currentTimeMillis() / 1000;
        return time + ".jpg";
    }

    public void show() {
        actionSheet.show();
    }

    /**
     * Dispatches by request code. With cropping, camera and gallery results only start the crop,
     * and a successful crop yields the single item. Branches that build one bean without
     * notifyOnPick break out to the final add.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PhotoItemBean bean;
        // Without cropping, a camera photo is turned upright and becomes one item. Each gallery
        // photo is turned upright and delivered or stored on its own, then the method returns
        // before the final add.
        if (!cropEnabled) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if (null == photoFile || !photoFile.exists()) {
                        ToastManager.getInstance().showText(context.getString(R.string.image_noexist), false);
                        return;
                    }
                    fixImageOrientation(photoFile.getAbsolutePath());
                    bean = new PhotoItemBean();
                    bean.path = photoFile.getAbsolutePath();
                    if (notifyOnPick) {
                        onPhotoSelected(bean);
                        return;
                    }
                    break;
                case REQUEST_CODE_GALLERY:
                    List<Photo> photos = data.getParcelableArrayListExtra("photoList");

                    // For a single pick, photoFile follows it so that getPhotoFilePath reports it.
                    if (photos.size() == 1) {
                        photoFile = new File(photos.get(0).getPath());
                    }

                    for (Photo p : photos) {
                        PhotoItemBean photoItem = new PhotoItemBean();
                        fixImageOrientation(p.getPath());
                        photoItem.path = p.getPath();
                        if (notifyOnPick) {
                            onPhotoSelected(photoItem);
                        } else {
                            selectedItems.add(photoItem);
                        }
                    }
                    return;
                default:
                    return;
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // A cancelled capture ends here, so no crop starts and no item is added.
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    // Source and output are the same path, so the crop overwrites the captured
                    // file.
                    cropPhoto(photoFile.getPath(), photoFile.getPath());
                    return;
                case REQUEST_CODE_GALLERY:
                    if (data == null) {
                        return;
                    }
                    // Only the first returned photo is used, cropped from its own path into a new
                    // file in the photo folder; with selectLimit 1 there is only one.
                    List<Photo> photos = data.getParcelableArrayListExtra("photoList");
                    try {
                        File file = getPhotoDir();
                        photoFile = new File(file, createImageName());
                        photoFile.createNewFile();
                        cropPhoto(photos.get(0).getPath(), photoFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                // photoFile must still point at the crop output chosen in the camera or gallery
                // step.
                case REQUEST_CODE_CROP:
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    bean = new PhotoItemBean();
                    bean.path = photoFile.getAbsolutePath();
                    if (notifyOnPick) {
                        onPhotoSelected(bean);
                        return;
                    }
                    break;
                default:
                    return;
            }
        }
        // Reached only by a non-crop camera result or a successful crop, each with notifyOnPick
        // off.
        selectedItems.add(bean);
    }

    /**
     * Called once per picked item when notifyOnPick is set; it does nothing here.
     */
    public void onPhotoSelected(PhotoItemBean item) {

    }

    public void setPhotoFile(String path) {
        photoFile = new File(path);
    }
    /**
     * 调用CropImage裁剪图片
     *
     * @param imagePath 图片地址
     */
    public void cropPhoto(String imagePath, String outputFile) {
        //截图
        try {
            // The extras pass a 1:1 aspect, the constructor's output size and outputFile as
            // save-path, with return-data false, so the result is a file and not a bitmap.
            Intent intent = new Intent(context,CropImage.class);
            intent.putExtra("save-path",outputFile);
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1); // 宽高的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputWidth);
            intent.putExtra("outputY", outputHeight);
            intent.putExtra("return-data", false);
            intent.putExtra("image-path", imagePath);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP);

        } catch (Exception e) {
            // If the crop screen cannot start, only this toast appears and no REQUEST_CODE_CROP
            // result follows.
            ToastManager.getInstance().showText("图片裁剪出错！",false);
        }
    }


    public void setSelectedItems(ArrayList<PhotoItemBean> list) {
        // Keeps the caller's list by reference, so later picks are appended to it and
        // clearSelectedItems empties it.
        selectedItems = list;
    }

    public ArrayList<PhotoItemBean> getSelectedItems() {
        return selectedItems;
    }

    public void clearSelectedItems() {
        selectedItems.clear();
    }

    public String getPhotoFilePath() {
        if (photoFile == null) {
            // null until a capture, a single gallery pick, a crop or setPhotoFile has set a file.
            return null;
        }
        return photoFile.getAbsolutePath();
    }
}
