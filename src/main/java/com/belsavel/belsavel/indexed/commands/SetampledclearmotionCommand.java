/*
 * Switches LED Clear Motion with an AMP.LEDClearMotionControl JSON-RPC request. After a successful
 * reply, the requested value is stored in the adapter as ampLedClearMotion. It goes through the
 * Off/On enum list, so the adapter usually receives an index rather than the text. A reply that is
 * not JSON or has an error is only logged.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetampledclearmotionCommand extends Command {

    /**
     * A value's position in this list is the index stored in the adapter: Off is 0 and On is 1.
     */
    private static final String[] AMP_LED_CLEAR_MOTION_ENUM_VALUES = new String[] { "Off", "On" };

    public SetampledclearmotionCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String ampledclearmotion) {
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"AMP.LEDClearMotionControl\",\"params\":{\"AMP.LEDClearMotion\":\"%s\"},\"id\":1}", ampledclearmotion);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setAmpLedClearMotion");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setAmpLedClearMotion: {}", response);
        } else {
            // On or 1 store 1, and Off or 0 store 0. Lower-case on misses the case-sensitive list
            // and falls back to convertJsonValue, which stores the Boolean true. A value such as 5
            // falls back and is stored as the Integer 5.
            updateFromJson("ampLedClearMotion", ampledclearmotion, AMP_LED_CLEAR_MOTION_ENUM_VALUES);
        }

	}

}
