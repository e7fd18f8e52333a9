package com.evdavan.pay.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A thread-safe output stream that stores data in a byte array and expands when it is full. The {@code toByteArray}
 * method then returns an array that is large enough.
 */
public final class ExpandableByteStream extends OutputStream {

    private static final byte[] EMPTY_BUFFER = new byte[0];

    private final List<byte[]> buffers = new ArrayList<byte[]>();
    /**
     * Total bytes written across all chunks.
     */
    private int count;
    private int bufferIndex;
    /**
     * Absolute stream position of currentBuffer[0]; count - bufferStart is the write position
     * inside currentBuffer.
     */
    private int bufferStart;
    private byte[] currentBuffer;

    /** Creates a new expandable byte buffer with a default capacity of 1024 bytes. */
    public ExpandableByteStream() {
        synchronized (this) {
            addBuffer(1024);
        }
    }

    /**
     * preferredSize is the total byte count that must fit. Example: with a full 1024-byte chunk
     * and 5000 bytes wanted in total, the new chunk is max(2048, 5000 - 0) = 5000 bytes, and
     * bufferStart becomes 1024.
     */
    private void addBuffer(int preferredSize) {
        if (bufferIndex < buffers.size() - 1) {
            // there is already another (pre-allocated) buffer available, just move to that one
            bufferStart += currentBuffer.length;
            bufferIndex++;
            currentBuffer = buffers.get(bufferIndex);
        } else {
            // create a new buffer to meet the expectation, scale with the existing buffer size
            // (but keep meeting the preferred size in case we are way off)
            int newBufferSize;
            if (currentBuffer == null) {
                newBufferSize = preferredSize;
                bufferStart = 0;
            } else {
                newBufferSize = Math.max(currentBuffer.length << 1, preferredSize - bufferStart);
                bufferStart += currentBuffer.length;
            }

            bufferIndex++;
            currentBuffer = new byte[newBufferSize];
            buffers.add(currentBuffer);
        }
    }

    /**
     * Returns a copy of the buffer this output stream writes to.
     *
     * @return a copied array that includes all previously written data
     */
    public synchronized byte[] toByteArray() {
        // Every empty stream returns the same zero-length array.
        if (count == 0) {
            return EMPTY_BUFFER;
        }

        byte[] newBuf = new byte[count];
        int pos = 0;
        int remaining = count;
        for (byte[] buf : buffers) {
            // Only the last used chunk is partly filled, so copying stops once count bytes have
            // been taken.
            int c = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newBuf, pos, c);
            pos += c;
            remaining -= c;
            if (remaining == 0) {
                break;
            }
        }
        return newBuf;
    }

    /** Does nothing. */
    @Override
    public void close() throws IOException {
        // does not need to close the stream
    }

    /**
     * Converts the aggregated contents back to a string.
     *
     * @return A String converted from the stored bytes, using the default character set.
     */
    @Override
    public String toString() {
        return new String(toByteArray());
    }

    @Override
    public synchronized void write(int oneByte) {
        int offset = count - bufferStart;
        // The current chunk is full, so the byte goes at index 0 of a new chunk.
        if (offset == currentBuffer.length) {
            addBuffer(count + 1);
            offset = 0;
        }
        currentBuffer[offset] = (byte) oneByte;
        count++;
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        // The sum checks catch int overflow of offset + length. Validation runs before the lock is
        // taken.
        if ((offset < 0) || (offset > data.length) || (length < 0) || ((offset + length) > data.length)
                || ((offset + length) < 0)) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return;
        }
        synchronized (this) {
            int newCount = count + length;
            int remaining = length;
            int inBufferPos = count - bufferStart;
            while (remaining > 0) {
                int part = Math.min(remaining, currentBuffer.length - inBufferPos);
                // offset + length - remaining is the source position of the first byte not yet
                // copied.
                System.arraycopy(data, offset + length - remaining, currentBuffer, inBufferPos, part);
                remaining -= part;
                if (remaining > 0) {
                    addBuffer(newCount);
                    inBufferPos = 0;
                }
            }
            // count is updated only after every chunk is filled; inside the loop, inBufferPos
            // tracks the position.
            count = newCount;
        }
    }
}
