/*
 * Accepts a JSON-RPC 2.0 error with code -32001 and takes no action on a match, logging only a
 * mismatch. Any fields may sit before the code, but it must be followed by a comma or the closing
 * brace, so -320015 does not match. The id is either a number or null.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonrpcservererrornotsupportedResponse extends Response {

    public JsonrpcservererrornotsupportedResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Jsonrpcservererrornotsupported logic...");
        Pattern pattern = Pattern.compile("^\\{\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"error\"\\s*:\\s*\\{[^}]*\"code\"\\s*:\\s*-32001(?:\\s*,[^}]*)?\\}\\s*,\\s*\"id\"\\s*:\\s*(?:\\d+|null)\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
