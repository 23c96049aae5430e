/*
 * Recognises a JSON-RPC 2.0 invalid-request error (code -32600) and does nothing further on a
 * match; only a mismatch is logged. The message may end with or without a period and may be
 * followed by a "'method' is missing" data field. The id must be null or 6, and no whitespace is
 * allowed right after the outer opening brace.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonrpcinvalidrequesterrorResponse extends Response {

    public JsonrpcinvalidrequesterrorResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Jsonrpcinvalidrequesterror logic...");
        Pattern pattern = Pattern.compile("^\\{\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"error\"\\s*:\\s*\\{\\s*\"code\"\\s*:\\s*-32600\\s*,\\s*\"message\"\\s*:\\s*\"Invalid Request(?:\\.)?\"(?:\\s*,\\s*\"data\"\\s*:\\s*\"'method' is missing\")?\\s*\\}\\s*,\\s*\"id\"\\s*:\\s*(?:null|6)\\s*\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
