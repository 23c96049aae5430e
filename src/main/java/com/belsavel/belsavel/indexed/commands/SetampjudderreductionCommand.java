/*
 * Sets the judder-reduction level with an AMP.judderReductionControl JSON-RPC request that carries
 * an int. After a reply that is valid JSON and has no JSON-RPC error, the same value is stored in
 * the adapter as ampJudderReduction. A reply that is not JSON or has an error is only logged.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetampjudderreductionCommand extends Command {

    public SetampjudderreductionCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final int ampjudderreduction) {
        // The int is formatted with %d and sent as a bare JSON number, unlike the quoted values of
        // the other AMP commands.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"AMP.judderReductionControl\",\"params\":{\"AMP.judderReduction\":%d},\"id\":1}", ampjudderreduction);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setAmpJudderReduction");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setAmpJudderReduction: {}", response);
        } else {
            // The int is boxed to an Integer, which convertJsonValue returns unchanged, so the
            // adapter receives the requested number exactly.
            updateFromJson("ampJudderReduction", ampjudderreduction);
        }

	}

}
