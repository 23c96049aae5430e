/*
 * Turns driver configuration into an HTTPS base address for a ConnectionHandler, then routes
 * property writes (set) and named actions (call) to matching BelsavelCommands methods
 * built on that handler. The constructor must run first: it reads host, port, basePath, username
 * and password, and only when a host is present initialises the handler and creates the commands
 * object that set, call and poll share. set publishes the new value with update only after the
 * command returns normally; call publishes nothing. A timeline poll repeatedly requests TV states,
 * connect and disconnect toggle the online flag, and stop closes the handler.
 */
package com.belsavel.belsavel.indexed;

import com.amx.mojo.api.driver.DriverContext;
import com.amx.mojo.thing.driver.adapter.AnnotatedAdapter;
import com.amx.mojo.thing.driver.annotation.Connect;
import com.amx.mojo.thing.driver.annotation.Disconnect;
import com.amx.mojo.thing.driver.annotation.Timeline;
import com.amx.mojo.thing.driver.annotation.Transport;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Transport("TCP")

public class BelsavelAdapter extends AnnotatedAdapter {
    private static final Logger log = LoggerFactory.getLogger(BelsavelAdapter.class);
    /**
     * Class used to connect to the TV
     */
    private ConnectionHandler connectionHandler = new ConnectionHandler(this);
    /**
     * Stays null when the constructor finds no host; set then returns false for every property.
     * installConnectionHandlerForTest replaces it together with the handler.
     */
    private BelsavelCommands commands;

    // Got to declare the variables to pass to the ConnectionHandler
    private String host;
    /**
     * Kept as text because it is only pasted into the address; it is never parsed as a number
     * here.
     */
    private String port;

    /**
     * Gets all the data from the Config and initiates the connection object
     */

    public BelsavelAdapter(DriverContext context) {
        super(context);

        // Getting the variables from the config and making sure we have something
        this.host = configStr(context, "host", "");
        // Because the port falls back to 443, it can never be empty after this line, so only a
        // missing or blank host reaches the warning branch below.
        this.port = configStr(context, "port", "443");


        // Host and port are the only required values; username and password default to empty
        // strings and are passed on as they are.
        if (!host.isEmpty() && !port.isEmpty()) {
            // Creating base connection that will use the connection Handler
            String basePath = normalizeBasePath(configStr(context, "basePath", "/"));
            String username = configStr(context, "username", "");
            String password = configStr(context, "password", "");
            // The scheme is always https whatever the port, so a port such as 80 still produces an
            // https address.
            connectionHandler.initHttpConnection(
                    "https://" + this.host + ":" + this.port + basePath,
                    username,
                    password
            );

            // The commands share the handler just initialised, so every request they send goes to
            // this base address with these credentials.
            this.commands = new BelsavelCommands(connectionHandler);
        } else {
            // The handler stays uninitialised and commands stays null here; the adapter still
            // constructs, but set rejects every value.
            log.warn("Connection variables are null -> host, port:" + host + "," + port);
        }
    }

    /**
     * Reads a config entry as trimmed text; a missing entry, a null value and whitespace-only text
     * all yield the fallback, so "  " for host gives "". Non-string values such as 8443 are
     * converted with String.valueOf before trimming.
     */
    private static String configStr(DriverContext ctx, String key, String fallback) {
        Object v = ctx.config().get(key);
        String s = v == null ? "" : String.valueOf(v).trim();
        return s.isEmpty() ? fallback : s;
    }

    /**
     * Builds on configStr with an empty fallback so that missing and blank values both take the
     * int fallback. Commas are stripped before parsing, so "1,024" yields 1024, while "12a" logs a
     * warning and returns the fallback.
     */
    private static int configInt(DriverContext ctx, String key, int fallback) {
        String s = configStr(ctx, key, "");
        if (s.isEmpty()) return fallback;
        try {
            return Integer.parseInt(s.replace(",", ""));
        } catch (NumberFormatException e) {
            log.warn("Invalid {} '{}', using {}", key, s, fallback);
            return fallback;
        }
    }
    /**
     * Any non-empty value outside true, 1, yes and on, compared after lower-casing, yields false
     * rather than the fallback: "ON" gives true, "enabled" gives false, and blank gives the
     * fallback.
     */
    private static boolean configBool(DriverContext ctx, String key, boolean fallback) {
        String s = configStr(ctx, key, "").toLowerCase();
        if (s.isEmpty()) return fallback;
        return s.equals("true") || s.equals("1") || s.equals("yes") || s.equals("on");
    }

