/*
 * The adapter as the driver host runs it: BelsavelDriverProvider builds the adapter from the
 * config, and set, call and the annotated methods go over HTTPS JSON-RPC to the TV stand-in that
 * this test starts on this machine.
 */
package com.belsavel.belsavel.indexed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amx.mojo.api.driver.DriverContext;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.TvStandIn;

/**
 * Runs BelsavelAdapter end to end: each test builds an adapter through BelsavelDriverProvider from
 * a config map that points at one TvStandIn started for the whole class. It then drives set, call,
 * poll and the connect and stop methods. Each test checks what the TV recorded, through tv.state,
 * and what adapter.values() publishes. Rejected input is proved unsent by comparing the size of
 * tv.received() before and after. The TV keeps its state across tests, so each test asserts only
 * on values it has just set.
 */
class BelsavelAdapterTest {
    /**
     * Static and shared by every test; j15 relies on this, because one adapter writes pictureSize
     * and a fresh adapter reads it back.
     */
    private static TvStandIn tv;

    @BeforeAll
    static void startTv() throws Exception {
        // Port 0 lets the system choose a free port, which tests read back through tv.port(); the
        // two strings match the credentials in adapter()'s default config.
        tv = new TvStandIn(0, "admin", "secret");
        tv.start();
    }

    @AfterAll
    static void stopTv() {
        tv.stop();
    }

