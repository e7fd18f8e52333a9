package com.evdavan.sdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdavan.sdk.bean.CacheEntry;
import com.evdavan.sdk.util.BitmapUtil;
import com.evdavan.sdk.util.Md5;

import java.io.File;
import java.io.FileOutputStream;

/** One of CacheManager's image caches: a PNG file per entry under its folder, bucket and key. */
public final class DiskCache {
	private final File dir;

	DiskCache(File dir) {
		this.dir = dir;
	}

	private File file(String bucket, String key) {
		return new File(new File(dir, bucket), Md5.md5(key));
	}

	/** The cached file's path, or null when nothing is cached under the key. */
	public String contains(String bucket, String key) {
		File f = file(bucket, key);
		return f.isFile() ? f.getAbsolutePath() : null;
	}

	public String getFilePath(String bucket, String key) {
		return contains(bucket, key);
	}

	public CacheEntry get(String bucket, String key) {
		return getScaled(bucket, key, 0, 0);
	}

	/** The cached image sub-sampled to about width × height (0: full size), or null. */
	public CacheEntry getScaled(String bucket, String key, int width, int height) {
		File f = file(bucket, key);
		if (!f.isFile()) {
			return null;
		}
		Bitmap bitmap = width > 0 ? BitmapUtil.decodeSampledFile(f.getAbsolutePath(), width, height)
				: BitmapFactory.decodeFile(f.getAbsolutePath());
		if (bitmap == null) {
			return null;
		}
		CacheEntry entry = new CacheEntry();
		entry.setBitmap(bitmap);
		entry.setTime(f.lastModified());
		return entry;
	}

	public boolean put(String bucket, String key, CacheEntry entry) {
		if (entry == null || entry.getBitmap() == null) {
			return false;
		}
		File f = file(bucket, key);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			return entry.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			return false;
		}
	}
}