    /**
     * Produces either an empty string or a path with one leading slash and no trailing slash, so
     * it can be appended directly after the port.
     */
    private static String normalizeBasePath(String input) {
        if (input == null) return "";
        // Drops any query or fragment: the limit of 2 splits only at the first ? or #, and index 0
        // always exists, even for empty input.
        String withoutQuery = input.trim().split("[?#]", 2)[0];
        // Prefixing a slash guarantees a leading one; repeated slashes then collapse, so
        // "api//v1/" becomes "//api//v1/" and then "/api/v1/".
        String collapsed = ("/" + withoutQuery).replaceAll("/{2,}", "/");
        // The length check keeps a lone "/" intact here; it is turned into an empty string on the
        // return instead.
        if (collapsed.length() > 1 && collapsed.endsWith("/")) {
            collapsed = collapsed.substring(0, collapsed.length() - 1);
        }
        // Empty input traces as "" to "/" to "", so a blank basePath and the default "/" both add
        // nothing to the address.
        return collapsed.equals("/") ? "" : collapsed;
    }

    /**
     * Applies one property value by sending the matching command; returns true only when a branch
     * matched and the command returned without throwing. Returns false on a null value, when
     * commands was never created, for an unknown property, and for any exception, including a
     * number that fails to parse such as "50.5" for brightness.
     */
    public boolean set(String prop, Object value) {
        if (value == null) return false;
        if (commands == null) return false;

        // The text form is used in every branch; numeric properties parse it with
        // Integer.parseInt, so 75 or "75" works but "75.0" does not.
        String val = String.valueOf(value);
        try {
            // inputSource is the one branch that sends its command without calling update, so the
            // stored property value is not changed by it.
            if ("inputSource".equals(prop)) {
                commands.inputsourcecontrol(val);
                return true;
            }

            // Each anchored pattern matches only the whole property name, and the names contain no
            // regex metacharacters, so these tests act as exact string comparisons; the first
            // matching branch wins.
            if (prop.matches("^pictureCalibrationMode$")) {
                String pictureCalibrationMode = String.valueOf(value);
                commands.setpicturecalibrationmode(pictureCalibrationMode);
                // update runs after the command, so if the command throws, the exception skips it
                // and the reported value keeps its old state.
                update(prop, value);
                return true;
            }
            if (prop.matches("^ampJudderReduction$")) {
                // Parsing happens before the command call; a non-integer value throws here and
                // nothing is sent.
                int ampJudderReduction = Integer.parseInt(String.valueOf(value));
                commands.setampjudderreduction(ampJudderReduction);
                update(prop, value);
                return true;
            }
            if (prop.matches("^ampLedClearMotion$")) {
                String ampLedClearMotion = String.valueOf(value);
                commands.setampledclearmotion(ampLedClearMotion);
                update(prop, value);
                return true;
            }
            if (prop.matches("^digitalCleanView$")) {
                String digitalCleanView = String.valueOf(value);
                commands.setdigitalcleanview(digitalCleanView);
                update(prop, value);
                return true;
            }
            if (prop.matches("^ampBlurReduction$")) {
                String ampBlurReduction = String.valueOf(value);
                commands.setampblurreduction(ampBlurReduction);
                update(prop, value);
                return true;
            }
            if (prop.matches("^colorSpaceColor$")) {
                String colorSpaceColor = String.valueOf(value);
                commands.setcolorspacecolor(colorSpaceColor);
                update(prop, value);
                return true;
            }
            if (prop.matches("^colorSpaceGreen$")) {
                int colorSpaceGreen = Integer.parseInt(String.valueOf(value));
                commands.setcolorspacegreen(colorSpaceGreen);
                update(prop, value);
                return true;
            }
            if (prop.matches("^autoMotionPlus$")) {
                String autoMotionPlus = String.valueOf(value);
                commands.setautomotionplus(autoMotionPlus);
                update(prop, value);
                return true;
            }
            if (prop.matches("^colorSpaceBlue$")) {
                int colorSpaceBlue = Integer.parseInt(String.valueOf(value));
                commands.setcolorspaceblue(colorSpaceBlue);
                update(prop, value);
                return true;
            }
            if (prop.matches("^wb20PointMode$")) {
                String wb20PointMode = String.valueOf(value);
                commands.setwb20pointmode(wb20PointMode);
                update(prop, value);
                return true;
            }
            if (prop.matches("^wb20PInterval$")) {
                String wb20pInterval = String.valueOf(value);
                commands.setwb20pinterval(wb20pInterval);
                update(prop, value);
                return true;
            }
            if (prop.matches("^speakerSelect$")) {
                String speakerSelect = String.valueOf(value);
                commands.setspeakerselect(speakerSelect);
                update(prop, value);
                return true;
            }
            if (prop.matches("^colorSpaceRed$")) {
                int colorSpaceRed = Integer.parseInt(String.valueOf(value));
                commands.setcolorspacered(colorSpaceRed);
                update(prop, value);
                return true;
            }
            if (prop.matches("^multiviewMode$")) {
                String multiviewMode = String.valueOf(value);
                commands.setmultiviewmode(multiviewMode);
                update(prop, value);
                return true;
            }
            if (prop.matches("^localDimming$")) {
                String localDimming = String.valueOf(value);
                commands.setlocaldimming(localDimming);
                update(prop, value);
                return true;
            }
            if (prop.matches("^pictureMode$")) {
                String pictureMode = String.valueOf(value);
                commands.setpicturemode(pictureMode);
                update(prop, value);
                return true;
            }
            if (prop.matches("^pictureSize$")) {
                String pictureSize = String.valueOf(value);
                commands.setpicturesize(pictureSize);
                update(prop, value);
                return true;
            }
            if (prop.matches("^gammaBt1886$")) {
                int gammaBt1886 = Integer.parseInt(String.valueOf(value));
                commands.setgammabt1886(gammaBt1886);
                update(prop, value);
                return true;
            }
            if (prop.matches("^gammaSt2084$")) {
                int gammaSt2084 = Integer.parseInt(String.valueOf(value));
                commands.setgammast2084(gammaSt2084);
                update(prop, value);
                return true;
            }
            if (prop.matches("^rgbOnlyMode$")) {
                String rgbOnlyMode = String.valueOf(value);
                commands.setrgbonlymode(rgbOnlyMode);
                update(prop, value);
                return true;
            }
            if (prop.matches("^brightness$")) {
                int brightness = Integer.parseInt(String.valueOf(value));
                commands.setbrightness(brightness);
                update(prop, value);
                return true;
            }
            if (prop.matches("^wb20PGreen$")) {
                int wb20pGreen = Integer.parseInt(String.valueOf(value));
                commands.setwb20pgreen(wb20pGreen);
                update(prop, value);
                return true;
            }
            if (prop.matches("^colorSpace$")) {
                String colorSpace = String.valueOf(value);
                commands.setcolorspace(colorSpace);
                update(prop, value);
                return true;
            }
            if (prop.matches("^sharpness$")) {
                int sharpness = Integer.parseInt(String.valueOf(value));
                commands.setsharpness(sharpness);
                update(prop, value);
                return true;
            }
            if (prop.matches("^backlight$")) {
                int backlight = Integer.parseInt(String.valueOf(value));
                commands.setbacklight(backlight);
                update(prop, value);
                return true;
            }
            if (prop.matches("^colorTone$")) {
                String colorTone = String.valueOf(value);
                commands.setcolortone(colorTone);
                update(prop, value);
                return true;
            }
            if (prop.matches("^wb20PBlue$")) {
                int wb20pBlue = Integer.parseInt(String.valueOf(value));
                commands.setwb20pblue(wb20pBlue);
                update(prop, value);
                return true;
            }
            if (prop.matches("^gammaMode$")) {
                String gammaMode = String.valueOf(value);
                commands.setgammamode(gammaMode);
                update(prop, value);
                return true;
            }
            if (prop.matches("^soundMode$")) {
                String soundMode = String.valueOf(value);
                commands.setsoundmode(soundMode);
                update(prop, value);
                return true;
            }
            if (prop.matches("^contrast$")) {
                int contrast = Integer.parseInt(String.valueOf(value));
                commands.setcontrast(contrast);
                update(prop, value);
                return true;
            }
            if (prop.matches("^filmMode$")) {
                String filmMode = String.valueOf(value);
                commands.setfilmmode(filmMode);
                update(prop, value);
                return true;
            }
            if (prop.matches("^wb20PRed$")) {
                int wb20pRed = Integer.parseInt(String.valueOf(value));
                commands.setwb20pred(wb20pRed);
                update(prop, value);
                return true;
            }
            if (prop.matches("^gammaHlg$")) {
                int gammaHlg = Integer.parseInt(String.valueOf(value));
                commands.setgammahlg(gammaHlg);
                update(prop, value);
                return true;
            }
            if (prop.matches("^artMode$")) {
                String artMode = String.valueOf(value);
                commands.setartmode(artMode);
                update(prop, value);
                return true;
            }
            if (prop.matches("^volume$")) {
                int volume = Integer.parseInt(String.valueOf(value));
                commands.setvolume(volume);
                update(prop, value);
                return true;
            }
            if (prop.matches("^power$")) {
                String power = String.valueOf(value);
                commands.setpower(power);
                update(prop, value);
                return true;
            }
            if (prop.matches("^color$")) {
                int color = Integer.parseInt(String.valueOf(value));
                commands.setcolor(color);
                update(prop, value);
                return true;
            }
            if (prop.matches("^mute$")) {
                String mute = String.valueOf(value);
                commands.setmute(mute);
                update(prop, value);
                return true;
            }
            if (prop.matches("^tint$")) {
                int tint = Integer.parseInt(String.valueOf(value));
                commands.settint(tint);
                update(prop, value);
                return true;
            }

            // Reached for property names no branch recognises; no command is sent and nothing is
            // updated.
            return false;
        } catch (Exception e) {
            // Every failure inside set is logged and turned into false, so callers never see the
            // exception.
            log.error("There was a problem running the command: {}", e);
            return false;
        }
    }

