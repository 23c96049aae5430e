/*
 * Matches a JSON-RPC 2.0 error carrying code -32003 and changes nothing when it does; a
 * non-matching message is only logged. Fields may precede the code, and after the code comes
 * either a comma with further fields or the closing brace, so a longer number such as -320030
 * fails. The id is digits or null.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonrpcservererrorinvalidoperationResponse extends Response {

    public JsonrpcservererrorinvalidoperationResponse(BelsavelAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Jsonrpcservererrorinvalidoperation logic...");
        Pattern pattern = Pattern.compile("^\\{\"jsonrpc\"\\s*:\\s*\"2\\.0\"\\s*,\\s*\"error\"\\s*:\\s*\\{[^}]*\"code\"\\s*:\\s*-32003(?:\\s*,[^}]*)?\\}\\s*,\\s*\"id\"\\s*:\\s*(?:\\d+|null)\\}$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
