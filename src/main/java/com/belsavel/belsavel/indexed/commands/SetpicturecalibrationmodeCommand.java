/*
 * Switches picture calibration mode with a pictureCalibrationModeControl JSON-RPC POST to "/". The
 * reply is parsed with the connection handler's deserializer. If it is JSON and not a JSON-RPC
 * error, the value and its Off/On labels are passed to updateFromJson.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Map;

public class SetpicturecalibrationmodeCommand extends Command {
    /**
     * Off and On are the labels passed with the value. They are not enforced before sending.
     */
    private static final String[] PICTURE_CALIBRATION_MODE_ENUM_VALUES = {
            "Off",
            "On"
    };

    public SetpicturecalibrationmodeCommand(final ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(final String pictureCalibrationMode) {
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"pictureCalibrationModeControl\",\"params\":{\"pictureCalibrationMode\":\"%s\"},\"id\":1}", pictureCalibrationMode);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        final HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        final JsonNode root = deserializer.readTree(response);
        // A null result from readTree means the body could not be parsed as JSON, so the method
        // returns without updating.
        if (root == null) {
            log.warn("Non-JSON response for setPictureCalibrationMode");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setPictureCalibrationMode: {}", response);
            return;
        }

        // This is the last step, and both early returns skip it.
        updateFromJson("pictureCalibrationMode", pictureCalibrationMode, PICTURE_CALIBRATION_MODE_ENUM_VALUES);
    }
}
