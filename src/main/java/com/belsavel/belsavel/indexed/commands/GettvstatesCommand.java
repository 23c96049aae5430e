/*
 * Requests the TV's states with a getTVStates JSON-RPC call that has no params. The reply returned
 * by sendCommand is discarded here.
 */
package com.belsavel.belsavel.indexed.commands;

import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;

import java.util.Map;

public class GettvstatesCommand extends Command {

    public GettvstatesCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run() {
        // With only a template, the varargs overload receives an empty array and formats the
        // template unchanged.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"getTVStates\",\"id\":1}");
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        connectionHandler.sendCommand(msg, "POST", "/", headers);
    }

}
