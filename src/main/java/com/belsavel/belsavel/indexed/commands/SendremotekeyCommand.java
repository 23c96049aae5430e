/*
 * Sends a remoteKeyControl JSON-RPC request that simulates pressing the remote key given by the
 * caller. The reply only affects logging: a warning when it is not JSON or has a JSON-RPC error,
 * and a debug note on success. No adapter value changes.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SendremotekeyCommand extends Command {

    public SendremotekeyCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String remotekey) {
        // The key name goes verbatim between quotes, so it must already be the exact key string
        // the request expects.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"remoteKeyControl\",\"params\":{\"remoteKey\":\"%s\"},\"id\":1}", remotekey);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        // A null tree is treated as a reply that is not JSON, and the method returns before the
        // error check.
        if (root == null) {
            log.warn("Non-JSON response for sendRemoteKey");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for sendRemoteKey: {}", response);
        } else {
            log.debug("No param updates for sendRemoteKey");
        }

	}

}
