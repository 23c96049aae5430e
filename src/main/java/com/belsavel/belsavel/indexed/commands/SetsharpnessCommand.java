/*
 * Sends an integer sharpness level as a sharpnessControl JSON-RPC POST. It records the level
 * through updateFromJson under sharpness only when the reply is JSON and not a JSON-RPC error.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetsharpnessCommand extends Command {
    public SetsharpnessCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final int sharpness) {
        // %d writes the int unquoted, so 10 becomes "sharpness":10, and no range check is made.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"sharpnessControl\",\"params\":{\"sharpness\":%d},\"id\":1}", sharpness);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        // A non-JSON reply ends the call without touching the stored value.
        if (root == null) {
            log.warn("Non-JSON response for setSharpness");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setSharpness: {}", response);
            return;
        }

        // No label list is passed for this numeric value.
        updateFromJson("sharpness", sharpness);
    }
}
