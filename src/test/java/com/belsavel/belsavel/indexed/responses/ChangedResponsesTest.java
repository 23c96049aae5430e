/*
 * Each ...changedResponse processor publishes its one field of a state message, leaves it
 * alone when the message lacks it, and text that fits no pattern publishes nothing.
 */
package com.belsavel.belsavel.indexed.responses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amx.mojo.api.driver.DriverContext;
import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ChangedResponsesTest {
    /**
     * Every field of a state result is present, so each processor has its own field to publish.
     */
    private static final String STATE = "{\"jsonrpc\":\"2.0\",\"result\":{\"speakerSelect\":\"External\","
            + "\"volume\":25,\"mute\":\"muteOn\",\"inputSource\":\"USB\",\"pictureSize\":\"4:3\","
            + "\"pictureMode\":\"Movie\",\"soundMode\":\"Amplify\"},\"id\":7}";

    /**
     * Each entry builds a processor on the adapter passed in, so one adapter can collect what all
     * of them publish.
     */
    private static final List<Function<BelsavelAdapter, Response>> PROCESSORS = List.of(
            InputsourcechangedResponse::new, MutechangedResponse::new, PicturemodechangedResponse::new,
            PicturesizechangedResponse::new, SoundmodechangedResponse::new, SpeakerselectchangedResponse::new,
            VolumechangedResponse::new);

    @Test
    void eachProcessorPublishesItsOneField() {
        BelsavelAdapter adapter = new BelsavelAdapter(new DriverContext(Map.of()));
        // All processors see the same message and share one adapter, so a processor that published
        // a field other than its own would change the expected map.
        for (Function<BelsavelAdapter, Response> processor : PROCESSORS) {
            processor.apply(adapter).process(STATE);
        }
        // USB becomes 7, muteOn 1, Movie 2, "4:3" 1, Amplify 1 and External 1, while volume 25
        // stays a plain number.
        assertEquals(Map.of("inputSource", 7, "mute", 1, "pictureMode", 2, "pictureSize", 1, "soundMode", 1,
                "speakerSelect", 1, "volume", 25), adapter.values());
    }

    @Test
    void aFieldMissingFromTheMessageIsLeftAloneAndAWireSourceBecomesItsIndex() {
        BelsavelAdapter adapter = new BelsavelAdapter(new DriverContext(Map.of()));
        for (Function<BelsavelAdapter, Response> processor : PROCESSORS) {
            // Only inputSource is present, so the other six processors must publish nothing, and
            // the name HDMI3 must become index 3.
            processor.apply(adapter).process("{\"jsonrpc\":\"2.0\",\"result\":{\"inputSource\":\"HDMI3\"},\"id\":2}");
        }
        assertEquals(Map.of("inputSource", 3), adapter.values());
    }

    @Test
    void textThatFitsNoPatternPublishesNothing() {
        BelsavelAdapter adapter = new BelsavelAdapter(new DriverContext(Map.of()));
        for (Function<BelsavelAdapter, Response> processor : PROCESSORS) {
            // A volume given as an object fits no pattern, and neither does the bare text on the
            // next line, so neither may publish.
            processor.apply(adapter).process("{\"jsonrpc\":\"2.0\",\"result\":{\"volume\":{\"x\":1}},\"id\":1}");
            processor.apply(adapter).process("volume 25");
        }
        assertTrue(adapter.values().isEmpty());
    }
}
