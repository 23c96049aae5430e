/*
 * Checks for a JSON-RPC 2.0 error with code -32000 and does nothing else on a match; other text is
 * logged at info level. Fields may come before the code, and the code must end at a comma or the
 * closing brace, so -320001 is not accepted. The id is digits or null.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonrpcservererrorunknownResponse extends Response {

    public JsonrpcservererrorunknownResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Jsonrpcservererrorunknown logic...");
        Pattern pattern = Pattern.compile("^\\{\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"error\"\\s*:\\s*\\{[^}]*\"code\"\\s*:\\s*-32000(?:\\s*,[^}]*)?\\}\\s*,\\s*\"id\"\\s*:\\s*(?:\\d+|null)\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
