/*
 * Copies character data from a Reader or InputStream into a Writer in 4096-char chunks, and reads
 * a whole stream into a String through StringBuilderWriter. None of the methods close the streams
 * they receive.
 */
package com.sellemex.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

public class StreamUtils {

    /**
     * 从Reader复制到Writer数据
     */
    public static int copy(Reader input, Writer output) throws IOException {
        long count = copyChars(input, output);
        // Returns -1 once more than Integer.MAX_VALUE chars were copied; copyChars gives the exact
        // long count.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    public static String readString(InputStream input, String encoding) throws IOException {
        StringBuilderWriter sw = new StringBuilderWriter();
        copy(input, sw, encoding);
        return sw.toString();
    }

    /**
     * 从InputStream复制到Writer数据
     */
    public static void copy(InputStream input, Writer output) throws IOException {
        // Without an encoding, InputStreamReader uses the platform default charset.
        InputStreamReader in = new InputStreamReader(input);
        copy(in, output);
    }

    /**
     * 从InputStream复制到Writer数据(可指定InputStreamReader读取编码)
     */
    public static void copy(InputStream input, Writer output, String encoding) throws IOException {
        if (encoding == null) {
            copy(input, output);
        } else {
            InputStreamReader in = new InputStreamReader(input, encoding);
            copy(in, output);
        }

    }

    /**
     * 从Reader复制到Writer字符数据
     */
    public static long copyChars(Reader input, Writer output) throws IOException {
        char[] buffer = new char[4096];

        long count;
        int n;
        // count grows by each chunk's size after that chunk is written, and the loop stops when
        // read returns -1, so empty input gives 0.
        for (count = 0L; -1 != (n = input.read(buffer)); count += n) {
            output.write(buffer, 0, n);
        }

        return count;
    }
}
