package com.evdavan.sdk.util;

import com.evdavan.pay.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers under the SDK's names; the work is pay.util.StreamUtil's. */
public final class FileUtils {
	public static String readString(InputStream in) throws IOException {
		return StreamUtil.readString(in);
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		return StreamUtil.toByteArray(in);
	}

	public static int copy(InputStream in, OutputStream out) throws IOException {
		return StreamUtil.copy(in, out);
	}

	public static int copyStream(InputStream in, OutputStream out) throws IOException {
		return StreamUtil.copy(in, out);
	}
}
