/*
 * Turns strings into gzip bytes and back, entirely in memory through byte-array streams.
 * compressForGzip encodes the string with the platform default charset. decompressForGzip takes a
 * String rather than bytes, so output from compressForGzip must first be wrapped in a String built
 * with ISO-8859-1 before it can go back in. Every method reports failure as null or 0 after
 * printing the stack trace, never by throwing.
 */
package com.tortatix.dfga.sdk.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * Returns null for null or empty input, otherwise the complete gzip stream, header and trailer
     * included.
     */
    public static byte[] compressForGzip(String unGzipStr) {
        if (TextUtils.isEmpty(unGzipStr)) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(baos);
            gzip.write(unGzipStr.getBytes());
            gzip.flush();
            // Closing the gzip stream writes the final deflate block and the 8-byte trailer
            // (CRC-32 and length). Reading the buffer before this would give a truncated stream
            // that decompressors reject.
            gzip.close();

            byte[] data = baos.toByteArray();

            baos.flush();
            baos.close();
            return data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the string's chars as bytes (ISO-8859-1, one byte each) of a gzip stream. Returns null
     * for empty input and when the bytes are not a readable gzip stream.
     */
    public static byte[] decompressForGzip(String gzipStr) {
        if (TextUtils.isEmpty(gzipStr)) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais;
        GZIPInputStream gis;
        try {
            bais = new ByteArrayInputStream(gzipStr.getBytes("ISO-8859-1"));
            gis = new GZIPInputStream(bais);
            byte[] buf = new byte[256];
            int len;
            // With a 256-byte buffer, read returns at least one byte until the end, where it
            // returns -1 and ends the loop. Truncated or corrupt data throws IOException, so the
            // method returns null.
            while ((len = gis.read(buf, 0, buf.length)) > 0) {
                baos.write(buf, 0, len);
            }
            gis.close();
            bais.close();
            byte[] data = baos.toByteArray();
            baos.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the same bytes as compressForGzip but returns only their count, or 0 for empty input
     * or failure. Gzip wraps the deflate data in a 10-byte header and an 8-byte trailer, so even a
     * one-character string gives a count above 18.
     */
    public static int getCompressForGzip(String unGzipStr) {
        if (TextUtils.isEmpty(unGzipStr)) {
            return 0;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(baos);
            gzip.write(unGzipStr.getBytes());
            gzip.flush();
            gzip.close();

            byte[] data = baos.toByteArray();
            int length = data.length;

            baos.flush();
            baos.close();
            return length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
