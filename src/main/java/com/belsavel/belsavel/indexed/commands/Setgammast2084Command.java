/*
 * Sends an integer ST.2084 gamma adjustment as a gamma.ST2084Control JSON-RPC request to endpoint
 * "/". If the device answers with JSON that is not a JSON-RPC error, the value is recorded under
 * gammaSt2084.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class Setgammast2084Command extends Command {
    public Setgammast2084Command(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final int gammaSt2084) {
        // The int is written bare by %d, so -2 gives "gamma.ST2084":-2.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"gamma.ST2084Control\",\"params\":{\"gamma.ST2084\":%d},\"id\":1}", gammaSt2084);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        // The raw response string is kept so that an error reply can be logged verbatim below.
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setGammaSt2084");
            return;
        }
        // This check needs the non-null root confirmed by the previous check.
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setGammaSt2084: {}", response);
            return;
        }

        updateFromJson("gammaSt2084", gammaSt2084);
    }
}
