/*
 * Sends an externalSpeakerControl JSON-RPC request that names an external speaker device and gives
 * its numeric id. The reply is parsed only for logging: a reply that is not JSON or that has a
 * JSON-RPC error gives a warning, and success updates no adapter state.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class ExternalspeakersetCommand extends Command {

    public ExternalspeakersetCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String devicename, final int deviceid) {
        // The name is quoted, but the id is formatted with %d and goes out as a bare JSON number;
        // the int is boxed to an Integer for the varargs call.
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"externalSpeakerControl\",\"params\":{\"deviceName\":\"%s\",\"deviceId\":%d},\"id\":1}", devicename, deviceid);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        // A null tree means the reply could not be read as JSON, so the JSON-RPC error check is
        // skipped.
        if (root == null) {
            log.warn("Non-JSON response for externalSpeakerSet");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for externalSpeakerSet: {}", response);
        } else {
            log.debug("No param updates for externalSpeakerSet");
        }

	}

}
