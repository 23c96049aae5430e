/*
 * Sets auto motion plus through one JSON-RPC POST to the root path, using the connection handler
 * for both sending and parsing. Each call sends a fixed request id of 1. Local state is updated
 * only when the reply parses as JSON and is not flagged as a JSON-RPC error; otherwise the problem
 * is logged and run returns.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetautomotionplusCommand extends Command {

    /**
     * Three labels handed to updateFromJson on success; the string sent is not matched against
     * them, so any text goes to the device.
     */
    private static final String[] AUTO_MOTION_PLUS_ENUM_VALUES = new String[] {
            "Off", "Auto", "Custom"};

    public SetautomotionplusCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(java.lang.String automotionplus) {
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"autoMotionPlusControl\",\"params\":{\"autoMotionPlus\":\"%s\"},\"id\":1}", automotionplus);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        // A null tree means the reply could not be read as JSON, and returning here skips the
        // update.
        if (root == null) {
            log.warn("Non-JSON response for setAutoMotionPlus");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setAutoMotionPlus: {}", response);
            return;
        }
        // Uses the caller's value, so what is recorded is the request, not a value the reply
        // confirmed.
        updateFromJson("autoMotionPlus", automotionplus, AUTO_MOTION_PLUS_ENUM_VALUES);
    }



}
