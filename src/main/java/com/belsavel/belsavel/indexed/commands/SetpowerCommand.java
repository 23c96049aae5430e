/*
 * Turns the device on or off with a powerControl JSON-RPC POST. When the reply is JSON and not a
 * JSON-RPC error, it records the power string and its two labels through updateFromJson.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetpowerCommand extends Command {
    /**
     * The labels Power off and Power on are passed along with the value to updateFromJson.
     */
    private static final String[] POWER_ENUM_VALUES = {
            "Power off",
            "Power on"
    };

    public SetpowerCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String power) {
        // The power string is sent in quotes and without any check.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"powerControl\",\"params\":{\"power\":\"%s\"},\"id\":1}", power);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        // If the reply is not JSON, the stored power state stays as it was.
        if (root == null) {
            log.warn("Non-JSON response for setPower");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setPower: {}", response);
            return;
        }

        // Runs only after both early-return checks pass.
        updateFromJson("power", power, POWER_ENUM_VALUES);
    }
}
