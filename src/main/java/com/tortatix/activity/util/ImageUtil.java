/*
 * Moves images between files in the public Pictures directory and Base64 text. createImageFile
 * makes a uniquely named .jpg temp file there; saveBase64Image decodes Base64 into such a file and
 * returns its path; encodeImageToBase64 decodes an image file into a Bitmap, re-encodes it as JPEG
 * at quality 100 and returns that as unwrapped Base64.
 */
package com.tortatix.activity.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.tortatix.console.log.PLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片管理类
 */
public class ImageUtil {
    /**
     * 生成图片文件
     * @return File对象
     */
    public static File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        try {
            // createTempFile inserts a generated unique part between prefix and suffix, so
            // repeated calls do not collide; if creation fails the trace is printed and null is
            // returned.
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            return image;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 返回Base64编码后的图片
     * @param fileLoc 图片路径
     * @return Base64字符
     */
    public static String encodeImageToBase64(String fileLoc) {
        // NO_WRAP keeps the Base64 output on a single line.
        String encodedImage = Base64.encodeToString(decodeImageBytes(fileLoc), Base64.NO_WRAP);
        PLog.v("length = " + encodedImage.length());
        return encodedImage;
    }

    /**
     * 保存Base64的图片，并直接返回图片的路径
     * @param base64Str Base64编码内容
     * @return 图片的路径
     */
    public static String saveBase64Image(String base64Str) {
        File imageFile = createImageFile();
        FileOutputStream fos = null;

        // IO errors are only printed, so the path is returned whether or not the bytes were
        // written; the finally block closes the stream on every path.
        try {
            fos = new FileOutputStream(imageFile);
            byte[] decodedBytes = Base64.decode(base64Str, Base64.NO_WRAP);
            fos.write(decodedBytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * 解码成数组
     * @param file 文件路径
     * @return 返回Byte数组
     */
    private static byte[] decodeImageBytes(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file, new BitmapFactory.Options());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PLog.v("bitmap " + ((bitmap == null) ? "= null" : "!= null"));
        if (bitmap != null) {
            // An undecodable file leaves the stream empty, giving an empty array and so an empty
            // Base64 result; because of the re-encode, output bytes differ from the file's.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        return baos.toByteArray();
    }
}
