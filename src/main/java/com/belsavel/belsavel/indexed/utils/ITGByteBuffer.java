/*
 * A growable byte buffer. Commands build their messages in it, and ResponseFramer keeps the bytes
 * received but not yet framed in it, searching it for headers and terminators and deleting what it
 * has consumed. Positions are zero-based; ranges include start and exclude end; searches answer -1
 * when the pattern is absent. Text is appended as UTF-8.
 */
package com.belsavel.belsavel.indexed.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ITGByteBuffer {
    private static final Logger log = LoggerFactory.getLogger(ITGByteBuffer.class);
    private byte[] data = new byte[64];
    private int length;

    public void append(byte[] bytes, int offset, int count) {
        if (length + count > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, length + count));
        }
        System.arraycopy(bytes, offset, data, length, count);
        length += count;
    }

    public void append(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        append(bytes, 0, bytes.length);
    }

    public void clear() {
        length = 0;
    }

    public int length() {
        return length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, length);
    }

    /**
     * Removes the bytes from start up to end and shifts the rest down, so the byte that stood at
     * end is at start afterwards.
     */
    public void delete(int start, int end) {
        if (start < 0 || end > length || start > end) {
            throw new IndexOutOfBoundsException("delete(" + start + ", " + end + ") of " + length);
        }
        System.arraycopy(data, end, data, start, length - end);
        length -= end - start;
    }

    /**
     * The first position at or after from where pattern starts, or -1.
     */
    public int indexOfBytes(byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= length - pattern.length; i++) {
            if (Arrays.equals(data, i, i + pattern.length, pattern, 0, pattern.length)) {
                return i;
            }
        }
        return -1;
    }

    public int indexof(byte[] pattern) {
        return indexOfBytes(pattern, 0);
    }

    /**
     * A new buffer holding a copy of the bytes from start up to end.
     */
    public ITGByteBuffer substring(int start, int end) {
        if (start < 0 || end > length || start > end) {
            throw new IndexOutOfBoundsException("substring(" + start + ", " + end + ") of " + length);
        }
        ITGByteBuffer part = new ITGByteBuffer();
        part.append(data, start, end - start);
        return part;
    }
}
