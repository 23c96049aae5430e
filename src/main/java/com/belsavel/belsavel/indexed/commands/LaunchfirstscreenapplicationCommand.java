/*
 * Sends a firstScreenAppControl JSON-RPC request that launches an application named by the caller.
 * The reply is read only to choose a log line: a warning when it is not JSON or has a JSON-RPC
 * error, and a debug note otherwise. No adapter state is changed.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class LaunchfirstscreenapplicationCommand extends Command {

    public LaunchfirstscreenapplicationCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String applicationname) {
        // The application name goes verbatim between quotes through String.format, so the caller
        // supplies it exactly as it should appear in the JSON string.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"firstScreenAppControl\",\"params\":{\"applicationName\":\"%s\"},\"id\":1}", applicationname);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        // A null tree stops the method before the JSON-RPC error check, which expects a parsed
        // tree.
        if (root == null) {
            log.warn("Non-JSON response for launchFirstScreenApplication");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for launchFirstScreenApplication: {}", response);
        } else {
            log.debug("No param updates for launchFirstScreenApplication");
        }

	}

}
