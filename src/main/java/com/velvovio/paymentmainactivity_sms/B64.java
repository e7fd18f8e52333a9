/*
 * Encodes bytes to text and decodes them back with a Base64 scheme whose alphabet uses '.' in
 * place of the usual '+', with '/' and '=' padding as usual. Strings from a standard encoder that
 * contain '+' are therefore rejected by decode. encode writes one unbroken line. decode skips
 * whitespace between groups of four characters and stops at the first padded group. AES relies on
 * it to carry ciphertext as text.
 */
package com.velvovio.paymentmainactivity_sms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * this is custom implements of base64
 * 
 * 
 */
public final class B64 {
	private B64() {

	}

	/**
	 * A character's position here is its 6-bit value; charToValue is the inverse mapping.
	 */
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789./"
			.toCharArray();

	/**
	 * '=' maps to 0 so that padding adds no bits to the group; any other character outside the
	 * alphabet throws RuntimeException.
	 */
	private static int charToValue(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		else if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		else if (c >= '0' && c <= '9')
			return c - '0' + 26 + 26;
		else
			switch (c) {
			case '.':
				return 62;
			case '/':
				return 63;
			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
	}

	private static void decodeToStream(String s, OutputStream out)
			throws IOException {
		int i = 0;
		int len = s.length();
		while (true) {
			// Only characters at or below ' ' that come before a group are skipped; a space inside
			// a group reaches charToValue and throws.
			while (i < len && s.charAt(i) <= ' ')
				i++;
			if (i == len)
				break;
			// Four characters from i are required; a trailing group shorter than four throws
			// StringIndexOutOfBoundsException. Example: "QUJD" gives 16, 20, 9, 3, so tri is
			// 0x414243, which is written as 0x41, 0x42, 0x43.
			int tri = (charToValue(s.charAt(i)) << 18)
					+ (charToValue(s.charAt(i + 1)) << 12)
					+ (charToValue(s.charAt(i + 2)) << 6)
					+ (charToValue(s.charAt(i + 3)));
			out.write((tri >> 16) & 255);
			// '=' in the third place leaves one real byte and in the fourth place two; anything
			// after a padded group is ignored.
			if (s.charAt(i + 2) == '=')
				break;
			out.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			out.write(tri & 255);
			i += 4;
		}
	}

	protected static byte[] decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decodeToStream(s, out);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] result = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return result;
	}

	protected static String encode(byte[] in) {
		int iLen = in.length;
		// The buffer size is only a starting guess; the exact output length is 4 * ceil(n / 3) and
		// the StringBuffer grows as needed.
		StringBuffer sb = new StringBuffer(in.length * 3 / 2);
		// The loop handles only full 3-byte groups. For an empty array end is -3, so neither the
		// loop nor any tail branch runs and the result is "".
		int end = iLen - 3;
		int ip = 0;
		// groups per line are counted, but no line break is ever written
		int groups = 0;
		while (ip <= end) {
			int tri = ((in[ip] & 0xff) << 16) | ((in[ip + 1] & 0xff) << 8)
					| (in[ip + 2] & 0xff);
			sb.append(alphabet[(tri >> 18) & 0x3f]);
			sb.append(alphabet[(tri >> 12) & 0x3f]);
			sb.append(alphabet[(tri >> 6) & 0x3f]);
			sb.append(alphabet[tri & 0x3f]);
			ip += 3;
			if (groups++ >= 14) {
				groups = 0;
			}
		}
		// Tail of two bytes, e.g. 0x41 0x42: tri is 0x414200, giving "QUI=". Tail of one byte,
		// e.g. 0x41: "QQ==".
		if (ip == iLen - 2) {
			int tri = ((in[ip] & 0xff) << 16) | ((in[ip + 1] & 0xff) << 8);
			sb.append(alphabet[(tri >> 18) & 0x3f]);
			sb.append(alphabet[(tri >> 12) & 0x3f]);
			sb.append(alphabet[(tri >> 6) & 0x3f]);
			sb.append("=");
		} else if (ip == iLen - 1) {
			int tri = (in[ip] & 0xff) << 16;
			sb.append(alphabet[(tri >> 18) & 0x3f]);
			sb.append(alphabet[(tri >> 12) & 0x3f]);
			sb.append("==");
		}
		return sb.toString();
	}
}
