/*
 * Splits a stream of received byte chunks into whole text responses. Each chunk is appended to
 * receiveBuffer, and parseHeaderAndFooter repeatedly cuts off everything up to the earliest CR/LF
 * terminator. It strips trailing CR and LF, decodes the text as UTF-8 and passes it to the
 * listener. Bytes after the last terminator stay buffered until a later chunk completes them.
 * FRAMING_MODE is fixed to "delimiter", so the header_length, fixed_length and datagram branches
 * exist but are never taken. A non-empty CheckPoint header marks where a frame may start, and
 * anything before it is discarded.
 */
package com.belsavel.belsavel.indexed.network.framing;

import com.belsavel.belsavel.indexed.utils.CheckPoint;
import com.belsavel.belsavel.indexed.utils.ITGByteBuffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Response framing.
 *
 * <p>Raw received bytes are appended to a buffer. This class extracts complete
 * responses using framing metadata (e.g. delimiter/length/fixed-length), then
 * forwards each framed response to {@link FramedResponseListener}.</p>
 *
 * <p>This class does not parse command payloads into objects and does not send
 * replies.</p>
 */
public class ResponseFramer {

    private static final Logger log = LoggerFactory.getLogger(ResponseFramer.class);
    /** Delimiter list; the earliest match wins, the longest delimiter at the same position. */
    private static final String[] DELIMITERS = new String[]{"\r\n", "\n", "\r"};
    /** Framing mode: delimiter | header_length | fixed_length | datagram. */
    private static final String FRAMING_MODE = "delimiter";
    /** Reserved model contexts: header_length/fixed_length/datagram. */
    private static final int LENGTH_OFFSET = 0;
    /**
     * Number of bytes read as the length field in header_length mode; with 1, a frame's payload
     * length ranges from 0 to 255.
     */
    private static final int LENGTH_WIDTH = 1;
    /**
     * Only "little" reverses the byte order when reading the length field; "big" or any other
     * value reads the first byte as most significant.
     */
    private static final String LENGTH_ENDIAN = "big";
    /** header_length mode only; reserved and not applied while FRAMING_MODE=delimiter. */
    private static final boolean LENGTH_INCLUDES_CHECKSUM = false;
    /** fixed_length mode only; reserved and not applied while FRAMING_MODE=delimiter. */
    private static final int FIXED_LENGTH = 0;
    /** Checksum width: header_length mode only. */
    private static final int CHECKSUM_WIDTH = 0;
    /** Reserved; not applied. */
    private static final boolean EXACT_TEXT_DELIMITER = false;
    /** Reserved; not applied. */
    private static final boolean BINARY_WIRE = false;

    /**
     * Receives each frame as UTF-8 text. On the delimiter and datagram paths, trailing CR/LF has
     * already been removed.
     */
    public interface FramedResponseListener {
        void onFramedResponse(String responseData);
    }

    private final CheckPoint point;
    private final FramedResponseListener listener;
    /**
     * Holds bytes not yet consumed as part of a complete frame, carried across handleReceive
     * calls.
     */
    private final ITGByteBuffer receiveBuffer = new ITGByteBuffer();

    public ResponseFramer(CheckPoint point, FramedResponseListener listener) {
        this.point = point;
        this.listener = listener;
    }

    /**
     * An empty header makes findNextHeader return 0, so every buffer position can start a frame.
     * The footer field is set to CRLF, but terminator matching here uses DELIMITERS, not
     * point.footer.
     */
    public static CheckPoint createCheckPointFromTransportProtocol() {
        CheckPoint point = new CheckPoint();
        point.header = wireLiteralBuffer("");
        point.footer = wireLiteralBuffer("\r\n");
        return point;
    }

