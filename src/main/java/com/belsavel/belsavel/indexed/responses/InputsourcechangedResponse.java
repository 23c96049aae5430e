/*
 * Reads a JSON-RPC 2.0 status result that may carry any mix of speaker, volume, mute, input,
 * picture and sound settings, and keeps only inputSource. That value is published under
 * "inputSource", as an index into a fixed list of labels where possible. The string is first looked
 * up among the wire tokens, then tried as an in-range number, then looked up among the labels, and
 * otherwise handed to convertValue.
 * Messages that fail the pattern are logged and ignored.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputsourcechangedResponse extends Response {

    public InputsourcechangedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Inputsourcechanged logic...");
        // Each optional lookahead scans forward from the result's opening brace without consuming
        // anything, so keys may come in any order or be absent. The trailing [^}]* then consumes
        // the body, which means a result holding a nested object cannot match.
        Pattern pattern = Pattern.compile("^\\{\\s*\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{(?=[^}]*\"speakerSelect\"\\s*:\\s*\"(?<speakerSelect>Internal|External|AudioOut/Optical)\")?(?=[^}]*\"volume\"\\s*:\\s*(?<volume>(?:0|[1-9]\\d*)))?(?=[^}]*\"mute\"\\s*:\\s*\"(?<mute>muteOff|muteOn)\")?(?=[^}]*\"inputSource\"\\s*:\\s*\"(?<inputSource>TV|HDMI1|HDMI2|HDMI3|HDMI4|AV1|COMPONENT1|USB|RVU)\")?(?=[^}]*\"pictureSize\"\\s*:\\s*\"(?<pictureSize>16:9|4:3)\")?(?=[^}]*\"pictureMode\"\\s*:\\s*\"(?<pictureMode>Dynamic|Standard|Movie|Natural|FilmmakerMode)\")?(?=[^}]*\"soundMode\"\\s*:\\s*\"(?<soundMode>Standard|Amplify|Optimized)\")?[^}]*\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\s*\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // This is null when the result has no inputSource key, and the stored input source is then
        // left as it is.
        Object finalValue = matcher.group("inputSource");
        if (finalValue == null) {
            return;
        }

        String finalPath = "inputSource";
        String[] finalPossibleValues = {"TV", "HDMI 1", "HDMI 2", "HDMI 3", "HDMI 4 (HDBaseT on Samsung Terrace)", "AV 1", "Component 1", "USB", "RVU (Deprecated)"};
        // The wire tokens are in the same order as finalPossibleValues, so a token's index is also
        // its label's index.
        String[] finalPossibleUpdateValues = {"TV", "HDMI1", "HDMI2", "HDMI3", "HDMI4", "AV1", "COMPONENT1", "USB", "RVU"};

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
            // "HDMI3" is found at index 3, so the adapter receives 3; "USB" gives 7.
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