    /**
     * Runs a named action with values taken from the parameters map by fixed keys; unlike set, it
     * never calls update. Returns true once the command returns normally, and false for an unknown
     * path, missing parameters or any exception.
     */
    public boolean call(String path, Map<String, Object> parameters) {
        try {
            if (path.matches("^inputSourceControl$")) {
                // Single-key actions check that their key is present and non-null before reading
                // it.
                if (parameters == null || parameters.get("inputSource") == null) return false;
                commands.inputsourcecontrol(String.valueOf(parameters.get("inputSource")));
                return true;
            }

            if (path.matches("^externalSpeakerDeviceName/externalSpeakerSet$")) {
                // Multi-value actions check only the number of entries, not which keys exist; a
                // missing key reaches String.valueOf as null and is passed on as the text "null",
                // while for deviceid Integer.parseInt then throws and the call returns false.
                if (parameters == null || parameters.size() < 2) return false;
                commands.externalspeakerset(String.valueOf(parameters.get("devicename")), Integer.parseInt(String.valueOf(parameters.get("deviceid"))));
                return true;
            }
            if (path.matches("^device/launchFirstScreenApplication$")) {
                if (parameters == null || parameters.get("applicationname") == null) return false;
                commands.launchfirstscreenapplication(String.valueOf(parameters.get("applicationname")));
                return true;
            }
            if (path.matches("^usbDeviceName/usbSourceControlSet$")) {
                if (parameters == null || parameters.size() < 2) return false;
                commands.usbsourcecontrolset(String.valueOf(parameters.get("devicename")), String.valueOf(parameters.get("deviceid")));
                return true;
            }
            if (path.matches("^rvuDeviceName/rvuSourceControlSet$")) {
                if (parameters == null || parameters.size() < 2) return false;
                commands.rvusourcecontrolset(String.valueOf(parameters.get("devicename")), String.valueOf(parameters.get("deviceid")));
                return true;
            }
            if (path.matches("^atvDtv/directChannelControlSet$")) {
                // Needs at least three entries, read as atvdtv, aircable and channelnum, all
                // passed on as text.
                if (parameters == null || parameters.size() < 3) return false;
                commands.directchannelcontrolset(String.valueOf(parameters.get("atvdtv")), String.valueOf(parameters.get("aircable")), String.valueOf(parameters.get("channelnum")));
                return true;
            }
            if (path.matches("^rGain/whiteBalance2PointSet$")) {
                // Six integer gains and offsets are read by camel-case keys, unlike the lower-case
                // keys elsewhere; all six are parsed before the command runs, so one missing or
                // non-integer value means nothing is sent and false is returned.
                if (parameters == null || parameters.size() < 6) return false;
                commands.whitebalance2pointset(Integer.parseInt(String.valueOf(parameters.get("rGain"))), Integer.parseInt(String.valueOf(parameters.get("gGain"))), Integer.parseInt(String.valueOf(parameters.get("bGain"))), Integer.parseInt(String.valueOf(parameters.get("rOffset"))), Integer.parseInt(String.valueOf(parameters.get("gOffset"))), Integer.parseInt(String.valueOf(parameters.get("bOffset"))));
                return true;
            }
            if (path.matches("^speakerSelect/getTvStates$")) {
                // The two state queries take no parameters, so the map may be null or empty for
                // these paths.
                commands.gettvstates();
                return true;
            }
            if (path.matches("^speakerSelect/getVideoStates$")) {
                commands.getvideostates();
                return true;
            }
            if (path.matches("^soundMode/soundModeSet$")) {
                if (parameters == null || parameters.get("soundmode") == null) return false;
                commands.soundmodeset(String.valueOf(parameters.get("soundmode")));
                return true;
            }
            if (path.matches("^device/channelUpDown$")) {
                if (parameters == null || parameters.get("control") == null) return false;
                commands.channelupdown(String.valueOf(parameters.get("control")));
                return true;
            }
            if (path.matches("^device/sendRemoteKey$")) {
                if (parameters == null || parameters.get("remotekey") == null) return false;
                commands.sendremotekey(String.valueOf(parameters.get("remotekey")));
                return true;
            }
            if (path.matches("^device/volumeUpDown$")) {
                if (parameters == null || parameters.get("control") == null) return false;
                commands.volumeupdown(String.valueOf(parameters.get("control")));
                return true;
            }

            // An unrecognised path falls through every branch and reports false.
            return false;
        } catch (Exception e) {
            log.error("There was a problem running the command: {}", e);
            return false;
        }
    }

