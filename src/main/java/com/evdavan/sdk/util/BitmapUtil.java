package com.evdavan.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/** Decoding, scaling, rotating and saving of the SDK's images (heads, message and forum photos). */
public final class BitmapUtil {
	/** Scales a downloaded (density-less, mdpi) bitmap to the screen's density. */
	public static Bitmap adjustBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		float density = context.getResources().getDisplayMetrics().density;
		int w = Math.max(1, Math.round(bitmap.getWidth() * density));
		int h = Math.max(1, Math.round(bitmap.getHeight() * density));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public static Bitmap adjustBitmap(Context context, Bitmap bitmap, boolean isSender) {
		return adjustBitmap(context, bitmap);
	}

	public static Bitmap processBitmap(Context context, Bitmap bitmap) {
		return adjustBitmap(context, bitmap);
	}

	/** Decodes a file sub-sampled by a power of two so that it is not much bigger than w × h. */
	public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
		return decodeSampledFile(path, reqWidth, reqHeight);
	}

	public static Bitmap decodeBitmap(File file, int reqWidth, int reqHeight) {
		return decodeSampledFile(file.getAbsolutePath(), reqWidth, reqHeight);
	}

	/** The EXIF rotation of a photo in degrees (0 when there is none). */
	public static int readDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90: return 90;
				case ExifInterface.ORIENTATION_ROTATE_180: return 180;
				case ExifInterface.ORIENTATION_ROTATE_270: return 270;
				default: return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Saves as JPEG (quality 90); false when the file cannot be written. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			Logger2.debug("BitmapUtil", e.getMessage());
			return false;
		}
	}
}
