/*
 * Pulls the pictureSize field from a JSON-RPC 2.0 status result and publishes it to the adapter
 * under "pictureSize" as an index. The token is looked up among the wire values, then tried as an
 * in-range number, then looked up among the display labels. Anything still unresolved goes through
 * convertValue. Messages that fail the shared status pattern are logged and ignored.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PicturesizechangedResponse extends Response {

    public PicturesizechangedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Picturesizechanged logic...");
        // The lookaheads are optional and non-consuming, so pictureSize may appear anywhere in the
        // result object or be missing, and the rest of the body is still matched by [^}]*.
        Pattern pattern = Pattern.compile("^\\{\\s*\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{(?=[^}]*\"speakerSelect\"\\s*:\\s*\"(?<speakerSelect>Internal|External|AudioOut/Optical)\")?(?=[^}]*\"volume\"\\s*:\\s*(?<volume>(?:0|[1-9]\\d*)))?(?=[^}]*\"mute\"\\s*:\\s*\"(?<mute>muteOff|muteOn)\")?(?=[^}]*\"inputSource\"\\s*:\\s*\"(?<inputSource>TV|HDMI1|HDMI2|HDMI3|HDMI4|AV1|COMPONENT1|USB|RVU)\")?(?=[^}]*\"pictureSize\"\\s*:\\s*\"(?<pictureSize>16:9|4:3)\")?(?=[^}]*\"pictureMode\"\\s*:\\s*\"(?<pictureMode>Dynamic|Standard|Movie|Natural|FilmmakerMode)\")?(?=[^}]*\"soundMode\"\\s*:\\s*\"(?<soundMode>Standard|Amplify|Optimized)\")?[^}]*\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\s*\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // This is null when the result lacks pictureSize, and the stored picture size is then left
        // as it is.
        Object finalValue = matcher.group("pictureSize");
        if (finalValue == null) {
            return;
        }

        String finalPath = "pictureSize";
        String[] finalPossibleValues = {"16:9", "4:3"};
        // Both lists hold the same tokens in the same order, so the wire lookup and the label
        // lookup give the same index.
        String[] finalPossibleUpdateValues = {"16:9", "4:3"};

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
            // "4:3" is at index 1, so the adapter receives 1; "16:9" gives 0.
            resolvedIndex = Arrays.asList(finalPossibleUpdateValues).indexOf(rawValue);
            if (resolvedIndex < 0) {
                resolvedIndex = null;
            }
            // number
            if (resolvedIndex == null) {
                try {
                    // This step runs only when the wire lookup failed. Non-numeric text makes
                    // parseInt throw, the exception is caught, and the index stays null.
                    resolvedIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException e) {
                    resolvedIndex = null;
                }
                if (resolvedIndex != null) {
                    // Only 0 or 1 is accepted, matching the two entries of finalPossibleValues.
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
