/*
 * Sets the green component of a custom color space as an integer through a JSON-RPC POST to the
 * root path. The request goes out through the connection handler, and its deserializer parses the
 * reply. A reply that is non-JSON or a JSON-RPC error is only logged, and the value is not
 * recorded.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcolorspacegreenCommand extends Command {

    public SetcolorspacegreenCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(int colorspacegreen) {
        // Unquoted %d under a dotted key, e.g. "colorSpace.Green":5; no range check before
        // sending.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"colorSpace.GreenControl\",\"params\":{\"colorSpace.Green\":%d},\"id\":1}", colorspacegreen);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setColorSpaceGreen");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setColorSpaceGreen: {}", response);
            return;
        }
        // Recorded under the dotless key after both checks pass, using the argument as sent.
        updateFromJson("colorSpaceGreen", colorspacegreen);
    }



}
