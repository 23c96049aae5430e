/*
 * Handles a JSON-RPC state message and reports its volume at path "volume". The message is matched
 * with the shared all-fields pattern. The captured digits are passed through convertValue so the
 * adapter receives an Integer.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VolumechangedResponse extends Response {

    public VolumechangedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    public void process(String msg) {
        log.debug("Processing Volumechanged logic...");
        Object finalValue = null;
        String finalPath = "";
        // The volume group accepts 0 or digits without a leading zero, so "07" leaves the group
        // empty while the rest of the message can still match.
        Pattern pattern = Pattern.compile("^\\{\\s*\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{(?=[^}]*\"speakerSelect\"\\s*:\\s*\"(?<speakerSelect>Internal|External|AudioOut/Optical)\")?(?=[^}]*\"volume\"\\s*:\\s*(?<volume>(?:0|[1-9]\\d*)))?(?=[^}]*\"mute\"\\s*:\\s*\"(?<mute>muteOff|muteOn)\")?(?=[^}]*\"inputSource\"\\s*:\\s*\"(?<inputSource>TV|HDMI1|HDMI2|HDMI3|HDMI4|AV1|COMPONENT1|USB|RVU)\")?(?=[^}]*\"pictureSize\"\\s*:\\s*\"(?<pictureSize>16:9|4:3)\")?(?=[^}]*\"pictureMode\"\\s*:\\s*\"(?<pictureMode>Dynamic|Standard|Movie|Natural|FilmmakerMode)\")?(?=[^}]*\"soundMode\"\\s*:\\s*\"(?<soundMode>Standard|Amplify|Optimized)\")?[^}]*\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\s*\\}$");
        Matcher matcher = pattern.matcher(msg);
        // Messages outside the expected shape are only logged; the adapter is not touched.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", msg);
            return;
        }
        // This is the captured digit text, or null when volume is missing; the stored volume is
        // then left alone.
        finalValue = matcher.group("volume");
        if (finalValue == null) {
            return;
        }
        finalPath = "volume";
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // "25" arrives as Integer 25, and large values such as 250 pass through unchanged.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
