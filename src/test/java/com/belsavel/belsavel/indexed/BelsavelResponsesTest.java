/*
 * BelsavelResponses sorts the TV's replies; state and video results update the adapter
 * within their rules, while error objects and malformed text publish nothing.
 */
package com.belsavel.belsavel.indexed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amx.mojo.api.driver.DriverContext;

import java.util.Map;

import org.junit.jupiter.api.Test;

class BelsavelResponsesTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * adapter, and its values() holds only what that test's replies published.
     */
    private final BelsavelAdapter adapter = new BelsavelAdapter(new DriverContext(Map.of()));
    private final BelsavelResponses responses = new BelsavelResponses(adapter);

    @Test
    void stateResultPublishesIndicesAndSkipsUnknownOrOutOfRangeValues() {
        // The leading spaces and trailing newline around the JSON must not stop the reply from
        // publishing.
        responses.parseResponse("  {\"jsonrpc\":\"2.0\",\"result\":{\"speakerSelect\":\"AudioOut/Optical\","
                + "\"volume\":101,\"mute\":\"muteOn\",\"inputSource\":\"RVU\",\"pictureSize\":\"21:9\","
                + "\"pictureMode\":\"FilmmakerMode\",\"soundMode\":\"Amplify\",\"contrast\":30},\"id\":1}\n");
        // The expected map sets the rules: speakerSelect "AudioOut/Optical" becomes 2, muteOn 1,
        // RVU 8, FilmmakerMode 4, Amplify 1. Volume 101, pictureSize "21:9" and contrast carried
        // in a state result must all be missing.
        assertEquals(Map.of("speakerSelect", 2, "mute", 1, "inputSource", 8, "pictureMode", 4, "soundMode", 1),
                adapter.values());
    }

    @Test
    void videoResultPublishesEachFieldWithinItsBounds() {
        responses.parseResponse("{\"jsonrpc\":\"2.0\",\"result\":{\"contrast\":50,\"brightness\":-5,"
                + "\"color\":\"30\",\"tint\":20},\"id\":1}");
        // Contrast 50 and brightness -5 are published as given. Color sent as the string "30" and
        // tint 20 must not appear.
        assertEquals(Map.of("contrast", 50, "brightness", -5), adapter.values());
    }

    @Test
    void errorsAndMalformedTextPublishNothing() {
        // Each error object must publish nothing for any of these codes, even though the message
        // also carries a top-level volume of 3.
        for (int code : new int[] {-32700, -32600, -32000, -32001, -32002, -32003, -1}) {
            responses.parseResponse("{\"jsonrpc\":\"2.0\",\"error\":{\"code\":" + code
                    + ",\"message\":\"x\"},\"volume\":3,\"id\":null}");
        }
        // A reply carrying both a result and an error still counts as an error and publishes
        // nothing.
        responses.parseResponse("{\"jsonrpc\":\"2.0\",\"result\":{\"volume\":3},\"error\":{\"code\":-32002},\"id\":1}");
        responses.parseResponse("<html>500</html>");
        // Text after the closing brace makes the whole line fail, so volume 5 is not published.
        responses.parseResponse("{\"jsonrpc\":\"2.0\",\"result\":{\"volume\":5}} trailing");
        responses.parseResponse("{\"jsonrpc\":\"2.0\",\"result\":{\"power\":\"on\"},\"id\":1}");
        // A null line must be ignored without throwing, or the test would fail before its
        // assertion.
        responses.parseResponse(null);
        assertTrue(adapter.values().isEmpty());
    }
}
