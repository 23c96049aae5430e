/*
 * Sets the picture size by POSTing a pictureSizeControl JSON-RPC call. Only when the response is
 * JSON without a JSON-RPC error does it update the stored pictureSize through updateFromJson, with
 * the 16:9 and 4:3 labels.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetpicturesizeCommand extends Command {
    private static final String[] PICTURE_SIZE_ENUM_VALUES = {
            "16:9",
            "4:3"
    };

    public SetpicturesizeCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String pictureSize) {
        // The size string, such as 16:9, is inserted in quotes into pictureSize, and the id is
        // always 1.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"pictureSizeControl\",\"params\":{\"pictureSize\":\"%s\"},\"id\":1}", pictureSize);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        // A non-JSON reply is logged without its body and leaves the state unchanged.
        if (root == null) {
            log.warn("Non-JSON response for setPictureSize");
            return;
        }
        // An error reply is logged with its full body before returning.
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setPictureSize: {}", response);
            return;
        }

        // Reached only after both checks pass.
        updateFromJson("pictureSize", pictureSize, PICTURE_SIZE_ENUM_VALUES);
    }
}