    /**
     * This online function will set the driver as Online and set the flag 'Online'
     * to true
     */
    @Connect
    public void onConnect() {
        // Only the online flag changes; no request is sent to the TV here.
        this.online(true);
    }

    @Disconnect
    public void onDisconnect() {
        // Clears the flag set by onConnect; the handler itself is left open until stop.
        this.online(false);
    }


    /**
     * Polls the TV states on the timeline.
     */
    @Timeline(timeout = 5)
    public void poll() {
        log.info("Polling.........");
        try {
            // Each tick requests the TV states through the shared commands object; any exception
            // is caught and only its message is logged, without the stack trace.
            this.commands.gettvstates();
        } catch (Exception e) {
            log.error("Error in polling..." + e.getLocalizedMessage());
        }
    }

    /**
     * Test seam: replace the adapter's ConnectionHandler and rebuild the commands on it.
     */
    void installConnectionHandlerForTest(ConnectionHandler handler) {
        // Both fields are replaced together so commands always sends through the handler that stop
        // later disconnects; this also creates commands when the constructor skipped it for a
        // missing host.
        this.connectionHandler = handler;
        this.commands = new BelsavelCommands(handler);
    }

    @Override
    public void stop() {
        // The inherited stop runs first, then the handler is disconnected; the handler is created
        // with the field even when no host was configured, so this call always has an object to
        // act on.
        super.stop();
        connectionHandler.disconnect();
    }

}
