/*
 * Stand-in for the TV (no real set can be had here): a small HTTPS JSON-RPC server on this
 * machine. It keeps the TV's state and answers the methods the driver's commands send: a method
 * named ...Control stores its parameters and replies with the stored values; volumeUpDnControl and
 * channelUpDnControl step their value; getTVStates and getVideoStates reply the kept state. A body
 * that is not JSON gets the JSON-RPC parse error, a request without a method an invalid-request
 * error, and any other method a not-supported error. It prints each request it receives.
 *
 * Its certificate comes from the JVM's key store (javax.net.ssl.keyStore, stubs/tv.p12 here).
 * Start: java standin.TvStandIn PORT [USERNAME PASSWORD]; with credentials set, a request without
 * them gets HTTP 401.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

public class TvStandIn {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final List<String> TV_STATES = List.of("speakerSelect", "volume", "mute", "inputSource",
            "pictureSize", "pictureMode", "soundMode");
    private static final List<String> VIDEO_STATES = List.of("contrast", "brightness", "color", "tint");

    private final ObjectNode state = JsonNodeFactory.instance.objectNode();
    private final List<String> received = new ArrayList<>();
    private final HttpsServer server;

    public TvStandIn(int port, String username, String password) throws IOException, NoSuchAlgorithmException {
        state.put("speakerSelect", "Internal").put("volume", 10).put("mute", "muteOff")
                .put("inputSource", "TV").put("pictureSize", "16:9").put("pictureMode", "Standard")
                .put("soundMode", "Standard").put("contrast", 25).put("brightness", 0).put("color", 25)
                .put("tint", 0).put("channelNum", "1");
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        HttpContext context = server.createContext("/", this::handle);
        if (username != null) {
            context.setAuthenticator(new BasicAuthenticator("tv") {
                @Override
                public boolean checkCredentials(String user, String pass) {
                    return username.equals(user) && password.equals(pass);
                }
            });
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        TvStandIn tv = new TvStandIn(port, args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null);
        tv.start();
        System.out.println("TV stand-in listening on https://localhost:" + tv.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The kept value of one state field, as JSON. */
    public synchronized JsonNode state(String field) {
        return state.get(field);
    }

    /** Every request received so far, as "METHOD path body". */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
        System.out.println("TV <- " + request);
        synchronized (this) {
            received.add(request);
        }
        byte[] reply = MAPPER.writeValueAsBytes(answer(body));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized ObjectNode answer(String body) {
        JsonNode request;
        try {
            request = MAPPER.readTree(body);
        } catch (IOException e) {
            request = null;
        }
        ObjectNode reply = JsonNodeFactory.instance.objectNode().put("jsonrpc", "2.0");
        if (request == null || !request.isObject()) {
            return error(reply, -32700, "Parse error").putNull("id");
        }
        String method = request.path("method").asText("");
        JsonNode params = request.path("params");
        ObjectNode result = JsonNodeFactory.instance.objectNode();
        if (method.isEmpty()) {
            error(reply, -32600, "Invalid Request");
        } else if (method.equals("getTVStates") || method.equals("getVideoStates")) {
            for (String field : method.equals("getTVStates") ? TV_STATES : VIDEO_STATES) {
                result.set(field, state.get(field));
            }
            reply.set("result", result);
        } else if (method.equals("volumeUpDnControl")) {
            int volume = Math.max(0, Math.min(100, state.path("volume").asInt() + step(params)));
            state.put("volume", volume);
            reply.set("result", result.put("volume", volume));
        } else if (method.equals("channelUpDnControl")) {
            int channel = Math.max(1, state.path("channelNum").asInt() + step(params));
            state.put("channelNum", String.valueOf(channel));
            reply.set("result", result.put("channelNum", String.valueOf(channel)));
        } else if (method.endsWith("Control") && params.isObject()) {
            state.setAll((ObjectNode) params);
            reply.set("result", params.deepCopy());
        } else {
            error(reply, -32001, "Not supported: " + method);
        }
        return reply.set("id", request.has("id") ? request.get("id") : JsonNodeFactory.instance.nullNode());
    }

    /** +1 for an UP control, -1 for DOWN (any case), 0 otherwise. */
    private static int step(JsonNode params) {
        String control = params.path("control").asText("");
        return control.equalsIgnoreCase("UP") ? 1 : control.equalsIgnoreCase("DOWN") ? -1 : 0;
    }

    private static ObjectNode error(ObjectNode reply, int code, String message) {
        reply.putObject("error").put("code", code).put("message", message);
        return reply;
    }
}
