/*
 * ConnectionHandler carries the driver's requests over a TCP, UDP or serial byte
 * stream, and a reply line received on it, framed by ResponseFramer, updates the adapter. The TCP
 * and UDP peers run in this test on this machine; the serial line is a pseudo-terminal pair made
 * by socat.
 */
package com.belsavel.belsavel.indexed.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amx.mojo.api.driver.DriverContext;
import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ByteStreamTest {
    /**
     * The request ends in CRLF, the terminator the peers read up to.
     */
    private static final String REQUEST = "{\"jsonrpc\":\"2.0\",\"method\":\"getTVStates\",\"id\":1}\r\n";
    /**
     * The reply is cut inside the result object, so the first part alone is not a whole line.
     */
    private static final String REPLY_START = "{\"jsonrpc\":\"2.0\",\"result\":{\"volume\":42,";
    private static final String REPLY_END = "\"inputSource\":\"HDMI4\"},\"id\":1}\r\n";

    private final BelsavelAdapter adapter = new BelsavelAdapter(new DriverContext(Map.of()));
    private final ConnectionHandler handler = new ConnectionHandler(adapter);

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all, for inputSource, the reply's last
     * field. It then checks the exact map, where HDMI4 must become index 4.
     */
    private void awaitState() throws InterruptedException {
        for (int i = 0; i < 100 && !adapter.values().containsKey("inputSource"); i++) {
            Thread.sleep(50);
        }
        assertEquals(Map.of("volume", 42, "inputSource", 4), adapter.values());
    }

    /**
     * Finds the handler's TCP reader thread by its name, so the test can check that disconnect
     * ended it.
     */
    private static boolean readerAlive() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("TcpConnectionHandler-reader") && t.isAlive());
    }

    @Test
    void tcpReplySplitAcrossReadsUpdatesTheAdapter() throws Exception {
        // Port 0 lets the system choose a free port, which the handler is then pointed at.
        try (ServerSocket peer = new ServerSocket(0)) {
            handler.initSocketConnection("localhost", String.valueOf(peer.getLocalPort()), "TCP");
            // The connect made by initSocketConnection waits in the listen backlog, so accept runs
            // after it without losing it.
            try (Socket tv = peer.accept()) {
                handler.sendCommand(bytes(REQUEST));
                BufferedReader in = new BufferedReader(new InputStreamReader(tv.getInputStream(), StandardCharsets.UTF_8));
                // readLine strips the CRLF, so the line is compared with the trimmed request.
                assertEquals(REQUEST.trim(), in.readLine());
                OutputStream out = tv.getOutputStream();
                out.write(bytes(REPLY_START));
                out.flush();
                // After 200 ms with only half a line sent, nothing may have been published; the
                // framer must hold the partial reply.
                Thread.sleep(200);
                assertTrue(adapter.values().isEmpty());
                out.write(bytes(REPLY_END));
                out.flush();
                awaitState();
                handler.disconnect();
                // The reader thread must no longer be alive by the time disconnect has returned.
                assertFalse(readerAlive());
            }
        }
    }

    @Test
    void udpReplyUpdatesTheAdapter() throws Exception {
        try (DatagramSocket peer = new DatagramSocket(0)) {
            // The five-second timeout makes receive fail instead of blocking forever if the
            // request never comes.
            peer.setSoTimeout(5000);
            handler.initSocketConnection("localhost", String.valueOf(peer.getLocalPort()), "UDP");
            handler.sendCommand(bytes(REQUEST), "states");
            DatagramPacket request = new DatagramPacket(new byte[1024], 1024);
            peer.receive(request);
            // One datagram carries the whole request, CRLF included, so it is compared untrimmed.
            assertEquals(REQUEST, new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8));
            byte[] reply = bytes(REPLY_START + REPLY_END);
            // Replying to the request's source address sends the datagram back to the handler's
            // own socket.
            peer.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            awaitState();
            handler.disconnect();
        }
    }

    @Test
    void serialReplyUpdatesTheAdapterAndSendsArrive(@TempDir Path dir) throws Exception {
        Path driverEnd = dir.resolve("ttyDriver");
        Path tvEnd = dir.resolve("ttyTv");
        // socat links two pseudo-terminals and names them through symlinks in the temp dir. Raw
        // mode with echo=0 passes bytes unchanged and sends nothing back to the writer.
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + driverEnd, "pty,raw,echo=0,link=" + tvEnd)
                .redirectErrorStream(true).start();
        try {
            // Waits up to about five seconds for socat to create both links before the driver
            // opens its end.
            for (int i = 0; i < 100 && !(Files.exists(driverEnd) && Files.exists(tvEnd)); i++) {
                Thread.sleep(50);
            }
            handler.initSerialConnection(driverEnd.toString(), 9600, 8, "None", 1);
            // The test plays the TV on the other end, reading what the driver sends and writing
            // the reply.
            try (FileInputStream fromDriver = new FileInputStream(tvEnd.toFile());
                 FileOutputStream toDriver = new FileOutputStream(tvEnd.toFile())) {
                handler.sendCommand(bytes(REQUEST));
                // readLine blocks, so it runs on another thread and is bounded by the five-second
                // get below.
                CompletableFuture<String> line = CompletableFuture.supplyAsync(() -> {
                    try {
                        return new BufferedReader(new InputStreamReader(fromDriver, StandardCharsets.UTF_8)).readLine();
                    } catch (Exception e) {
                        // Returning the exception text makes the equality check fail with the
                        // cause shown.
                        return e.toString();
                    }
                });
                assertEquals(REQUEST.trim(), line.get(5, TimeUnit.SECONDS));
                toDriver.write(bytes(REPLY_START + REPLY_END));
                toDriver.flush();
                awaitState();
            }
        } finally {
            // Runs even when an assertion fails, so the port is closed and the socat process does
            // not outlive the test.
            handler.disconnect();
            socat.destroy();
        }
    }
}
