/*
 * Sets the color space to a named option through a JSON-RPC POST to the root path. run sends the
 * string, parses the reply with the connection handler's deserializer, and records the value with
 * its label list only if the reply is JSON and carries no JSON-RPC error. Failures are logged, and
 * the method returns without throwing.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcolorspaceCommand extends Command {

    /**
     * Option labels passed with the value on success; run does not reject strings outside this
     * list.
     */
    private static final String[] COLOR_SPACE_ENUM_VALUES = new String[] {
            "Auto", "Native", "Custom"};

    public SetcolorspaceCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(java.lang.String colorspace) {
        // %s sits inside quotes, so the option goes out as a JSON string, e.g.
        // "colorSpace":"Native".
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"colorSpaceControl\",\"params\":{\"colorSpace\":\"%s\"},\"id\":1}", colorspace);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setColorSpace");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setColorSpace: {}", response);
            return;
        }
        // Skipped by both early returns, so a rejected request leaves state as it was.
        updateFromJson("colorSpace", colorspace, COLOR_SPACE_ENUM_VALUES);
    }



}
