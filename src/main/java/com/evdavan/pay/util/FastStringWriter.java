/*
 * An unsynchronized Writer that accumulates text in a StringBuilder and returns it from toString;
 * close and flush do nothing, so writing may continue after close.
 */
package com.evdavan.pay.util;

import java.io.Serializable;
import java.io.Writer;

public final class FastStringWriter extends Writer implements Serializable {
    private final StringBuilder buffer;

    public FastStringWriter() {
        this.buffer = new StringBuilder();
    }

    public FastStringWriter(byte initialSize) {
        this.buffer = new StringBuilder(4);
    }

    /**
     * Unlike write(String), a null sequence is not skipped: StringBuilder appends the text "null".
     */
    @Override
    public final Writer append(CharSequence csq) {
        this.buffer.append(csq);
        return this;
    }

    @Override
    public final Writer append(CharSequence csq, int start, int end) {
        this.buffer.append(csq, start, end);
        return this;
    }

    @Override
    public final Writer append(char c) {
        this.buffer.append(c);
        return this;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final String toString() {
        return this.buffer.toString();
    }

    @Override
    public final void write(String str) {
        if (str != null) {
            this.buffer.append(str);
        }
    }

    /**
     * The inherited write(int) and write(char[]) route here; a range outside cbuf throws
     * IndexOutOfBoundsException, while a null array is silently ignored.
     */
    @Override
    public final void write(char[] cbuf, int offset, int length) {
        if (cbuf != null) {
            this.buffer.append(cbuf, offset, length);
        }
    }
}
