package com.evdavan.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdavan.sdk.bean.CacheEntry;
import com.evdavan.sdk.util.BitmapUtil;
import com.evdavan.sdk.util.Md5;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The SDK's image caches (message images, head images): each entry is a PNG file under
 * cacheDir/evdavan_cache/&lt;type&gt;/&lt;bucket&gt;/&lt;md5 of key&gt;, its time the file's.
 */
public final class CacheManager {
	public enum CacheType { IMAGE, HEAD }

	private static CacheManager instance;
	private final File root;

	private CacheManager(Context context) {
		root = new File(context.getApplicationContext().getCacheDir(), "evdavan_cache");
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	public Cache getCache(CacheType type) {
		return new Cache(new File(root, type.name().toLowerCase()));
	}

	public Cache forType(CacheType type) {
		return DiskCache.current = getCache(type);
	}

	public static final class Cache {
		private final File dir;

		Cache(File dir) {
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
}
