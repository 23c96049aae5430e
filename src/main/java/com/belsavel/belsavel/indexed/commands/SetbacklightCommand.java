/*
 * Sets backlight as an integer through a JSON-RPC POST to the root path, then records the value if
 * the reply is acceptable. The request, headers and parser all go through the shared connection
 * handler. A non-JSON reply or a JSON-RPC error is logged and ends the call with no update.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetbacklightCommand extends Command {

    public SetbacklightCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(int backlight) {
        // The %d slot sits outside quotes in the template, so the int forms a JSON number, e.g. 20
        // gives "backlight":20; run applies no range check.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"backlightControl\",\"params\":{\"backlight\":%d},\"id\":1}", backlight);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setBacklight");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setBacklight: {}", response);
            return;
        }
        // Runs only after both reply checks pass; the argument, not the reply, supplies the value.
        updateFromJson("backlight", backlight);
    }



}