    /**
     * Only the first bytesReceived bytes of data are used, so a larger reusable read array works.
     * Null data or a non-positive count is ignored.
     */
    public synchronized void handleReceive(int bytesReceived, byte[] data) {
        if (data == null || bytesReceived <= 0) {
            return;
        }

        log.info("handleReceive(" + bytesReceived + " bytes)");

        // In datagram mode, each call is treated as one whole frame and nothing is buffered.
        if ( "datagram".equals(FRAMING_MODE) ) {
            byte[] frameBytes = new byte[bytesReceived];
            System.arraycopy(data, 0, frameBytes, 0, bytesReceived);
            String responseData = frameToString(frameBytes);
            // Strips every trailing CR and LF; for example, "OK\r\n\r" becomes "OK".
            while (responseData.endsWith("\r") || responseData.endsWith("\n")) {
                responseData = responseData.substring(0, responseData.length() - 1);
            }
            if (!responseData.isEmpty()) {
                dispatchResponse(responseData);
            }
            return;
        }

        // Appending before parsing lets a terminator that arrives in a later chunk complete a
        // partial line already buffered.
        receiveBuffer.append(data, 0, bytesReceived);
        parseHeaderAndFooter(point, receiveBuffer);
    }

    public void handleReceive(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        handleReceive(data.length, data);
    }

