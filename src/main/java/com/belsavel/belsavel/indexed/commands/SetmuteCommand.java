/*
 * Turns mute on or off by POSTing a muteControl JSON-RPC call. Only for a JSON reply without a
 * JSON-RPC error does it record the mute string through updateFromJson, with its two labels.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetmuteCommand extends Command {
    /**
     * The two labels, Mute off and Mute on, are handed to updateFromJson alongside the value.
     */
    private static final String[] MUTE_ENUM_VALUES = {
            "Mute off",
            "Mute on"
    };

    public SetmuteCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String mute) {
        // Whatever string the caller gives is sent as the mute parameter.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"muteControl\",\"params\":{\"mute\":\"%s\"},\"id\":1}", mute);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setMute");
            return;
        }
        // This check requires the non-null root confirmed just above. On an error, the whole reply
        // is logged.
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setMute: {}", response);
            return;
        }

        updateFromJson("mute", mute, MUTE_ENUM_VALUES);
    }
}
