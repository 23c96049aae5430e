/*
 * Selects a picture mode through a pictureModeControl JSON-RPC request. Once the reply parses as
 * JSON and carries no JSON-RPC error, it records the mode, with the list of mode labels, through
 * updateFromJson.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetpicturemodeCommand extends Command {
    /**
     * Five picture mode labels are passed to updateFromJson. run sends the caller's string without
     * consulting them.
     */
    private static final String[] PICTURE_MODE_ENUM_VALUES = {
            "Dynamic",
            "Standard",
            "Movie",
            "Natural",
            "Filmmaker Mode (from 2020)"
    };

    public SetpicturemodeCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String pictureMode) {
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"pictureModeControl\",\"params\":{\"pictureMode\":\"%s\"},\"id\":1}", pictureMode);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        // The reply body returned by sendCommand is parsed immediately below.
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setPictureMode");
            return;
        }
        // This is checked only once root is known to be non-null. An error reply is logged in full
        // and nothing is stored.
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setPictureMode: {}", response);
            return;
        }

        updateFromJson("pictureMode", pictureMode, PICTURE_MODE_ENUM_VALUES);
    }
}
