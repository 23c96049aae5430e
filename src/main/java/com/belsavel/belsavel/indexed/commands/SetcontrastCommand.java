/*
 * Sets contrast as an integer by posting a JSON-RPC request to the root path through the shared
 * connection handler. The handler's deserializer parses the reply. A reply that is not JSON, or
 * that is a JSON-RPC error, is logged and leaves state unchanged.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcontrastCommand extends Command {

    public SetcontrastCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(int contrast) {
        // %d is unquoted, so the value is a JSON number, e.g. "contrast":45; run passes any int.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"contrastControl\",\"params\":{\"contrast\":%d},\"id\":1}", contrast);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setContrast");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setContrast: {}", response);
            return;
        }
        // Reached only after both checks pass; records the argument, not a reply field.
        updateFromJson("contrast", contrast);
    }



}
