/*
 * Sends a JSON-RPC 2.0 request that sets art mode and records the requested value once the reply
 * is accepted. run builds the request body and posts it to the root path with JSON headers through
 * the shared connection handler. It then parses the reply with that handler's deserializer and
 * stops early unless the reply is JSON and not a JSON-RPC error.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetartmodeCommand extends Command {

    /**
     * Labels passed to updateFromJson together with the value; run never checks its argument
     * against them before sending.
     */
    private static final String[] ART_MODE_ENUM_VALUES = new String[] {
            "Art mode off", "Art mode on"};

    public SetartmodeCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(java.lang.String artmode) {
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"artModeControl\",\"params\":{\"artMode\":\"%s\"},\"id\":1}", artmode);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setArtMode");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setArtMode: {}", response);
            return;
        }
        // Reached only after both checks pass, and it passes the argument itself, not anything
        // read from the reply.
        updateFromJson("artMode", artmode, ART_MODE_ENUM_VALUES);
    }



}
