/*
 * Changes local dimming with a localDimmingControl JSON-RPC POST. After confirming the reply is
 * JSON without a JSON-RPC error, it updates the stored localDimming value through updateFromJson,
 * together with its label list.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetlocaldimmingCommand extends Command {
    /**
     * Low, Standard and High are passed to updateFromJson. run does not restrict the string it
     * sends to these values.
     */
    private static final String[] LOCAL_DIMMING_ENUM_VALUES = {
            "Low",
            "Standard",
            "High"
    };

    public SetlocaldimmingCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String localDimming) {
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"localDimmingControl\",\"params\":{\"localDimming\":\"%s\"},\"id\":1}", localDimming);
        // Only a JSON content-type header is set, and the request body is the JSON-RPC text built
        // above.
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setLocalDimming");
            return;
        }
        // An error reply logs the full body and skips the update.
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setLocalDimming: {}", response);
            return;
        }

        updateFromJson("localDimming", localDimming, LOCAL_DIMMING_ENUM_VALUES);
    }
}
