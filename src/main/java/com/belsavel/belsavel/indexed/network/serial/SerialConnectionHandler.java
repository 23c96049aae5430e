/*
 * Carries the driver's traffic over a serial port, opened with jSerialComm. What the port receives
 * is cut into lines by one ResponseFramer, and each line goes to BelsavelResponses.parseResponse,
 * as on the TCP/UDP stream. A port that will not open is logged, and sends then log and drop;
 * disconnect closes the port and is harmless when nothing is open.
 */
package com.belsavel.belsavel.indexed.network.serial;

import com.belsavel.belsavel.indexed.BelsavelResponses;
import com.belsavel.belsavel.indexed.network.framing.FramedStreamHandler;
import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerialConnectionHandler extends FramedStreamHandler {
    private static final Logger log = LoggerFactory.getLogger(SerialConnectionHandler.class);

    private SerialPort port;

    public SerialConnectionHandler(BelsavelResponses pResponses) {
        super(pResponses);
    }

    public synchronized void initSerialConnection(String portName, int baudRate, int dataBits, String parity, int stopBits) {
        disconnect();
        SerialPort candidate = SerialPort.getCommPort(portName);
        candidate.setComPortParameters(baudRate, dataBits,
                stopBits == 2 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT, parityOf(parity));
        if (!candidate.openPort()) {
            log.error("Cannot open serial port {}", portName);
            return;
        }
        candidate.addDataListener(new SerialPortDataListener() {
            @Override
            public int getListeningEvents() {
                return SerialPort.LISTENING_EVENT_DATA_RECEIVED;
            }

            @Override
            public void serialEvent(SerialPortEvent event) {
                byte[] data = event.getReceivedData();
                handleReceive(data.length, data);
            }
        });
        port = candidate;
        log.info("Serial port {} open at {} baud", portName, baudRate);
    }

    private static int parityOf(String parity) {
        if ("even".equalsIgnoreCase(parity)) {
            return SerialPort.EVEN_PARITY;
        }
        if ("odd".equalsIgnoreCase(parity)) {
            return SerialPort.ODD_PARITY;
        }
        return SerialPort.NO_PARITY;
    }

    @Override
    public void sendCommand(byte[] command) {
        SerialPort open;
        synchronized (this) {
            open = port;
        }
        if (open == null) {
            log.warn("No serial port is open; command not sent");
            return;
        }
        if (open.writeBytes(command, command.length) < 0) {
            log.error("Writing to serial port {} failed", open.getSystemPortName());
        }
    }

    public synchronized void disconnect() {
        if (port != null) {
            port.removeDataListener();
            port.closePort();
            port = null;
        }
    }
}
