package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;

import java.util.Map;

public class GetvideostatesCommand extends Command {

    public GetvideostatesCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    /**
     * Sends a getVideoStates request with no params and discards the reply returned by
     * sendCommand.
     */
    public void run() {
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"getVideoStates\",\"id\":1}");
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        connectionHandler.sendCommand(msg, "POST", "/", headers);
    }

    /**
     * Updates the adapter only when the field is an integral JSON number within the inclusive
     * range. A missing field comes back from path as a missing node that is not integral, so it is
     * ignored. For example, with range 0..100, a value of 150 is dropped.
     */
    private void updateInteger(JsonNode result, String updateName, int minValue, int maxValue) {
        JsonNode value = result.path(updateName);
        if (!value.isIntegralNumber()) {
            return;
        }
        int intValue = value.intValue();
        if ((intValue >= minValue) && (intValue <= maxValue)) {
            adapter.update(updateName, intValue);
        }
    }
}