    protected void parseHeaderAndFooter(CheckPoint currentPoint, ITGByteBuffer responseBuffer) {
        if ( "header_length".equals(FRAMING_MODE) ) {
            parseHeaderLength(responseBuffer);
            return;
        }
        if ( "fixed_length".equals(FRAMING_MODE) ) {
            parseFixedLength(responseBuffer);
            return;
        }


        try {
            int stx_index = findNextHeader(currentPoint, responseBuffer);
            FooterMatch footer = findNextFooter(responseBuffer);

            while (stx_index > -1 && footer.index > -1) {
                // Bytes before the header are junk and are deleted. Both indices are recomputed
                // because the delete shifts all positions.
                if (stx_index > 0) {
                    responseBuffer.delete(0, stx_index);
                    stx_index = findNextHeader(currentPoint, responseBuffer);
                    footer = findNextFooter(responseBuffer);
                }

                if (stx_index > -1 && footer.index > -1) {
                    // The terminator is included in the decoded text and trimmed afterwards.
                    // Example: buffer "PWR=1\r\nVOL" gives footer (5,2) and frameEnd 7. "PWR=1" is
                    // dispatched, and "VOL" stays buffered.
                    int frameEnd =  footer.index + footer.length;
                    byte[] frameBytes =  responseBuffer.substring(0, frameEnd).toByteArray();
                    String responseData = frameToString(frameBytes);
                    while (responseData.endsWith("\r") || responseData.endsWith("\n")) {
                        responseData = responseData.substring(0, responseData.length() - 1);
                    }
                    // A bare terminator yields an empty string, which is consumed from the buffer
                    // but never dispatched.
                    if (!responseData.isEmpty()) {
                        dispatchResponse(responseData);
                    }

                    responseBuffer.delete(0, frameEnd);
                    stx_index = findNextHeader(currentPoint, responseBuffer);
                    footer = findNextFooter(responseBuffer);
                }
            }
        } catch (Exception e) {
            // Any exception ends this pass and is only logged. Bytes not yet deleted stay in
            // receiveBuffer.
            log.error("parseHeaderAndFooter error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Example for "A\r\nB": "\r\n" is found at 1 with length 2, "\n" at 2, and "\r" at 1 with
     * length 1. "\r" is not longer at the same index, so the result is (1,2).
     */
    private FooterMatch findNextFooter(ITGByteBuffer buffer) {
        int bestIndex = -1;
        int bestLength = 0;

        for (String delimiter : DELIMITERS) {
            if (delimiter == null || delimiter.isEmpty()) {
                continue;
            }
            byte[] delimBytes =wireBytes(delimiter);
            int pos = buffer.indexOfBytes(delimBytes, 0);
            if (pos < 0) {
                continue;
            }
            boolean earlier = bestIndex < 0 || pos < bestIndex;
            boolean longerAtSameIndex = pos == bestIndex && delimBytes.length > bestLength;
            if (earlier || longerAtSameIndex) {
                bestIndex = pos;
                bestLength = delimBytes.length;
            }
        }

        // Returns index -1 and length 0 when no delimiter is present; the caller then waits for
        // more data.
        return new FooterMatch(bestIndex, bestLength);
    }

    /**
     * The caller treats a negative result as "no header yet" and stops framing.
     */
    private int findNextHeader(CheckPoint currentPoint, ITGByteBuffer buffer) {
        if (currentPoint == null || currentPoint.header == null || currentPoint.header.length() == 0) {
            return 0;
        }
        return buffer.indexof(currentPoint.header.toByteArray());
    }

    /**
     * Example with an empty header, offset 0, width 1 and no checksum: bytes 03 41 42 43 give
     * dataLength 3 and frameEnd 4. All four bytes, length byte included, are dispatched.
     */
    private void parseHeaderLength(ITGByteBuffer responseBuffer) {
        while (true) {
            // A fresh snapshot is taken each iteration because the delete at the end of the loop
            // shifts the buffer.
            byte[] data = responseBuffer.toByteArray();
            int headerPos = 0;
            if (point != null && point.header != null && point.header.length() > 0) {
                headerPos = responseBuffer.indexof(point.header.toByteArray());
                if (headerPos < 0) {
                    return;
                }
            }

            int lengthPos = headerPos + LENGTH_OFFSET;
            if (data.length < lengthPos + LENGTH_WIDTH) {
                return;
            }

            int dataLength = 0;
            for (int i = 0; i < LENGTH_WIDTH; i++) {
                // For little-endian, bytes are read last to first so the shift-accumulate loop
                // still builds the value most-significant first.
                int byteIndex = "little".equals(LENGTH_ENDIAN) ? ((LENGTH_WIDTH - 1) - i) : i;
                dataLength = (dataLength << 8) | (data[lengthPos + byteIndex] & 0xff);
            }

            // The checksum width is added to the frame end only when the length field does not
            // already count it.
            int trailingChecksum = LENGTH_INCLUDES_CHECKSUM ? 0 : CHECKSUM_WIDTH;
            int frameEnd = lengthPos + LENGTH_WIDTH + dataLength + trailingChecksum;
            if (data.length < frameEnd) {
                return;
            }

            dispatchBytes(Arrays.copyOfRange(data, headerPos, frameEnd));

            // Deleting from 0 also discards any bytes that preceded the header.
            responseBuffer.delete(0, frameEnd);
        }
    }

    private void parseFixedLength(ITGByteBuffer responseBuffer) {
    }

    /**
     * Unlike the delimiter path, no trailing CR/LF is stripped here.
     */
    private void dispatchBytes(byte[] frame) {
        String responseData = frameToString(frame);
        if (!responseData.isEmpty()) {
            dispatchResponse(responseData);
        }
    }

    /**
     * Malformed UTF-8 sequences become replacement characters instead of throwing.
     */
    private String frameToString(byte[] frame) {
        return new String(frame, StandardCharsets.UTF_8);
    }

    /**
     * Without a listener, frames are logged and dropped. A listener that throws is logged too, so
     * the callers still remove the frame from the buffer and go on with the next one.
     */
    private void dispatchResponse(String responseData) {
        if (listener != null) {
            try {
                listener.onFramedResponse(responseData);
            } catch (RuntimeException e) {
                log.error("Framed response listener failed on: " + responseData, e);
            }
        } else {
            log.error("Framed response listener is not initialized. Cannot parse: " + responseData);
        }
    }

    /**
     * A null or empty literal yields an empty buffer, which findNextHeader treats as "no header
     * configured".
     */
    private static ITGByteBuffer wireLiteralBuffer(String literal) {
        ITGByteBuffer buffer = new ITGByteBuffer();
        if (literal == null || literal.isEmpty()) {
            return buffer;
        }
        buffer.append(literal);
        return buffer;
    }

    /**
     * Returns an empty array for null or empty input, though findNextFooter already skips empty
     * delimiters before calling this.
     */
    private static byte[] wireBytes(String value) {
        if (value == null || value.isEmpty()) {
            return new byte[0];
        }
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Pairs a terminator's position with its byte length so the caller can cut the frame including
     * the whole terminator.
     */
    private static final class FooterMatch {
        final int index;
        final int length;

        FooterMatch(int index, int length) {
            this.index = index;
            this.length = length;
        }
    }
}
