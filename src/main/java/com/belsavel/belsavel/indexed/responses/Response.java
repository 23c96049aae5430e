/*
 * Base for response handlers: keeps the adapter that decoded values are pushed to, and offers
 * shared helpers for turning wire text into typed values. convertValue turns a string into
 * Boolean, Integer or the original String. wireByteValue turns characters into byte-sized ints.
 * extractResponse pulls a value either from a numbered group of an already matched pattern or from
 * a separate sub-regex run over the message.
 */
package com.belsavel.belsavel.indexed.responses;

import com.belsavel.belsavel.indexed.BelsavelAdapter;
import com.belsavel.belsavel.indexed.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Response {

    protected static final Logger log = LoggerFactory.getLogger(Response.class);

    /**
     * Receives every decoded value; subclasses call adapter.update(path, value) with it.
     */
    protected final BelsavelAdapter adapter;

    public Response(BelsavelAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Handles one received message; each processor overrides it with its own pattern, and the base
     * only logs that nothing handles the message here.
     */
    public void process(String message) {
        log.debug("No processing for message: {}", message);
    }

    /**
     * Converts "ON"/"OFF" to booleans and tries to convert any other value to an
     * integer, using the string representation when the conversion fails.
     */
    protected Object convertValue(String value) {
        if (StringUtils.equalsIgnoreCase(value, "ON")) {
            return true;
        } else if (StringUtils.equalsIgnoreCase(value, "OFF")) {
            return false;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                log.warn("Failed to parse int, fall back to String");
                return value;
            }
        }
    }

    protected Object wireByteValue(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        if (value.length() == 1) {
            return value.charAt(0) & 0xFF;
        }

        List<Integer> bytes = new ArrayList<>(value.length());
        for (int i = 0; i < value.length(); i++) {
            bytes.add(value.charAt(i) & 0xFF);
        }
        return bytes;
    }

    /**
     * Precondition: matcher must already have matched, otherwise group() throws and the $ branch
     * only logs a warning.
     */
    protected Object extractResponse(Matcher matcher, String msg, String subRegexOrIndex) {
        Object val = null;
        if (subRegexOrIndex.startsWith("$")) {
            try {
                // Every '$' is stripped, so "$2" and "$$2" both select group 2; a number above
                // groupCount leaves val null, and the raw group text is returned without
                // convertValue.
                int groupIdx = Integer.parseInt(subRegexOrIndex.replace("$", ""));
                if (groupIdx <= matcher.groupCount()) {
                    val = matcher.group(groupIdx);
                }
            } catch (Exception e) {
                log.warn("Invalid group index in JSON: " + subRegexOrIndex);
            }
        } else {
            try {
                // The sub-regex needs a capturing group 1. It is searched anywhere in msg, and its
                // capture goes through convertValue. A pattern that fails to compile or has no
                // group is caught, logged and yields null.
                Pattern subPatt = Pattern.compile(subRegexOrIndex);
                Matcher subMatcher = subPatt.matcher(msg);
                if (subMatcher.find()) {
                    val = convertValue(subMatcher.group(1));
                }
            } catch (Exception e) {
                log.error("Failed to process sub-regex extraction", e);
            }
        }
        return val;
    }
}
