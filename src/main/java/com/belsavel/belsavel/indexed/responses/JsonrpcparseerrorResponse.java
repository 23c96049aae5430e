/*
 * Recognises a JSON-RPC 2.0 parse error with code -32700, message "Parse error" and a null id, and
 * takes no action on a match; any other text is logged at info level. The error object may hold no
 * further fields, and no whitespace may follow the outer opening brace.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonrpcparseerrorResponse extends Response {

    public JsonrpcparseerrorResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Jsonrpcparseerror logic...");
        Pattern pattern = Pattern.compile("^\\{\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"error\"\\s*:\\s*\\{\\s*\"code\"\\s*:\\s*-32700\\s*,\\s*\"message\"\\s*:\\s*\"Parse error\"\\s*\\}\\s*,\\s*\"id\"\\s*:\\s*null\\s*\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
