/*
 * Sends the driver's JSON-RPC requests to the TV over HTTP(S) with the JDK's HTTP client. It keeps
 * the base address (and the credentials, sent as HTTP Basic when a username was given) from the
 * last initHttpConnection; every request goes to that address followed by the command's endpoint.
 * A send that cannot be made, or that the TV answers with a status outside 2xx, throws an
 * unchecked exception naming the cause, so the adapter's set and call report false. TLS uses the
 * JVM's default trust: a TV's self-signed certificate is trusted through javax.net.ssl.trustStore.
 */
package com.belsavel.belsavel.indexed.network.http;

import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpConnectionHandler {
    private static final Logger log = LoggerFactory.getLogger(HttpConnectionHandler.class);
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    private final HttpResponseDeserializer httpResponseDeserializer = new HttpResponseDeserializer();
    private final HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
    private volatile String baseUrl;
    private volatile String authorization;

    public void initHttpConnection(String pBaseUrl) {
        initHttpConnection(pBaseUrl, null, null);
    }

    public void initHttpConnection(String pBaseUrl, String username, String password) {
        baseUrl = pBaseUrl;
        authorization = (username == null || username.isEmpty()) ? null
                : "Basic " + Base64.getEncoder().encodeToString(
                        (username + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Makes the same https://host:port address that BelsavelAdapter makes.
     */
    public void initHttpConnection(String host, String port) {
        initHttpConnection("https://" + host + ":" + port);
    }

    /**
     * Sends msg with the given method to the base address followed by endpoint and returns the
     * reply body.
     */
    public String sendCommand(String msg, String method, String endpoint, Map<String, String> headers) {
        String base = baseUrl;
        String auth = authorization;
        if (base == null) {
            throw new IllegalStateException("HTTP connection is not initialised");
        }
        URI uri = URI.create(base + endpoint);
        HttpRequest.Builder request = HttpRequest.newBuilder(uri)
                .timeout(TIMEOUT)
                .method(method, HttpRequest.BodyPublishers.ofString(msg == null ? "" : msg, StandardCharsets.UTF_8));
        if (headers != null) {
            headers.forEach(request::header);
        }
        if (auth != null) {
            request.header("Authorization", auth);
        }
        HttpResponse<String> response;
        try {
            response = client.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(method + " " + uri + " failed: " + e, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(method + " " + uri + " was interrupted", e);
        }
        if (response.statusCode() / 100 != 2) {
            throw new IllegalStateException(method + " " + uri + " answered HTTP " + response.statusCode());
        }
        log.debug("{} {} -> {}", method, uri, response.body());
        return response.body();
    }

    public HttpResponseDeserializer getHttpResponseDeserializer() {
        return httpResponseDeserializer;
    }

    /**
     * Forgets the address and credentials; later sends fail until initHttpConnection runs again.
     */
    public void disconnect() {
        baseUrl = null;
        authorization = null;
    }
}
