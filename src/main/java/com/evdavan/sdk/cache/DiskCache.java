package com.evdavan.sdk.cache;

import com.evdavan.sdk.bean.CacheEntry;

/** Writes to the cache that CacheManager.forType last selected (the head-image loader selects HEAD, then puts). */
public final class DiskCache {
	static CacheManager.Cache current;

	private DiskCache() {
	}

	public static boolean put(String bucket, String key, CacheEntry entry) {
		return current != null && current.put(bucket, key, entry);
	}
}
