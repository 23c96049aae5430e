/*
 * Sets the RGB-only mode with an RGBOnlyModeControl JSON-RPC request. After a JSON reply that is
 * not a JSON-RPC error, it stores the string under the rgbOnlyMode key, with its four labels,
 * through updateFromJson.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetrgbonlymodeCommand extends Command {
    /**
     * Off, Red, Green and Blue are passed to updateFromJson. run does not check the value against
     * them.
     */
    private static final String[] RGB_ONLY_MODE_ENUM_VALUES = {
            "Off",
            "Red",
            "Green",
            "Blue"
    };

    public SetrgbonlymodeCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String rgbOnlyMode) {
        // The wire names use the RGBOnlyMode capitalisation, while the local key used at the end
        // is rgbOnlyMode.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"RGBOnlyModeControl\",\"params\":{\"RGBOnlyMode\":\"%s\"},\"id\":1}", rgbOnlyMode);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setRgbOnlyMode");
            return;
        }
        // An error reply is logged in full and the update is skipped.
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setRgbOnlyMode: {}", response);
            return;
        }

        updateFromJson("rgbOnlyMode", rgbOnlyMode, RGB_ONLY_MODE_ENUM_VALUES);
    }
}
