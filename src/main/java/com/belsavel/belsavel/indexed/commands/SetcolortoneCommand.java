/*
 * Sets color tone to a named option by posting a JSON-RPC request to the root path through the
 * connection handler. The handler's deserializer reads the reply, and run returns after a warning
 * if the reply is not JSON or is a JSON-RPC error. Only then is the value recorded with its four
 * labels.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcolortoneCommand extends Command {

    /**
     * Four tone labels passed along on success; input outside them is still sent unchanged.
     */
    private static final String[] COLOR_TONE_ENUM_VALUES = new String[] {
            "Cool", "Warm 1", "Standard", "Warm 2"};

    public SetcolortoneCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(java.lang.String colortone) {
        // Quoted %s, so a label with a space stays one JSON string, e.g. "colorTone":"Warm 1".
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"colorToneControl\",\"params\":{\"colorTone\":\"%s\"},\"id\":1}", colortone);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setColorTone");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setColorTone: {}", response);
            return;
        }
        // Skipped on any rejected reply, so state only tracks requests the device did not refuse.
        updateFromJson("colorTone", colortone, COLOR_TONE_ENUM_VALUES);
    }



}
