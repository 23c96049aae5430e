/*
 * Reads the text of a TV reply as JSON. readTree answers null for text that is not JSON, which the
 * commands and BelsavelResponses take to mean "not a JSON-RPC reply"; isJsonRpcError tells a
 * JSON-RPC error object from a result; isErrorResponse flags a body that is not JSON at all, such
 * as an HTTP error page, so ConnectionHandler drops it.
 */
package com.belsavel.belsavel.indexed.network.http.response;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpResponseDeserializer {
    private static final Logger log = LoggerFactory.getLogger(HttpResponseDeserializer.class);
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

    /**
     * The parsed tree, or null for null, blank or malformed text.
     */
    public JsonNode readTree(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            return MAPPER.readTree(text);
        } catch (JsonProcessingException e) {
            log.debug("Not JSON: {}", e.getOriginalMessage());
            return null;
        }
    }

    public boolean isJsonRpcError(JsonNode root) {
        return root != null && root.has("error");
    }

    public boolean isErrorResponse(String body) {
        return readTree(body) == null;
    }
}
