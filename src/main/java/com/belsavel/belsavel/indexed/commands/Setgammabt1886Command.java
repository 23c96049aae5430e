/*
 * Sends a gamma.BT1886Control JSON-RPC POST to the root endpoint. Once the reply proves to be JSON
 * and not an error, it stores the integer through updateFromJson under the gammaBt1886 key.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class Setgammabt1886Command extends Command {
    public Setgammabt1886Command(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final int gammaBt1886) {
        // The %d placeholder writes the int unquoted, so 3 becomes "gamma.BT1886":3 rather than a
        // string.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"gamma.BT1886Control\",\"params\":{\"gamma.BT1886\":%d},\"id\":1}", gammaBt1886);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setGammaBt1886");
            return;
        }
        // This is checked only after the null test, since isJsonRpcError needs a parsed tree. An
        // error reply is logged whole and nothing is stored.
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setGammaBt1886: {}", response);
            return;
        }

        updateFromJson("gammaBt1886", gammaBt1886);
    }
}
