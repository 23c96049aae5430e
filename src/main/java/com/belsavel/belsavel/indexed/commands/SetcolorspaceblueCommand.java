/*
 * Sets the blue component of a custom color space as an integer, using a JSON-RPC POST to the root
 * path through the shared connection handler. The reply is parsed by the handler's deserializer.
 * The value is recorded only if the reply is JSON and not a JSON-RPC error.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcolorspaceblueCommand extends Command {

    public SetcolorspaceblueCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(int colorspaceblue) {
        // Both the method name and the parameter key contain a dot, and the int goes in unquoted,
        // e.g. "colorSpace.Blue":10.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"colorSpace.BlueControl\",\"params\":{\"colorSpace.Blue\":%d},\"id\":1}", colorspaceblue);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setColorSpaceBlue");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setColorSpaceBlue: {}", response);
            return;
        }
        // The key given here has no dot, unlike the wire key above, so the two names differ on
        // purpose or not; keep them as they are.
        updateFromJson("colorSpaceBlue", colorspaceblue);
    }



}
