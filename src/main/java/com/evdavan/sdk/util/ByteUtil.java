package com.evdavan.sdk.util;

import java.io.UnsupportedEncodingException;

/** Bytes to text in a named charset. */
public final class ByteUtil {
	public static String decode(byte[] data, String charset) throws UnsupportedEncodingException {
		return new String(data, charset);
	}

	public static String decodeString(byte[] data, String charset) throws UnsupportedEncodingException {
		return decode(data, charset);
	}
}