    private static BelsavelAdapter adapter(Object... pairs) throws Exception {
        // Copied into a HashMap because Map.of is immutable and the override loop below has to put
        // into it.
        Map<String, Object> config = new HashMap<>(Map.of("host", "localhost", "port", tv.port(),
                "username", "admin", "password", "secret"));
        // Pairs override the defaults in order, so adapter("port", closedPort()) replaces
        // tv.port(); an odd count of arguments throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            config.put((String) pairs[i], pairs[i + 1]);
        }
        return (BelsavelAdapter) new BelsavelDriverProvider()
                .createAdapter("com.belsavel.belsavel.indexed", new DriverContext(config));
    }

    private static Map<String, Object> params(Object... pairs) {
        // LinkedHashMap keeps the parameters in the order they were given.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String lastRequest() {
        // Needs at least one recorded request; on an empty list get(-1) throws.
        List<String> received = tv.received();
        return received.get(received.size() - 1);
    }

    /** A port on this machine where nothing listens. */
    private static int closedPort() throws Exception {
        // The socket closes when the try block exits, so the port it was given is free and no
        // longer listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Sets each property in turn: every set is true, and the adapter publishes what was set. */
    private static void assertSets(BelsavelAdapter adapter, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String property = (String) pairs[i];
            // The property name is the assertion message, so a failure names the pair that broke.
            assertTrue(adapter.set(property, pairs[i + 1]), property);
            // assertEquals uses equals, so the published value must have the same type as the one
            // set: Integer 30, not "30".
            assertEquals(pairs[i + 1], adapter.values().get(property), property);
        }
    }

    @Test
    void j1CreatesTheAdapterFromTheConfigAddress() throws Exception {
        // basePath has a leading space, a doubled slash, a trailing slash and a query, and port is
        // padded with spaces. The asserted request line ends in a space, so the path must be
        // exactly /api/v1/, with the input trimmed, the slashes collapsed and the query dropped.
        BelsavelAdapter adapter = adapter("basePath", " api//v1/?x=1", "port", " " + tv.port() + " ");
        assertTrue(adapter.set("volume", 12));
        assertTrue(lastRequest().startsWith("POST /api/v1/ "), lastRequest());

        DriverContext context = new DriverContext(Map.of("host", "localhost"));
        // A driver id other than this package gives null instead of an adapter.
        assertNull(new BelsavelDriverProvider().createAdapter("another.driver", context));
        BelsavelAdapter noHost = (BelsavelAdapter) new BelsavelDriverProvider()
                .createAdapter("com.belsavel.belsavel.indexed", new DriverContext(Map.of("host", "  ")));
        // A blank host still yields an adapter, but its set fails.
        assertFalse(noHost.set("volume", 12));
    }

    @Test
    void j1WrongPasswordOrTvDownGivesFalseAndPublishesNothing() throws Exception {
        BelsavelAdapter wrongPassword = adapter("password", "wrong");
        assertFalse(wrongPassword.set("volume", 40));
        // A failed set publishes nothing, so values() stays empty.
        assertTrue(wrongPassword.values().isEmpty());

        BelsavelAdapter tvDown = adapter("port", closedPort());
        assertFalse(tvDown.set("volume", 40));
        assertTrue(tvDown.values().isEmpty());
    }

    @Test
    void j2ConnectAndDisconnectToggleOnline() throws Exception {
        BelsavelAdapter adapter = adapter();
        adapter.onConnect();
        assertTrue(adapter.isOnline());
        adapter.onDisconnect();
        assertFalse(adapter.isOnline());
    }

    @Test
    void j3PowerOnAndOff() throws Exception {
        BelsavelAdapter adapter = adapter();
        assertSets(adapter, "power", "on");
        assertEquals("on", tv.state("power").asText());
        assertSets(adapter, "power", "off");
        assertEquals("off", tv.state("power").asText());
    }

    @Test
    void j4VolumeAndMute() throws Exception {
        BelsavelAdapter adapter = adapter();
        assertSets(adapter, "volume", 30, "mute", "muteOn");
        assertEquals(30, tv.state("volume").asInt());
        assertEquals("muteOn", tv.state("mute").asText());
        // UP raises the TV's volume from 30 to 31, and the adapter publishes 31 after the call.
        assertTrue(adapter.call("device/volumeUpDown", params("control", "UP")));
        assertEquals(31, tv.state("volume").asInt());
        assertEquals(31, adapter.values().get("volume"));
        // The string "75.0" is refused, and the published volume stays at 31.
        assertFalse(adapter.set("volume", "75.0"));
        assertEquals(31, adapter.values().get("volume"));
    }

    @Test
    void j5InputSourceByIndexEnumNameOrWireName() throws Exception {
        BelsavelAdapter adapter = adapter();
        // The enum name HDMI_2 reaches the TV as HDMI2 and is published as its index, 2.
        assertTrue(adapter.set("inputSource", "HDMI_2"));
        assertEquals("HDMI2", tv.state("inputSource").asText());
        assertEquals(2, adapter.values().get("inputSource"));
        // An index is accepted too: 3 selects HDMI3.
        assertTrue(adapter.call("inputSourceControl", params("inputSource", 3)));
        assertEquals("HDMI3", tv.state("inputSource").asText());
        assertTrue(adapter.set("inputSource", "AV1"));
        assertEquals("AV1", tv.state("inputSource").asText());

        int before = tv.received().size();
        // USB and index 7 are both refused; the unchanged request count shows neither reached the
        // TV.
        assertFalse(adapter.set("inputSource", "USB"));
        assertFalse(adapter.call("inputSourceControl", params("inputSource", 7)));
        assertEquals(before, tv.received().size());
    }

    @Test
    void j6PictureSettings() throws Exception {
        BelsavelAdapter adapter = adapter();
        // colorTone keeps its space, ampJudderReduction lands under the TV key
        // AMP.judderReduction, and ampBlurReduction is set and published as the string "3".
        assertSets(adapter, "pictureMode", "Movie", "pictureSize", "4:3", "brightness", 3, "contrast", 40,
                "sharpness", 10, "color", 30, "tint", 5, "backlight", 20, "colorTone", "Warm 1",
                "filmMode", "Off", "localDimming", "High", "autoMotionPlus", "Auto", "digitalCleanView", "Auto",
                "pictureCalibrationMode", "On", "rgbOnlyMode", "Red", "ampJudderReduction", 4,
                "ampLedClearMotion", "On", "ampBlurReduction", "3");
        assertEquals("Warm 1", tv.state("colorTone").asText());
        assertEquals(4, tv.state("AMP.judderReduction").asInt());

        int before = tv.received().size();
        // "Low" is refused for digitalCleanView without any request being sent.
        assertFalse(adapter.set("digitalCleanView", "Low"));
        assertEquals(before, tv.received().size());
    }

    @Test
    void j7ColourSpace() throws Exception {
        BelsavelAdapter adapter = adapter();
        // A negative value such as -3 is accepted and stored under colorSpace.Red.
        assertSets(adapter, "colorSpace", "Custom", "colorSpaceColor", "Cyan", "colorSpaceRed", -3,
                "colorSpaceGreen", 5, "colorSpaceBlue", 10);
        assertEquals(-3, tv.state("colorSpace.Red").asInt());
    }

    @Test
    void j8Gamma() throws Exception {
        BelsavelAdapter adapter = adapter();
        assertSets(adapter, "gammaMode", "HLG", "gammaBt1886", 1, "gammaSt2084", 2, "gammaHlg", -1);
        assertEquals(-1, tv.state("gamma.HLG").asInt());
    }

    @Test
    void j9WhiteBalance() throws Exception {
        BelsavelAdapter adapter = adapter();
        assertSets(adapter, "wb20PointMode", "On", "wb20PInterval", "25%", "wb20PRed", 7, "wb20PGreen", -2,
                "wb20PBlue", 4);
        assertEquals("25%", tv.state("WB20P.Interval").asText());
        Map<String, Object> gains = params("rGain", 1, "gGain", 2, "bGain", 3, "rOffset", -1, "gOffset", 0,
                "bOffset", 1);
        // All six gain and offset parameters are present here; the next call drops bOffset and
        // must return false.
        assertTrue(adapter.call("rGain/whiteBalance2PointSet", gains));
        assertEquals(-1, tv.state("R-Offset").asInt());
        gains.remove("bOffset");
        assertFalse(adapter.call("rGain/whiteBalance2PointSet", gains));
    }

    @Test
    void j10SoundAndSpeakers() throws Exception {
        BelsavelAdapter adapter = adapter();
        assertSets(adapter, "soundMode", "Amplify", "speakerSelect", "External");
        // The parameter key is lowercase "soundmode"; the TV stores Standard and the adapter
        // publishes it as index 0.
        assertTrue(adapter.call("soundMode/soundModeSet", params("soundmode", "Standard")));
        assertEquals("Standard", tv.state("soundMode").asText());
        assertEquals(0, adapter.values().get("soundMode"));
        assertTrue(adapter.call("externalSpeakerDeviceName/externalSpeakerSet",
                params("devicename", "Soundbar", "deviceid", 2)));
        assertEquals(2, tv.state("deviceId").asInt());
        // Optimized is refused, and the TV still holds Standard.
        assertFalse(adapter.set("soundMode", "Optimized"));
        assertEquals("Standard", tv.state("soundMode").asText());
    }

    @Test
    void j11ArtModeAndMultiView() throws Exception {
        BelsavelAdapter adapter = adapter();
        assertSets(adapter, "artMode", "on", "multiviewMode", "on");
        assertEquals("on", tv.state("multiviewMode").asText());
    }

    @Test
    void j12Channels() throws Exception {
        BelsavelAdapter adapter = adapter();
        // channelnum goes in as the int 7 and the TV holds the text "7"; channelUpDown then moves
        // it to "8".
        assertTrue(adapter.call("atvDtv/directChannelControlSet",
                params("atvdtv", "DTV", "aircable", "Air", "channelnum", 7)));
        assertEquals("7", tv.state("channelNum").asText());
        assertTrue(adapter.call("device/channelUpDown", params("control", "UP")));
        assertEquals("8", tv.state("channelNum").asText());
    }

    @Test
    void j13RemoteKeysAndApps() throws Exception {
        BelsavelAdapter adapter = adapter();
        assertTrue(adapter.call("device/sendRemoteKey", params("remotekey", "KEY_MENU")));
        assertEquals("KEY_MENU", tv.state("remoteKey").asText());
        assertTrue(adapter.call("device/launchFirstScreenApplication", params("applicationname", "Browser")));
        assertEquals("Browser", tv.state("applicationName").asText());
        // Without its remotekey parameter the call returns false.
        assertFalse(adapter.call("device/sendRemoteKey", params()));
    }

    @Test
    void j14UsbAndRvuSources() throws Exception {
        BelsavelAdapter adapter = adapter();
        // deviceid is given as a string, and the request body must contain the method name
        // USBSourceControl.
        assertTrue(adapter.call("usbDeviceName/usbSourceControlSet", params("devicename", "Disk", "deviceid", "2")));
        assertTrue(lastRequest().contains("\"USBSourceControl\""), lastRequest());
        assertTrue(adapter.call("rvuDeviceName/rvuSourceControlSet", params("devicename", "Box", "deviceid", "5")));
        assertEquals("Box", tv.state("deviceName").asText());
    }

    @Test
    void j15StateQueriesUpdateTheProperties() throws Exception {
        // A throwaway adapter sets pictureSize on the shared TV so that the fresh adapter below
        // can learn it from a state query.
        assertTrue(adapter().set("pictureSize", "4:3"));
        BelsavelAdapter adapter = adapter();
        // Null parameters are accepted; getTvStates publishes pictureSize as index 1 for "4:3",
        // along with the other listed properties.
        assertTrue(adapter.call("speakerSelect/getTvStates", null));
        assertEquals(1, adapter.values().get("pictureSize"));
        assertTrue(adapter.values().keySet().containsAll(
                List.of("speakerSelect", "volume", "mute", "inputSource", "pictureMode", "soundMode")));
        // An empty map works like null for getVideoStates.
        assertTrue(adapter.call("speakerSelect/getVideoStates", Map.of()));
        assertTrue(adapter.values().keySet().containsAll(List.of("contrast", "brightness", "color", "tint")));
    }

    @Test
    void j16PollRequestsTheStatesAndSurvivesAnUnreachableTv() throws Exception {
        BelsavelAdapter adapter = adapter();
        // poll sends getTVStates and publishes what the reply holds, including inputSource.
        adapter.poll();
        assertTrue(lastRequest().contains("getTVStates"));
        assertTrue(adapter.values().containsKey("inputSource"));

        BelsavelAdapter unreachable = adapter("port", closedPort());
        // Polling an unreachable TV returns normally and publishes nothing.
        unreachable.poll();
        assertTrue(unreachable.values().isEmpty());
    }

    @Test
    void j17StopClosesEveryChannel() throws Exception {
        BelsavelAdapter adapter = adapter();
        try (ServerSocket peer = new ServerSocket(0)) {
            // A handler is built by hand with HTTP to the TV and TCP to a local ServerSocket, so
            // stop can be checked on both channels.
            ConnectionHandler handler = new ConnectionHandler(adapter);
            handler.initHttpConnection("localhost", String.valueOf(tv.port()));
            handler.initSocketConnection("localhost", String.valueOf(peer.getLocalPort()), "TCP");
            adapter.installConnectionHandlerForTest(handler);
            // accept completes the TCP connection that initSocketConnection already opened.
            try (Socket accepted = peer.accept()) {
                adapter.stop();
                accepted.setSoTimeout(2000);
                InputStream in = accepted.getInputStream();
                // After stop, the peer reads -1, the end of the stream; if the socket were left
                // open the 2-second timeout would throw and fail the test.
                assertEquals(-1, in.read());
            }
        }
        // The HTTP side is closed as well, so a set after stop returns false.
        assertFalse(adapter.set("volume", 20));
    }
}
