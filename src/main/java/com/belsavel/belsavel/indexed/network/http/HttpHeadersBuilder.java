/*
 * Builds the header map that every command hands to ConnectionHandler.sendCommand along with its
 * JSON-RPC request.
 */
package com.belsavel.belsavel.indexed.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpHeadersBuilder {
    private static final Logger log = LoggerFactory.getLogger(HttpHeadersBuilder.class);
    private final Map<String, String> headers = new LinkedHashMap<>();

    public static HttpHeadersBuilder create() {
        return new HttpHeadersBuilder();
    }

    public HttpHeadersBuilder jsonContentType() {
        headers.put("Content-Type", "application/json");
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(headers);
    }
}
