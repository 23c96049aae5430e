/*
 * Sends a multiviewControl JSON-RPC request carrying a free-form mode string. The string is stored
 * via updateFromJson when the response is JSON and not a JSON-RPC error.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

/**
 * No label list is defined, so this class uses the two-argument form of updateFromJson.
 */
public class SetmultiviewmodeCommand extends Command {
    public SetmultiviewmodeCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String multiviewMode) {
        // The string is placed inside quotes in the multiviewMode parameter, and the id is fixed
        // at 1.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"multiviewControl\",\"params\":{\"multiviewMode\":\"%s\"},\"id\":1}", multiviewMode);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        // The method stops on a non-JSON reply, so the stored multiviewMode is left as it was.
        if (root == null) {
            log.warn("Non-JSON response for setMultiviewMode");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setMultiviewMode: {}", response);
            return;
        }

        updateFromJson("multiviewMode", multiviewMode);
    }
}
