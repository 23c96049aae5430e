/*
 * Sets color as an integer with one JSON-RPC request posted to the root path through the
 * connection handler. The handler's deserializer turns the reply into a tree. The value is
 * recorded only when that tree exists and is not a JSON-RPC error; either failure only logs a
 * warning.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcolorCommand extends Command {

    public SetcolorCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(int color) {
        // Unquoted %d yields a JSON number such as "color":30; no bounds are enforced here.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"colorControl\",\"params\":{\"color\":%d},\"id\":1}", color);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setColor");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setColor: {}", response);
            return;
        }
        // Passes the argument rather than a value from the reply, and only after the reply has
        // passed both checks.
        updateFromJson("color", color);
    }



}
