/*
 * Sends a channelUpDnControl JSON-RPC request carrying the caller's control string and checks the
 * reply. The request is posted to the root path with a JSON content type. The reply is only
 * logged: a reply that does not parse to a JSON tree, or that carries a JSON-RPC error, produces a
 * warning, and a successful reply changes no adapter state.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class ChannelupdownCommand extends Command {

    public ChannelupdownCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String control) {
        // The control value goes verbatim between the quotes of the control field through
        // String.format; with one String argument this call resolves to the varargs createMessage
        // overload.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"channelUpDnControl\",\"params\":{\"control\":\"%s\"},\"id\":1}", control);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        // A null tree is treated as a reply that is not JSON, and the method returns before the
        // error check.
        if (root == null) {
            log.warn("Non-JSON response for channelUpDown");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for channelUpDown: {}", response);
        } else {
            log.debug("No param updates for channelUpDown");
        }

	}

}
