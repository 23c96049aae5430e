/*
 * Parses a JSON-RPC 2.0 reply whose result holds nothing but a volume number, and publishes that
 * number to the adapter under a path that embeds the value itself. A message of any other shape is
 * logged at info level and dropped without touching the adapter.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DirectvolumecontrolresultResponse extends Response {

    public DirectvolumecontrolresultResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Directvolumecontrolresult logic...");
        // The volume capture accepts 0 or a number without leading zeros, so a reply carrying "07"
        // fails the whole match.
        Pattern pattern = Pattern.compile("^\\{\\s*\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"result\"\\s*:\\s*\\{\\s*\"volume\"\\s*:\\s*(?<volume>(?:0|[1-9]\\d*))\\s*\\}\\s*,\\s*\"id\"\\s*:\\s*\\d+\\s*\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("volume");
        
        String finalPath = "volume/directVolumeControlResult/%s";
        // For a volume of 37 this gives the path "volume/directVolumeControlResult/37".
        finalPath = String.format(finalPath, finalValue);

        if (finalValue instanceof Integer || finalValue instanceof List) {
            this.adapter.update(finalPath, finalValue);
        } else {
            // matcher.group returns a String, so the value reaches the adapter through
            // convertValue, for example convertValue("37").
            this.adapter.update(finalPath, this.convertValue(String.valueOf(finalValue)));
        }
    }
}
