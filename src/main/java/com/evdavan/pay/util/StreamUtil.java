package com.evdavan.pay.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * A utility class for stream handling.
 */
public final class StreamUtil {

	/** The File separator ('/'). */
	public static final char SEPARATOR = File.separatorChar;
	/** The line separator (system default). */
	public static final String LINE_SEPARATOR;

	static {
		// add a line separator that works on all variations ("\r\n", "\r" or "\n")
		FastStringWriter sw = new FastStringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println();
		LINE_SEPARATOR = sw.toString();
		pw.close();
	}

	/** Buffer size used while copying streams (in case buffering is not already provided). */
	private static final int BUFFER_SIZE = 4096;

	/**
	 * Copies all bytes from {@code in} to {@code out}, and returns the number of bytes copied.
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 * 
	 * @return the number of bytes copied, or -1 if it does not fit into an int
	 * 
	 * @throws IOException
	 *             if the input cannot be read or the output cannot be written
	 */
	public static int copy(final InputStream in, final OutputStream out) throws IOException {

		// Copying always runs to the end, even past Integer.MAX_VALUE bytes; only the returned
		// count is replaced by -1.
		long byteCount = copyBytes(in, out);
		if (byteCount > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) byteCount;
	}

	/**
	 * Copies all characters from {@code in} to {@code out}, and returns the number of characters copied.
	 * 
	 * @param in
	 *            the reader
	 * @param out
	 *            the writer
	 * 
	 * @return the number of characters copied
	 * 
	 * @throws IOException
	 *             if reading from {@code in} or writing to {@code out} fails
	 */
	private static long copyChars(final Reader in, final Writer out) throws IOException {

		// Neither stream is closed or flushed here; the caller owns both.
		int read;
		long sum = 0;
		char[] buffer = new char[BUFFER_SIZE];
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			sum += read;
		}
		return sum;
	}

	/**
	 * Copies the whole stream contents into a byte array.
	 * 
	 * @param input
	 *            the input stream to read from
	 * @return the requested byte array
	 * @throws IOException
	 *             if an error occurs
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
		// Reads until end of stream. The input stays open, and the caller closes it.
		ExpandableByteStream output = new ExpandableByteStream();
		copy(input, output);
		return output.toByteArray();
	}

	/**
	 * Copies all bytes from {@code in} to {@code out}, and returns the number of bytes read.
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 * 
	 * @return the number of bytes copied
	 * 
	 * @throws IOException
	 *             if reading from {@code in} or writing to {@code out} fails
	 */
	private static long copyBytes(final InputStream in, final OutputStream out) throws IOException {

		// Each write passes at most 4096 bytes, the size of the read buffer. Neither stream is
		// closed or flushed here.
		int read;
		long sum = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			sum += read;
		}
		return sum;
	}

	/**
	 * Reads the contents of {@code in} into a string, using the default character set.
	 * 
	 * @param in
	 *            the input stream
	 * @return the contents of the stream
	 * 
	 * @throws IOException
	 *             if reading from {@code in} fails
	 */
	public static String readString(final InputStream in) throws IOException {

		FastStringWriter stringWriter = new FastStringWriter();
		// The reader is not closed, so in stays open. Bytes are decoded with the platform default
		// charset.
		copyChars(new InputStreamReader(in), stringWriter);
		return stringWriter.toString();
	}
}
