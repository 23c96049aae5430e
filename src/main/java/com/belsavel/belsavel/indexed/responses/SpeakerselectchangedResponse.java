/*
 * Handles a JSON-RPC state message and reports only the speaker selection, as an index at path
 * "speakerSelect". It uses the same all-fields pattern as the other change handlers. The capture
 * goes through a mapping chain: wire-string index, then in-range integer, then label index, then
 * convertValue.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeakerselectchangedResponse extends Response {

    public SpeakerselectchangedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    public void process(String msg) {
        log.debug("Processing Speakerselectchanged logic...");
        Object finalValue = null;
        String finalPath = "";
        // Optional lookaheads let the listed keys appear in any order or not at all inside a flat
        // result object. The whole message must still end with a numeric id.
        Pattern pattern = Pattern.compile("^\\{\\s*\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{(?=[^}]*\"speakerSelect\"\\s*:\\s*\"(?<speakerSelect>Internal|External|AudioOut/Optical)\")?(?=[^}]*\"volume\"\\s*:\\s*(?<volume>(?:0|[1-9]\\d*)))?(?=[^}]*\"mute\"\\s*:\\s*\"(?<mute>muteOff|muteOn)\")?(?=[^}]*\"inputSource\"\\s*:\\s*\"(?<inputSource>TV|HDMI1|HDMI2|HDMI3|HDMI4|AV1|COMPONENT1|USB|RVU)\")?(?=[^}]*\"pictureSize\"\\s*:\\s*\"(?<pictureSize>16:9|4:3)\")?(?=[^}]*\"pictureMode\"\\s*:\\s*\"(?<pictureMode>Dynamic|Standard|Movie|Natural|FilmmakerMode)\")?(?=[^}]*\"soundMode\"\\s*:\\s*\"(?<soundMode>Standard|Amplify|Optimized)\")?[^}]*\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\s*\\}$");
        Matcher matcher = pattern.matcher(msg);
        // Messages outside the expected shape are logged at info level and produce no update.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", msg);
            return;
        }
        // This holds the raw captured text, or null when speakerSelect is absent or has a value
        // outside Internal, External and AudioOut/Optical; the stored value is then left alone.
        finalValue = matcher.group("speakerSelect");
        if (finalValue == null) {
            return;
        }
        finalPath = "speakerSelect";
        String[] updateOptions = {"Internal","External","AudioOut/Optical"};

        // Here the wire and update lists are identical, so a wire match gives the final index
        // directly, e.g. "AudioOut/Optical" gives 2.
        String[] wireOptions = {"Internal","External","AudioOut/Optical"};
        if (finalValue instanceof Integer) {
            int idx = (Integer) finalValue;
            if (idx >= 0 && idx < updateOptions.length) {
                adapter.update(finalPath, idx);
            } else {
                adapter.update(finalPath, finalValue);
            }
        } else {
            String rawValue = String.valueOf(finalValue);
            // Check if the wire sent a value belonging to the 'wireOptions' mapping
            // and use its index if so.
            Integer resolvedIndex = Arrays.asList(wireOptions).indexOf(rawValue) >= 0
                    ? Arrays.asList(wireOptions).indexOf(rawValue)
                    : null;
            // Otherwise the value is parsed as an integer, which is accepted only
            // if it is within the bounds of the update options.
            if (resolvedIndex == null) {
                try {
                    // Numeric text such as "1" or " 1 " is taken as an index. Anything else leaves
                    // resolvedIndex null.
                    resolvedIndex = Integer.valueOf(rawValue.trim());
                } catch (NumberFormatException e) {
                    resolvedIndex = null;
                }
                // The index must fall within the three labels; "5" would be dropped here.
                if (resolvedIndex != null && (resolvedIndex < 0 || resolvedIndex >= updateOptions.length)) {
                    resolvedIndex = null;
                }
            }
            if (resolvedIndex != null) {
                adapter.update(finalPath, resolvedIndex);
            } else {
                int idx = Arrays.asList(updateOptions).indexOf(rawValue);
                // When neither list nor the number fits, the adapter gets convertValue's result
                // instead.
                adapter.update(finalPath, idx >= 0 ? idx : convertValue(rawValue));
            }
        }
    }
}
