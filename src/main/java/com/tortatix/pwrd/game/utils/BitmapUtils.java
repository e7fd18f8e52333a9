package com.tortatix.pwrd.game.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static String imageAccept = "image/webp,image/*,*/*;q=0.8";


    /**
     * 计算bitmap的缩放比例
     *
     * @param options
     * @param reqHeight
     * @param reqWidth
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqHeight, int reqWidth) {
        // Raw height and width of image
        int height = options.outHeight;
        // Parameter order is height, then width. The swap below compares the long side with
        // reqWidth and the short side with reqHeight, whatever the image orientation.
        int width = options.outWidth;
        int inSampleSize = 1;

        // width holds the longer side, height the shorter one
        if (width <= height) {
            int h = width;
            width = height;
            height = h;
        }

        // Stays 1 when both sides already fit.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) width / (float) reqWidth);
            // Here heightRatio holds the long-side ratio and widthRatio the short-side one. For
            // 4000x3000 with reqHeight 1000 and reqWidth 800, the ratios are 5 and 3, so the
            // sample size is 3.
            final int widthRatio = Math.round((float) height / (float) reqHeight);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    /**
     * 获取图片旋转角度
     *
     * @return
     */
    public static int getExifRotation(String imageUrl) {
        try {
            // Returns 0 when the tag is missing, when it is a flip or transverse value, or when
            // the file cannot be read.
            ExifInterface exif = new ExifInterface(imageUrl);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 旋转bitmap
     *
     * @param degree
     * @param bitmap
     * @return
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // The input bitmap is recycled here unless it is returned as is, so callers must keep only
        // the returned one.
        final Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 获得图片的宽高.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The last argument turns on filtering while the pixels are transformed.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (rotated != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes twice: first only the bounds, then the pixels at the computed sample size. Arguments
     * are height before width.
     */
    public static Bitmap decodeSampledBitmap(String fileName, int reqHeight, int reqWidth) {

        // First decode with inJustDecodeBounds=true to check dimensions   
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(fileName, options);

        // Calculate inSampleSize  
        options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);

        // Decode bitmap with inSampleSize set  
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * 保存bitmap
     *
     * @param bmp
     * @param fileName
     */
    public static void saveBitmap(Bitmap bmp, String fileName) {
        // A null bitmap is ignored. The image is written as PNG, which is lossless, so the quality
        // value of 100 has no effect.
        if (bmp == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ioe) {
                    // ignored
                }
            }
        } finally {
            // Runs on every path. Errors from flush or close are swallowed.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ioe) {
                    // ignored
                }
            }
        }
    }
}
