/*
 * Takes a JSON-RPC 2.0 status result, extracts its mute field and publishes it to the adapter
 * under "mute" as an index. The captured token is looked up first among the wire values, then
 * tried as an in-range number, then among the display labels. Only if all three fail is it passed
 * to convertValue. Messages that do not fit the shared status pattern are logged and skipped.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutechangedResponse extends Response {

    public MutechangedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Mutechanged logic...");
        // The optional lookaheads let the mute key sit anywhere in the result object, with or
        // without the other settings beside it.
        Pattern pattern = Pattern.compile("^\\{\\s*\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{(?=[^}]*\"speakerSelect\"\\s*:\\s*\"(?<speakerSelect>Internal|External|AudioOut/Optical)\")?(?=[^}]*\"volume\"\\s*:\\s*(?<volume>(?:0|[1-9]\\d*)))?(?=[^}]*\"mute\"\\s*:\\s*\"(?<mute>muteOff|muteOn)\")?(?=[^}]*\"inputSource\"\\s*:\\s*\"(?<inputSource>TV|HDMI1|HDMI2|HDMI3|HDMI4|AV1|COMPONENT1|USB|RVU)\")?(?=[^}]*\"pictureSize\"\\s*:\\s*\"(?<pictureSize>16:9|4:3)\")?(?=[^}]*\"pictureMode\"\\s*:\\s*\"(?<pictureMode>Dynamic|Standard|Movie|Natural|FilmmakerMode)\")?(?=[^}]*\"soundMode\"\\s*:\\s*\"(?<soundMode>Standard|Amplify|Optimized)\")?[^}]*\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\s*\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // This is null when the result has no mute key, and the stored mute state is then left as
        // it is.
        Object finalValue = matcher.group("mute");
        if (finalValue == null) {
            return;
        }

        String finalPath = "mute";
        String[] finalPossibleValues = {"Mute off", "Mute on"};
        // The entries are in the same order as finalPossibleValues, so a wire token's index is
        // also its display label's index.
        String[] finalPossibleUpdateValues = {"muteOff", "muteOn"};

        if (finalValue instanceof Integer) {
            int idx = (Integer) finalValue;
            if (idx >= 0 && idx < finalPossibleValues.length) {
                this.adapter.update(finalPath, idx);
            } else {
                this.adapter.update(finalPath, finalValue);
            }
        } else {
            String rawValue = String.valueOf(finalValue);
            Integer resolvedIndex = null;
            // "muteOn" sits at index 1, so the adapter receives 1; "muteOff" gives 0.
            resolvedIndex = Arrays.asList(finalPossibleUpdateValues).indexOf(rawValue);
            if (resolvedIndex < 0) {
                resolvedIndex = null;
            }
            // number
            if (resolvedIndex == null) {
                try {
                    resolvedIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException e) {
                    resolvedIndex = null;
                }
                if (resolvedIndex != null) {
                    // Only 0 and 1 pass, since finalPossibleValues has two entries.
                    if (resolvedIndex < 0 || resolvedIndex >= finalPossibleValues.length) {
                        resolvedIndex = null;
                    }
                }
            }
            if (resolvedIndex != null) {
                this.adapter.update(finalPath, resolvedIndex);
            } else {
                int idx = Arrays.asList(finalPossibleValues).indexOf(rawValue);
                this.adapter.update(finalPath, idx >= 0 ? idx : this.convertValue(rawValue));
            }
        }
    }
}
