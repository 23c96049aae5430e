/*
 * Sets the color space adjustment point, one of three percentage labels, by posting a JSON-RPC
 * request to the root path. Sending and reply parsing both go through the connection handler. The
 * value is recorded only after the reply is confirmed to be JSON and not a JSON-RPC error;
 * otherwise a warning is logged and nothing changes.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcolorspacecoloradjustmentpointCommand extends Command {

    /**
     * Labels contain a literal percent sign; they are passed only to updateFromJson, and run does
     * not check input against them.
     */
    private static final String[] COLOR_SPACE_COLOR_ADJUSTMENT_POINT_ENUM_VALUES = new String[] {
            "50%", "75%", "100%"};

    public SetcolorspacecoloradjustmentpointCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(java.lang.String colorspacecoloradjustmentpoint) {
        // The quoted %s slot carries the label as a JSON string, e.g.
        // "colorSpace.ColorAdjustmentPoint":"75%".
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"colorSpace.ColorAdjustmentPointControl\",\"params\":{\"colorSpace.ColorAdjustmentPoint\":\"%s\"},\"id\":1}", colorspacecoloradjustmentpoint);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setColorSpaceColorAdjustmentPoint");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setColorSpaceColorAdjustmentPoint: {}", response);
            return;
        }
        // Uses a dotless key, unlike the dotted wire key, and the caller's string rather than
        // anything in the reply.
        updateFromJson("colorSpaceColorAdjustmentPoint", colorspacecoloradjustmentpoint, COLOR_SPACE_COLOR_ADJUSTMENT_POINT_ENUM_VALUES);
    }



}
