/*
 * Parses a JSON-RPC state result with Jackson and pushes every recognised field to the adapter.
 * Enumerated fields become their position in fixed lists, volume becomes a bounded integer, and
 * mute becomes 0 or 1. process returns true when the result object held at least one known key,
 * letting the caller tell a handled state reply from other messages.
 */
package com.belsavel.belsavel.indexed.responses;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.BelsavelAdapter;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Arrays;
import java.util.List;

public class StateResultResponse {

    /**
     * List order defines the index sent to the adapter, e.g. "HDMI2" is 2; reordering changes
     * every stored value.
     */
    private static final List<String> SOURCES = Arrays.asList("TV", "HDMI1", "HDMI2", "HDMI3", "HDMI4", "AV1", "COMPONENT1", "USB", "RVU");
    private static final List<String> PICTURE_SIZES = Arrays.asList("16:9", "4:3");
    private static final List<String> PICTURE_MODES = Arrays.asList("Dynamic", "Standard", "Movie", "Natural", "FilmmakerMode");
    private static final List<String> SOUND_MODES = Arrays.asList("Standard", "Amplify", "Optimized");
    private static final List<String> SPEAKERS = Arrays.asList("Internal", "External", "AudioOut/Optical");

    private final BelsavelAdapter adapter;
    private final HttpResponseDeserializer deserializer = new HttpResponseDeserializer();

    public StateResultResponse(BelsavelAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean process(String json) {
        JsonNode root = deserializer.readTree(json);
        // Rejects unparseable text, a missing or non-object result, and any reply the deserializer
        // flags as a JSON-RPC error.
        if (root == null || !root.path("result").isObject() || deserializer.isJsonRpcError(root)) {
            return false;
        }

        JsonNode result = root.path("result");
        // Set as soon as a key is present, even if its value is later ignored as unknown or out of
        // range.
        boolean matched = false;
        if (result.has("speakerSelect")) {
            matched = true;
            updateEnum(result, "speakerSelect", SPEAKERS);
        }
        if (result.has("volume")) {
            matched = true;
            updateInteger(result, "volume", 0, 100);
        }
        if (result.has("mute")) {
            matched = true;
            String mute = result.path("mute").asText();
            // Only the exact strings muteOff and muteOn update mute; any other text is skipped.
            if ("muteOff".equals(mute)) {
                adapter.update("mute", 0);
            } else if ("muteOn".equals(mute)) {
                adapter.update("mute", 1);
            }
        }
        if (result.has("inputSource")) {
            matched = true;
            updateEnum(result, "inputSource", SOURCES);
        }
        if (result.has("pictureSize")) {
            matched = true;
            updateEnum(result, "pictureSize", PICTURE_SIZES);
        }
        if (result.has("pictureMode")) {
            matched = true;
            updateEnum(result, "pictureMode", PICTURE_MODES);
        }
        if (result.has("soundMode")) {
            matched = true;
            updateEnum(result, "soundMode", SOUND_MODES);
        }
        return matched;
    }

    private void updateEnum(JsonNode result, String field, List<String> values) {
        // A JSON null gives null here. That null, like any number or unknown text, is not found in
        // the list and causes no update.
        String wireValue = result.path(field).asText(null);
        int index = values.indexOf(wireValue);
        if (index >= 0) {
            adapter.update(field, index);
        }
    }

    private void updateInteger(JsonNode result, String field, int min, int max) {
        JsonNode value = result.path(field);
        // Only integral JSON numbers count: "50" as a string or 50.5 is ignored. Bounds are
        // inclusive, so 0 and 100 pass while 101 does not.
        if (value.isIntegralNumber()) {
            int number = value.intValue();
            if (number >= min && number <= max) {
                adapter.update(field, number);
            }
        }
    }
}
