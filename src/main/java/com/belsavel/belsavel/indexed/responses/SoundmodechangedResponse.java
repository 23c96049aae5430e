/*
 * Handles a JSON-RPC result message carrying any mix of device-state fields, and reports only the
 * sound mode to the adapter at path "soundMode". The message is matched against one anchored
 * pattern. The soundMode capture is then turned into an index: first by its position in the wire
 * strings, then by reading it as an in-range integer, then by its position in the display labels.
 * convertValue is the last resort.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoundmodechangedResponse extends Response {

    public SoundmodechangedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    public void process(String msg) {
        log.debug("Processing Soundmodechanged logic...");
        Object finalValue = null;
        String finalPath = "";
        // Each field is read by an optional lookahead that scans [^}]* from the start of the
        // result object. Keys may therefore come in any order or be absent, and a value outside
        // the listed alternatives leaves its group null instead of failing the match. A nested '}'
        // inside result stops the scan, so such messages do not match.
        Pattern pattern = Pattern.compile("^\\{\\s*\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{(?=[^}]*\"speakerSelect\"\\s*:\\s*\"(?<speakerSelect>Internal|External|AudioOut/Optical)\")?(?=[^}]*\"volume\"\\s*:\\s*(?<volume>(?:0|[1-9]\\d*)))?(?=[^}]*\"mute\"\\s*:\\s*\"(?<mute>muteOff|muteOn)\")?(?=[^}]*\"inputSource\"\\s*:\\s*\"(?<inputSource>TV|HDMI1|HDMI2|HDMI3|HDMI4|AV1|COMPONENT1|USB|RVU)\")?(?=[^}]*\"pictureSize\"\\s*:\\s*\"(?<pictureSize>16:9|4:3)\")?(?=[^}]*\"pictureMode\"\\s*:\\s*\"(?<pictureMode>Dynamic|Standard|Movie|Natural|FilmmakerMode)\")?(?=[^}]*\"soundMode\"\\s*:\\s*\"(?<soundMode>Standard|Amplify|Optimized)\")?[^}]*\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\s*\\}$");
        Matcher matcher = pattern.matcher(msg);
        // A non-matching message is logged and dropped; no update is sent.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", msg);
            return;
        }
        // A group capture is always a String, or null when soundMode is absent from the result;
        // the stored sound mode is then left alone.
        finalValue = matcher.group("soundMode");
        if (finalValue == null) {
            return;
        }
        finalPath = "soundMode";
        String[] updateOptions = {"Standard","Amplify","Optimized (unavailable on 2019 Q-Series and from 2020)"};

        // The wire strings are exactly what the device sends and sit in the same order as the
        // display labels above, so an index in one list means the same mode in the other, e.g.
        // "Amplify" gives 1.
        String[] wireOptions = {"Standard","Amplify","Optimized"};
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
                    // Trimming lets " 2 " parse to 2; non-numeric text leaves resolvedIndex null.
                    resolvedIndex = Integer.valueOf(rawValue.trim());
                } catch (NumberFormatException e) {
                    resolvedIndex = null;
                }
                // Only 0 to 2 survive here, so "3" or "-1" are discarded.
                if (resolvedIndex != null && (resolvedIndex < 0 || resolvedIndex >= updateOptions.length)) {
                    resolvedIndex = null;
                }
            }
            if (resolvedIndex != null) {
                adapter.update(finalPath, resolvedIndex);
            } else {
                int idx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, idx >= 0 ? idx : convertValue(rawValue));
            }
        }
    }
}
