/*
 * Selects which color a color space adjustment targets, sending the name as a JSON-RPC string
 * parameter in a POST to the root path. The reply is parsed by the connection handler's
 * deserializer. Non-JSON replies and JSON-RPC errors are logged, and the call ends without
 * recording anything. Otherwise the value is recorded along with its label list.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetcolorspacecolorCommand extends Command {

    /**
     * Six color labels passed to updateFromJson; run sends whatever string it receives without
     * checking it here.
     */
    private static final String[] COLOR_SPACE_COLOR_ENUM_VALUES = new String[] {
            "Red", "Green", "Blue", "Yellow", "Cyan", "Magenta"};

    public SetcolorspacecolorCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(java.lang.String colorspacecolor) {
        // The dotted method and key names are kept on the wire, e.g. "colorSpace.Color":"Cyan".
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"colorSpace.ColorControl\",\"params\":{\"colorSpace.Color\":\"%s\"},\"id\":1}", colorspacecolor);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setColorSpaceColor");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setColorSpaceColor: {}", response);
            return;
        }
        // The recorded key drops the dot used in the request, and the value comes from the
        // argument, not the reply.
        updateFromJson("colorSpaceColor", colorspacecolor, COLOR_SPACE_COLOR_ENUM_VALUES);
    }



}
