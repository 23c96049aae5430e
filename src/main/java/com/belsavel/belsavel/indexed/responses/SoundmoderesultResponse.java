/*
 * Handles the reply to a sound-mode request, which must contain exactly one soundMode field. The
 * mode name is written to a path that embeds that name.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoundmoderesultResponse extends Response {

    public SoundmoderesultResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @SuppressWarnings({ "unused" })
    public void process(String msg) {
        log.debug("Processing Soundmoderesult logic...");
        Object finalValue = null;
        String finalPath = "";
        // The pattern is strict: no whitespace is allowed right after the opening braces or before
        // the closing ones, and any extra key in result makes the match fail.
        Pattern pattern = Pattern.compile("^\\{\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{\"soundMode\"\\s*:\\s*\"(?<soundMode>Standard|Amplify|Optimized)\"\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\}$");
        Matcher matcher = pattern.matcher(msg);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", msg);
            return;
        }
        finalValue = matcher.group("soundMode");
        finalPath = "soundMode/soundModeResult/%s";
        // For example, "Amplify" yields the path "soundMode/soundModeResult/Amplify".
        finalPath = String.format(finalPath, finalValue);
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // The value stays the mode name as a String, because parseInt fails and convertValue
            // logs a warning and falls back.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
