/*
 * Carries the driver's traffic over a TCP or UDP socket (java.net only). What the socket receives
 * is cut into lines by one ResponseFramer, and each line goes to BelsavelResponses.parseResponse,
 * so a reply on this stream updates the adapter as an HTTP reply does. TCP opens a socket to
 * host:port with a reader thread; UDP opens a datagram socket that sends to host:port and receives
 * on its own port, or on receivePort after joining a multicast group when one is given.
 * disconnect closes whatever is open and waits for the reader to end; it is harmless when nothing
 * is open.
 */
package com.belsavel.belsavel.indexed.network.tcp;

import com.belsavel.belsavel.indexed.BelsavelResponses;
import com.belsavel.belsavel.indexed.network.framing.FramedStreamHandler;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TcpConnectionHandler extends FramedStreamHandler {
    private static final Logger log = LoggerFactory.getLogger(TcpConnectionHandler.class);
    private static final int CONNECT_TIMEOUT_MS = 5000;

    /** Reads one chunk into the buffer and answers its length, or -1 at the end of the stream. */
    private interface ChunkSource {
        int read(byte[] buffer) throws IOException;
    }

    private Socket tcpSocket;
    private DatagramSocket udpSocket;
    private MulticastSocket multicastSocket;
    private SocketAddress udpTarget;
    private Thread reader;

    public TcpConnectionHandler(BelsavelResponses pResponses) {
        super(pResponses);
    }

    public synchronized void initSocketConnection(String host, String port, String type,
                                                  int localPort, String multicastAddress, int receivePort) {
        disconnect();
        try {
            int remotePort = Integer.parseInt(port.trim());
            if ("UDP".equalsIgnoreCase(type)) {
                udpSocket = localPort > 0 ? new DatagramSocket(localPort) : new DatagramSocket();
                udpTarget = new InetSocketAddress(host, remotePort);
                if (multicastAddress != null && !multicastAddress.isEmpty()) {
                    multicastSocket = new MulticastSocket(receivePort);
                    multicastSocket.joinGroup(new InetSocketAddress(InetAddress.getByName(multicastAddress), 0), null);
                }
                DatagramSocket receiveSocket = multicastSocket != null ? multicastSocket : udpSocket;
                startReader(buffer -> {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    receiveSocket.receive(packet);
                    return packet.getLength();
                });
            } else {
                tcpSocket = new Socket();
                if (localPort > 0) {
                    tcpSocket.bind(new InetSocketAddress(localPort));
                }
                tcpSocket.connect(new InetSocketAddress(host, remotePort), CONNECT_TIMEOUT_MS);
                InputStream in = tcpSocket.getInputStream();
                startReader(in::read);
            }
            log.info("{} connection to {}:{} open", type, host, port);
        } catch (IOException | RuntimeException e) {
            log.error("Cannot open {} connection to {}:{}: {}", type, host, port, e.toString());
            disconnect();
        }
    }

    private void startReader(ChunkSource source) {
        reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                int count;
                while ((count = source.read(buffer)) >= 0) {
                    handleReceive(count, buffer);
                }
                log.info("Connection closed by the peer");
            } catch (IOException e) {
                log.info("Reader stopped: {}", e.toString());
            }
        }, "TcpConnectionHandler-reader");
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    public void sendCommand(byte[] command) {
        try {
            Socket tcp;
            DatagramSocket udp;
            SocketAddress target;
            synchronized (this) {
                tcp = tcpSocket;
                udp = udpSocket;
                target = udpTarget;
            }
            if (tcp != null) {
                tcp.getOutputStream().write(command);
                tcp.getOutputStream().flush();
            } else if (udp != null) {
                udp.send(new DatagramPacket(command, command.length, target));
            } else {
                log.warn("No socket is open; command not sent");
            }
        } catch (IOException e) {
            log.error("Sending the command failed: {}", e.toString());
        }
    }

    public synchronized void disconnect() {
        close(tcpSocket);
        close(udpSocket);
        close(multicastSocket);
        tcpSocket = null;
        udpSocket = null;
        multicastSocket = null;
        udpTarget = null;
        if (reader != null && reader != Thread.currentThread()) {
            try {
                reader.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        reader = null;
    }

    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            log.debug("Close failed: {}", e.toString());
        }
    }
}
