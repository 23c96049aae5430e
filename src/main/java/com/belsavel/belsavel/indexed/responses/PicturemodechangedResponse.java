/*
 * Extracts the pictureMode field from a JSON-RPC 2.0 status result and publishes it to the adapter
 * under "pictureMode" as an index. The value is tried in order: as a token in the wire list, as an
 * in-range number, as a display label, and finally through convertValue. Other settings in the
 * same result are matched but not published here. A message that fails the pattern is logged and
 * dropped.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PicturemodechangedResponse extends Response {

    public PicturemodechangedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Picturemodechanged logic...");
        // Each optional lookahead searches the result body for one key without consuming it, so
        // pictureMode may appear in any position among the other keys, or not at all.
        Pattern pattern = Pattern.compile("^\\{\\s*\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{(?=[^}]*\"speakerSelect\"\\s*:\\s*\"(?<speakerSelect>Internal|External|AudioOut/Optical)\")?(?=[^}]*\"volume\"\\s*:\\s*(?<volume>(?:0|[1-9]\\d*)))?(?=[^}]*\"mute\"\\s*:\\s*\"(?<mute>muteOff|muteOn)\")?(?=[^}]*\"inputSource\"\\s*:\\s*\"(?<inputSource>TV|HDMI1|HDMI2|HDMI3|HDMI4|AV1|COMPONENT1|USB|RVU)\")?(?=[^}]*\"pictureSize\"\\s*:\\s*\"(?<pictureSize>16:9|4:3)\")?(?=[^}]*\"pictureMode\"\\s*:\\s*\"(?<pictureMode>Dynamic|Standard|Movie|Natural|FilmmakerMode)\")?(?=[^}]*\"soundMode\"\\s*:\\s*\"(?<soundMode>Standard|Amplify|Optimized)\")?[^}]*\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\s*\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // This is null when pictureMode is absent, and the stored picture mode is then left as it
        // is.
        Object finalValue = matcher.group("pictureMode");
        if (finalValue == null) {
            return;
        }

        String finalPath = "pictureMode";
        String[] finalPossibleValues = {"Dynamic", "Standard", "Movie", "Natural", "Filmmaker Mode (from 2020)"};
        // The first five entries line up by index with finalPossibleValues. The pattern only
        // captures those five tokens, so this lookup yields 0 to 4.
        String[] finalPossibleUpdateValues = {"Dynamic", "Standard", "Movie", "Natural", "FilmmakerMode", "CAL-NIGHT", "CAL-DAY"};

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
            // "Movie" is found at index 2 and sent as 2; "FilmmakerMode" gives 4.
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
                    // The bound is the five display labels, so only a numeric token from 0 to 4 is
                    // kept.
                    if (resolvedIndex < 0 || resolvedIndex >= finalPossibleValues.length) {
                        resolvedIndex = null;
                    }
                }
            }
            if (resolvedIndex != null) {
                this.adapter.update(finalPath, resolvedIndex);
            } else {
                int idx = Arrays.asList(finalPossibleValues).indexOf(rawValue);
                // A string matching neither list nor a valid number is sent through convertValue
                // instead of as an index.
                this.adapter.update(finalPath, idx >= 0 ? idx : this.convertValue(rawValue));
            }
        }
    }
}
