/*
 * Sets brightness as an integer: run fills the JSON-RPC template, posts it to the root path with
 * JSON content type, and parses the reply with the handler's deserializer. The update happens only
 * after the reply is shown to be JSON and not a JSON-RPC error. Both failure cases log a warning
 * and return quietly.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetbrightnessCommand extends Command {

    public SetbrightnessCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(int brightness) {
        // The unquoted %d makes brightness a JSON number, e.g. 50 gives "brightness":50; negative
        // or large ints go through unchanged.
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"brightnessControl\",\"params\":{\"brightness\":%d},\"id\":1}", brightness);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setBrightness");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setBrightness: {}", response);
            return;
        }
        // The call order matters: moving this above the checks would record values the device
        // rejected.
        updateFromJson("brightness", brightness);
    }



}
