/*
 * Sets the gamma mode through a gammaModeControl JSON-RPC POST, using the connection handler's
 * transport and deserializer. The mode string and the list of known labels are passed to
 * updateFromJson only after the reply parses and is not an error.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetgammamodeCommand extends Command {
    /**
     * Known mode labels such as BT.1886 or 2.2. They are not checked before sending.
     */
    private static final String[] GAMMA_MODE_ENUM_VALUES = {
            "BT.1886",
            "ST.2084",
            "HLG",
            "2.2"
    };

    public SetgammamodeCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String gammaMode) {
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"gammaModeControl\",\"params\":{\"gammaMode\":\"%s\"},\"id\":1}", gammaMode);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        // A null result from readTree is treated as a non-JSON body.
        final JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setGammaMode");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setGammaMode: {}", response);
            return;
        }

        // Reached only when both checks pass.
        updateFromJson("gammaMode", gammaMode, GAMMA_MODE_ENUM_VALUES);
    }
}
