/*
 * Sorts each incoming JSON-RPC message and hands it to the matching response processor, each of
 * which updates the shared adapter. A message is trimmed and parsed once. A successful result is
 * offered first to the state processor, then checked for video settings, then for volume or sound
 * mode, and an error object is examined only if none of these claims the message. Anything
 * unmatched or unparseable is logged and dropped.
 */
package com.belsavel.belsavel.indexed;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;
import com.belsavel.belsavel.indexed.responses.DirectvolumecontrolresultResponse;
import com.belsavel.belsavel.indexed.responses.JsonrpcinvalidrequesterrorResponse;
import com.belsavel.belsavel.indexed.responses.JsonrpcparseerrorResponse;
import com.belsavel.belsavel.indexed.responses.JsonrpcservererrorfailedResponse;
import com.belsavel.belsavel.indexed.responses.JsonrpcservererrorinvalidoperationResponse;
import com.belsavel.belsavel.indexed.responses.JsonrpcservererrornotsupportedResponse;
import com.belsavel.belsavel.indexed.responses.JsonrpcservererrorunknownResponse;
import com.belsavel.belsavel.indexed.responses.Response;
import com.belsavel.belsavel.indexed.responses.SoundmoderesultResponse;
import com.belsavel.belsavel.indexed.responses.StateResultResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BelsavelResponses {
    protected static final Logger log = LoggerFactory.getLogger(Response.class); // Static log instance
    private final BelsavelAdapter adapter;
    private final HttpResponseDeserializer deserializer = new HttpResponseDeserializer();

    public BelsavelResponses(BelsavelAdapter adapter) {
        this.adapter = adapter;
    }

    public void parseResponse(String message) {
        if (message == null || message.trim().isEmpty()) {
            return; // ignore empty / null responses
        }

        String trimmed = message.trim();
        JsonNode root = deserializer.readTree(trimmed);
        if (root == null) {
            log.warn("Ignoring malformed JSON response: {}", trimmed);
            return;
        }

        // Successful result
        if (root.has("result") && root.path("result").isObject()) {
            // StateResultResponse receives the trimmed text and returns whether it handled the
            // message. If it did, none of the field checks below run.
            if (new StateResultResponse(adapter).process(trimmed)) return;

            JsonNode result = root.path("result");
            if (processVideoStateResult(result)) return;

            // Reached only when no video field was applied. For example, a result holding both a
            // valid contrast and a volume updates only contrast.
            if (result.has("volume")) {
                new DirectvolumecontrolresultResponse(adapter).process(trimmed);
                return;
            }
            if (result.has("soundMode")) {
                new SoundmoderesultResponse(adapter).process(trimmed);
                return;
            }
        }

        // Error handling
        if (root.has("error")) {
            JsonNode error = root.path("error");
            // asInt yields 0 when code is missing, and 0 falls through to the unrecognised branch.
            // The values compared are the standard JSON-RPC 2.0 error codes.
            int code = error.path("code").asInt();
            if (code == -32700) {
                new JsonrpcparseerrorResponse(adapter).process(trimmed);
            } else if (code == -32600) {
                new JsonrpcinvalidrequesterrorResponse(adapter).process(trimmed);
            } else if (code == -32000) {
                new JsonrpcservererrorunknownResponse(adapter).process(trimmed);
            } else if (code == -32001) {
                new JsonrpcservererrornotsupportedResponse(adapter).process(trimmed);
            } else if (code == -32002) {
                new JsonrpcservererrorfailedResponse(adapter).process(trimmed);
            } else if (code == -32003) {
                new JsonrpcservererrorinvalidoperationResponse(adapter).process(trimmed);
            } else {
                log.warn("Unrecognized JSON-RPC error: {}", trimmed);
            }
            // Every error object ends handling here, whether recognised or not. The catch-all
            // below therefore sees only messages with neither a claimed result nor an error.
            return;
        }

        // Catch-all
        log.warn("No matching processor found for message: {}", trimmed);
    }

    private boolean processVideoStateResult(JsonNode result) {
        boolean updated = false;
        // Uses |= rather than || so every field is checked even after one has been applied. For
        // example, {contrast: 30, tint: 20} updates contrast, skips tint because 20 is outside -15
        // to 15, and returns true.
        updated |= updateInteger(result, "contrast", 0, 50);
        updated |= updateInteger(result, "brightness", -5, 5);
        updated |= updateInteger(result, "color", 0, 50);
        updated |= updateInteger(result, "tint", -15, 15);
        return updated;
    }

    private boolean updateInteger(JsonNode result, String field, int min, int max) {
        JsonNode value = result.path(field);
        // Rejects missing fields, strings and fractions, so a field reported as "30" or 30.5 is
        // ignored.
        if (!value.isIntegralNumber()) {
            return false;
        }
        int parsed = value.intValue();
        // The bounds are inclusive. Brightness -5 and 5 are applied, while 6 is dropped without
        // any log entry.
        if (parsed < min || parsed > max) {
            return false;
        }
        adapter.update(field, parsed);
        return true;
    }
}
