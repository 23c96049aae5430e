/*
 * Routes a device adapter's traffic over one of two byte streams, TCP or serial, plus a separate
 * HTTP request channel. The constructor builds one BelsavelResponses and gives it to
 * both the TCP and serial handlers, so parsed replies land in the same place whichever stream
 * carries them. processHttpResponse pushes HTTP replies into that same object. The activeStream
 * field records which byte stream was opened last and picks the target of every send, receive and
 * status call. Opening one stream first disconnects the other, and disconnect() closes everything
 * and resets the field to NONE.
 */
package com.belsavel.belsavel.indexed.network;

import com.belsavel.belsavel.indexed.BelsavelAdapter;
import com.belsavel.belsavel.indexed.BelsavelResponses;
import com.belsavel.belsavel.indexed.network.http.HttpConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;
import com.belsavel.belsavel.indexed.network.serial.SerialConnectionHandler;
import com.belsavel.belsavel.indexed.network.tcp.TcpConnectionHandler;
import com.belsavel.belsavel.indexed.network.tcp.socket.ISocketConnectionListener;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionHandler implements ISocketConnectionListener {

    private static final Logger log = LoggerFactory.getLogger(ConnectionHandler.class);

    /**
     * NONE occurs only after construction or disconnect(). Every dispatch method checks only for
     * SERIAL, so NONE is routed exactly like TCP.
     */
    private enum ActiveStream {NONE, TCP, SERIAL}

    private final BelsavelAdapter adapter;
    private final BelsavelResponses responseHandler;
    private final TcpConnectionHandler tcpHandler;
    private final SerialConnectionHandler serialHandler;
    private final HttpConnectionHandler httpHandler;
    /**
     * Written only by the two stream init paths and disconnect(), and read by every send, receive
     * and status method.
     */
    private ActiveStream activeStream = ActiveStream.NONE;

    public ConnectionHandler(BelsavelAdapter pAdapter) {
        adapter = pAdapter;
        responseHandler = new BelsavelResponses(adapter);
        tcpHandler = new TcpConnectionHandler(responseHandler);
        serialHandler = new SerialConnectionHandler(responseHandler);
        httpHandler = new HttpConnectionHandler();
    }

    /**
     * Delegates to the full overload with localPort 0, no multicast address and receivePort 0.
     */
    public void initSocketConnection(String host, String port, String type) {
        initSocketConnection(host, port, type, 0, null, 0);
    }

    public void initSocketConnection(String host, String port, String type, int localPort) {
        initSocketConnection(host, port, type, localPort, null, 0);
    }

    public void initSocketConnection(String host, String port, String type,
                                     int localPort, String multicastAddress, int receivePort) {
        // The serial link is closed before the flag flips, so only one byte stream stays open and
        // the routing below matches it.
        serialHandler.disconnect();
        activeStream = ActiveStream.TCP;
        tcpHandler.initSocketConnection(host, port, type, localPort, multicastAddress, receivePort);
    }

    /**
     * HTTP setup leaves activeStream alone, so HTTP runs alongside whichever byte stream is
     * active.
     */
    public void initHttpConnection(String baseUrl) {
        httpHandler.initHttpConnection(baseUrl);
    }

    public void initHttpConnection(String baseUrl, String username, String password) {
        httpHandler.initHttpConnection(baseUrl, username, password);
    }

    public void initHttpConnection(String host, String port) {
        httpHandler.initHttpConnection(host, port);
    }

    /**
     * Mirrors the socket path: TCP is closed first, then routing is switched to SERIAL.
     */
    public void initSerialConnection(String portName, int baudRate, int dataBits, String parity, int stopBits) {
        tcpHandler.disconnect();
        activeStream = ActiveStream.SERIAL;
        serialHandler.initSerialConnection(portName, baudRate, dataBits, parity, stopBits);
    }

    /**
     * Goes to the serial handler only when SERIAL is active; with NONE or TCP the TCP handler
     * receives the command.
     */
    public void sendCommand(byte[] command) {
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.sendCommand(command);
        } else {
            tcpHandler.sendCommand(command);
        }
    }

    public void sendCommand(byte[] command, String id) {
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.sendCommand(command, id);
        } else {
            tcpHandler.sendCommand(command, id);
        }
    }

    /**
     * The request blocks until a response string is returned. That same text is fed to the shared
     * response handler and also handed back to the caller.
     */
    public String sendCommand(String msg, String method, String endpoint, Map<String, String> headers) {
        String response = httpHandler.sendCommand(msg, method, endpoint, headers);
        processHttpResponse(response);
        return response;
    }

    /**
     * Drops null input, whitespace-only text such as "  ", and anything the deserializer flags as
     * an error, so parseResponse only sees non-blank, non-error bodies.
     */
    public void processHttpResponse(String response) {
        if (response != null && !response.trim().isEmpty()
                && !httpHandler.getHttpResponseDeserializer().isErrorResponse(response)) {
            responseHandler.parseResponse(response);
        }
    }

    public HttpResponseDeserializer getHttpResponseDeserializer() {
        return httpHandler.getHttpResponseDeserializer();
    }

    public BelsavelAdapter getAdapter() {
        return adapter;
    }

    /**
     * This socket-listener callback still obeys activeStream: while SERIAL is active, incoming
     * bytes go to the serial handler.
     */
    @Override
    public void handleReceive(int bytesReceived, byte[] data) {
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.handleReceive(bytesReceived, data);
        } else {
            tcpHandler.handleReceive(bytesReceived, data);
        }
    }

    public void handleReceive(byte[] data) {
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.handleReceive(data);
        } else {
            tcpHandler.handleReceive(data);
        }
    }

    /**
     * The status is logged before routing, so every status is recorded whichever handler receives
     * it.
     */
    @Override
    public void handleSocketStatus(int status) {
        log.info("handleSocketStatus(" + status + ")");
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.handleSocketStatus(status);
        } else {
            tcpHandler.handleSocketStatus(status);
        }
    }

    /**
     * Closes all three channels regardless of which is active. Clearing the flag afterwards means
     * later sends default to the TCP handler.
     */
    public void disconnect() {
        tcpHandler.disconnect();
        serialHandler.disconnect();
        httpHandler.disconnect();
        activeStream = ActiveStream.NONE;
    }

}
