package com.evdavan.sdk.util;

import com.evdavan.pay.util.HashUtil;

/** Request signatures: lower-case hex MD5 of the UTF-8 text (the pay part's HashUtil.md5). */
public final class Md5 {
	public static String md5(String text) {
		return HashUtil.md5(text);
	}
}
