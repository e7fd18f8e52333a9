package com.sellemex.utils;

import java.io.Serializable;
import java.io.Writer;

/**
 * A char stream that collects its output in a {@link StringBuilder}, which
 * can be used to get the buffer or create a {@link String}.
 * <p>
 * Closing a {@code StringBuilderWriter} has no effect. The methods in this
 * class can be called after the stream has been closed without generating an
 * {@link java.io.IOException}.
 */
public class StringBuilderWriter extends Writer implements Serializable {

    /** The builder object to write output text to. */
    private final StringBuilder builder;

    /**
     * Construct a new {@link StringBuilder} instance with the default
     * capacity.
     */
    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    /**
     * Construct a new {@link StringBuilder} instance with the specified
     * capacity.
     *
     * @param capacity The initial capacity of the <code>StringBuilder</code>
     */
    public StringBuilderWriter(int capacity) {
        // A negative capacity makes StringBuilder throw NegativeArraySizeException.
        this.builder = new StringBuilder(capacity);
    }

    /**
     * Construct a new instance with the specified <code>StringBuilder</code>.
     *
     * @param builder The <code>StringBuilder</code> to use or null
     */
    public StringBuilderWriter(final StringBuilder builder) {
        // A null argument falls back to a new builder, so the builder field is never null.
        this.builder = builder != null ? builder : new StringBuilder();
    }

    /**
     * Append a single character to this Writer.
     *
     * @param value
     *            The character to append
     * @return This writer instance
     */
    @Override
    public Writer append(char value) {
        builder.append(value);
        return this;
    }

    /**
     * Append a character sequence to this Writer.
     *
     * @param value
     *            The character to append
     * @return This writer instance
     */
    @Override
    public Writer append(CharSequence value) {
        // Unlike write(String), a null value here goes to StringBuilder.append, which appends the
        // text "null".
        builder.append(value);
        return this;
    }

    /**
     * Append a portion of a character sequence to the {@link StringBuilder}.
     *
     * @param value
     *            The character to append
     * @param start
     *            The index of the first character
     * @param end
     *            The index of the last character + 1
     *
     * @return This writer instance
     */
    @Override
    public Writer append(CharSequence value, int start, int end) {
        // end is exclusive: start 1 and end 3 on "abcd" append "bc". A bad range throws
        // IndexOutOfBoundsException.
        builder.append(value, start, end);
        return this;
    }

    /**
     * Closing a <code>StringBuilderWriter</code> has no effect. The methods in
     * this class can be called after the stream has been closed without
     * generating an <code>IOException</code>.
     */
    @Override
    public void close() {
        // no action required
    }

    /**
     * Flushing a <code>StringBuilderWriter</code> has no effect. The methods in
     * this class can be called after the stream has been closed without
     * generating an <code>IOException</code>.
     */
    @Override
    public void flush() {
        // no action required
    }

    /**
     * Return the underlying builder.
     *
     * @return The underlying <code>StringBuilder</code>
     */
    public StringBuilder getBuilder() {
        // Returns the live builder, not a copy. Anything appended or deleted through it changes
        // what toString() returns.
        return builder;
    }


    /**
     * Returns {@link StringBuilder#toString()}.
     *
     * @return The contents of the String builder.
     */
    @Override
    public String toString() {
        return builder.toString();
    }

    /**
     * Write a String to the <code>StringBuilder</code>.
     *
     * @param value The value to write
     */
    @Override
    public void write(String value) {
        // A null string is skipped and writes nothing.
        if (value != null) {
            builder.append(value);
        }
    }

    /**
     * Write a portion of a character array to the <code>StringBuilder</code>.
     *
     * @param value
     *            The value to write
     * @param offset
     *            The index of the first character
     * @param length
     *            The number of characters to write
     */
    @Override
    public void write(char[] value, int offset, int length) {
        // A null array is skipped. For a non-null array, offset and length are still range-checked
        // by StringBuilder.append.
        if (value != null) {
            builder.append(value, offset, length);
        }
    }
}
