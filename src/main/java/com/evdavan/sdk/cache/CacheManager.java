package com.evdavan.sdk.cache;

import android.content.Context;

import java.io.File;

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

	public DiskCache getCache(CacheType type) {
		return new DiskCache(new File(root, type.name().toLowerCase()));
	}

	public DiskCache forType(CacheType type) {
		return getCache(type);
	}
}
