/*
 * Sends a directChannelControl JSON-RPC request that tunes to a channel by number. The request
 * carries three caller strings: the analogue or digital selector, the air or cable selector, and
 * the channel number. The reply is only inspected for logging: a reply that is not JSON or that
 * has a JSON-RPC error gives a warning, and success leaves the adapter unchanged.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class DirectchannelcontrolsetCommand extends Command {

    public DirectchannelcontrolsetCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String atvdtv, final String aircable, final String channelnum) {
        // All three arguments are strings inserted verbatim between quotes, so the channel number
        // goes on the wire as a JSON string, not as a number.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"directChannelControl\",\"params\":{\"atvDtv\":\"%s\",\"airCable\":\"%s\",\"channelNum\":\"%s\"},\"id\":1}", atvdtv, aircable, channelnum);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        // When there is no parsed tree, the method stops here, so the error check below only ever
        // sees a valid JSON tree.
        if (root == null) {
            log.warn("Non-JSON response for directChannelControlSet");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for directChannelControlSet: {}", response);
        } else {
            log.debug("No param updates for directChannelControlSet");
        }

	}

}
