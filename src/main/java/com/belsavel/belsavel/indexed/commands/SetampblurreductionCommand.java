/*
 * Sets the blur-reduction level with an AMP.blurReductionControl JSON-RPC request. When the reply
 * is valid JSON and carries no JSON-RPC error, the requested value is mirrored into the adapter as
 * ampBlurReduction. A reply that is not JSON or has an error is only logged.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetampblurreductionCommand extends Command {

    public SetampblurreductionCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String ampblurreduction) {
        // The value is sent as a quoted JSON string, whatever its content.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"AMP.blurReductionControl\",\"params\":{\"AMP.blurReduction\":\"%s\"},\"id\":1}", ampblurreduction);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setAmpBlurReduction");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setAmpBlurReduction: {}", response);
        } else {
            // The adapter gets the requested value, not anything read from the reply. With no enum
            // list it passes through convertJsonValue: On gives true, 3 gives the Integer 3, and
            // other text stays a string after a warning.
            updateFromJson("ampBlurReduction", ampblurreduction);
        }

	}

}
