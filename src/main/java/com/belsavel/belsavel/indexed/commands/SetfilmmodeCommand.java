/*
 * Sends a filmModeControl JSON-RPC request over the shared connection handler. Only when the reply
 * parses as JSON and is not a JSON-RPC error does it record the new film mode through
 * updateFromJson.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetfilmmodeCommand extends Command {
    /**
     * These labels are passed to updateFromJson along with the chosen value. run itself sends any
     * string without checking it against them.
     */
    private static final String[] FILM_MODE_ENUM_VALUES = {
            "Off",
            "Auto 1 (treated as Auto from 2020 TV)",
            "Auto 2 (treated as Auto from 2020 TV)"
    };

    public SetfilmmodeCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String filmMode) {
        // The value goes inside quotes in the filmMode parameter, and the request id is always 1.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"filmModeControl\",\"params\":{\"filmMode\":\"%s\"},\"id\":1}", filmMode);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        // A null tree means the reply was not JSON, so returning here leaves the recorded state
        // unchanged.
        if (root == null) {
            log.warn("Non-JSON response for setFilmMode");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setFilmMode: {}", response);
            return;
        }

        updateFromJson("filmMode", filmMode, FILM_MODE_ENUM_VALUES);
    }
}
