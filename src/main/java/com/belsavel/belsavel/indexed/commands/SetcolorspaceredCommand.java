/*
 * Sets the red component of a custom color space as an integer with one JSON-RPC POST to the root
 * path. The shared connection handler sends the request and parses the reply. Only a JSON reply
 * without a JSON-RPC error leads to the value being recorded.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcolorspaceredCommand extends Command {

    public SetcolorspaceredCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(int colorspacered) {
        // The int lands unquoted under the dotted key, e.g. "colorSpace.Red":-3, with no bounds
        // check.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"colorSpace.RedControl\",\"params\":{\"colorSpace.Red\":%d},\"id\":1}", colorspacered);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setColorSpaceRed");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setColorSpaceRed: {}", response);
            return;
        }
        // Dotless key and caller's value; unreachable when either check above returned early.
        updateFromJson("colorSpaceRed", colorspacered);
    }



}
