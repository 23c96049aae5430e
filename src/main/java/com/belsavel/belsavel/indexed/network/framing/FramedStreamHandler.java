/*
 * The part the TCP/UDP and serial handlers share: one ResponseFramer that cuts what the stream
 * receives into lines and hands each to BelsavelResponses.parseResponse, and the receive, status
 * and send-with-id calls that ConnectionHandler routes to whichever stream is active. A subclass
 * opens its stream and writes the bytes in sendCommand(byte[]).
 */
package com.belsavel.belsavel.indexed.network.framing;

import com.belsavel.belsavel.indexed.BelsavelResponses;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FramedStreamHandler {
    private static final Logger log = LoggerFactory.getLogger(FramedStreamHandler.class);

    private final ResponseFramer framer;

    protected FramedStreamHandler(BelsavelResponses pResponses) {
        framer = new ResponseFramer(ResponseFramer.createCheckPointFromTransportProtocol(), pResponses::parseResponse);
    }

    public abstract void sendCommand(byte[] command);

    public void sendCommand(byte[] command, String id) {
        log.debug("Sending command {}", id);
        sendCommand(command);
    }

    public void handleReceive(int bytesReceived, byte[] data) {
        framer.handleReceive(bytesReceived, data);
    }

    public void handleReceive(byte[] data) {
        framer.handleReceive(data);
    }

    public void handleSocketStatus(int status) {
        log.info("{} status {}", getClass().getSimpleName(), status);
    }
}
