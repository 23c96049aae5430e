/*
 * Pushes an integer HLG gamma value to the device as a gamma.HLGControl JSON-RPC call. It then
 * records the value locally with updateFromJson, but only when the response is JSON and carries no
 * JSON-RPC error.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetgammahlgCommand extends Command {
    public SetgammahlgCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    /**
     * No range check happens here, so any int, including a negative one, is sent as given.
     */
    public void run(final int gammaHlg) {
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"gamma.HLGControl\",\"params\":{\"gamma.HLG\":%d},\"id\":1}", gammaHlg);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        // Each failure path returns early, so the stored gammaHlg keeps its previous value.
        if (root == null) {
            log.warn("Non-JSON response for setGammaHlg");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setGammaHlg: {}", response);
            return;
        }

        // The value is stored under the key gammaHlg, not the wire name gamma.HLG.
        updateFromJson("gammaHlg", gammaHlg);
    }
}
