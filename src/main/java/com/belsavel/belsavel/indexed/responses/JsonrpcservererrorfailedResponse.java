/*
 * Matches a JSON-RPC 2.0 error whose code is -32002 and otherwise leaves all state untouched; only
 * a mismatch is logged. Other fields may come before the code. After it only a comma with more
 * fields, or the closing brace, may follow, so -320021 is rejected. The id may be digits or null.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonrpcservererrorfailedResponse extends Response {

    public JsonrpcservererrorfailedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Jsonrpcservererrorfailed logic...");
        Pattern pattern = Pattern.compile("^\\{\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"error\"\\s*:\\s*\\{[^}]*\"code\"\\s*:\\s*-32002(?:\\s*,[^}]*)?\\}\\s*,\\s*\"id\"\\s*:\\s*(?:\\d+|null)\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
