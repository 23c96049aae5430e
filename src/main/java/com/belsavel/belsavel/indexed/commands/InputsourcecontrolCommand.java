/*
 * Switches the TV's input source through an inputSourceControl JSON-RPC request. Before sending,
 * toWireSource maps several caller forms onto one of the names the request carries. Unknown
 * sources are rejected before any network call. A reply that is not JSON or has a JSON-RPC error
 * is logged as a warning.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class InputsourcecontrolCommand extends Command {

    /**
     * These are the wire names. Their positions match the first seven entries of ENUMS, which is
     * how an enum name or an index becomes a wire name.
     */
    private static final List<String> SOURCES = Arrays.asList("TV", "HDMI1", "HDMI2", "HDMI3", "HDMI4", "AV1", "COMPONENT1");
    private static final String[] ENUMS = new String[] { "TV", "HDMI_1", "HDMI_2", "HDMI_3", "HDMI_4_HDBASET_ON_SAMSUNG_TERRACE", "AV_1", "COMPONENT_1", "USB", "RVU_DEPRECATED" };

    public InputsourcecontrolCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    /**
     * Accepts a numeric index, an ENUMS name or a wire name, after trimming; matching is
     * case-sensitive. For example, 2 gives HDMI2, HDMI_2 gives HDMI2, and HDMI2 is returned as it
     * is. USB (enum index 7), RVU_DEPRECATED and the number 7 all give null, because SOURCES has
     * only seven entries.
     */
    public static String toWireSource(Object value) {
        if (value == null) {
            return null;
        }
        String raw = String.valueOf(value).trim();
        try {
            int idx = Integer.parseInt(raw);
            return ((idx < 0) || (idx >= SOURCES.size())) ? null : SOURCES.get(idx);
        } catch (NumberFormatException e) {
            int enumIndex = Arrays.asList(ENUMS).indexOf(raw);
            if (enumIndex >= 0) return ((enumIndex < SOURCES.size()) ? SOURCES.get(enumIndex) : null);
        }
        return (SOURCES.contains(raw)) ? raw : null;
    }

    public void run(final String source) {
        String wireSource = toWireSource(source);
        if (wireSource == null) {
            // The source is rejected here, before any message is built or sent.
            throw new IllegalArgumentException("Unsupported input source for inputSourceControl");
        }
        String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"inputSourceControl\",\"params\":{\"inputSource\":\"%s\"},\"id\":1}", wireSource);
        Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        String response = connectionHandler.sendCommand(msg, "POST", "/", headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        // Both failure kinds share one warning, and there is no adapter update on success.
        if ((root == null) || deserializer.isJsonRpcError(root)) {
            log.warn("Invalid inputSourceControl response: {}", response);
        }
    }

}
