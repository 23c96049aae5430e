/*
 * Listener of a socket connection: receives the bytes read from the socket and its status changes.
 * ConnectionHandler implements it and routes both to the active byte stream's handler.
 */
package com.belsavel.belsavel.indexed.network.tcp.socket;

public interface ISocketConnectionListener {

    void handleReceive(int bytesReceived, byte[] data);

    void handleSocketStatus(int status);
}
