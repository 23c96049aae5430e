/*
 * Sends an RVUSourceControl JSON-RPC request that selects a device by name and id. The reply is
 * used only to choose a log line: a warning when it is not JSON or carries a JSON-RPC error, and a
 * debug note otherwise. The adapter is never updated.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class RvusourcecontrolsetCommand extends Command {

    public RvusourcecontrolsetCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String devicename, final String deviceid) {
        // Here both the name and the id are quoted strings. ExternalspeakersetCommand, by
        // contrast, sends its deviceId as a bare number.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"RVUSourceControl\",\"params\":{\"deviceName\":\"%s\",\"deviceId\":\"%s\"},\"id\":1}", devicename, deviceid);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        // A null tree means the reply was not JSON, so the method returns before checking for a
        // JSON-RPC error.
        if (root == null) {
            log.warn("Non-JSON response for rvuSourceControlSet");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for rvuSourceControlSet: {}", response);
        } else {
            log.debug("No param updates for rvuSourceControlSet");
        }

	}

}
