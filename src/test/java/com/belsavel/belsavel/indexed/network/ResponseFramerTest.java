/*
 * ResponseFramer, which both byte streams rest on: received chunks are cut into whole lines at the
 * earliest CR, LF or CRLF, partial lines wait for the rest, empty lines are dropped, and a line
 * whose listener throws is still consumed.
 */
package com.belsavel.belsavel.indexed.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belsavel.belsavel.indexed.network.framing.ResponseFramer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResponseFramerTest {

    @Test
    void cutsChunksIntoLinesAtAnyTerminator() {
        List<String> frames = new ArrayList<>();
        ResponseFramer framer = new ResponseFramer(ResponseFramer.createCheckPointFromTransportProtocol(), frames::add);
        framer.handleReceive(bytes("PWR=1\r\nVO"));
        assertEquals(List.of("PWR=1"), frames);
        framer.handleReceive(bytes("L=20\n\r\nA\rB\r\n\u00e9\n"));
        byte[] reused = bytes("C\nignored");
        framer.handleReceive(2, reused);
        assertEquals(List.of("PWR=1", "VOL=20", "A", "B", "\u00e9", "C"), frames);
    }

    @Test
    void aListenerThatThrowsStillGetsEachLaterLineOnce() {
        List<String> frames = new ArrayList<>();
        ResponseFramer framer = new ResponseFramer(ResponseFramer.createCheckPointFromTransportProtocol(), line -> {
            frames.add(line);
            if (line.equals("A")) {
                throw new IllegalStateException("listener failed");
            }
        });
        framer.handleReceive(bytes("A\r\nB\r\n"));
        assertEquals(List.of("A", "B"), frames);
        framer.handleReceive(bytes("C\r\n"));
        assertEquals(List.of("A", "B", "C"), frames);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
