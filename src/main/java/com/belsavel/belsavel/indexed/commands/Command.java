/*
 * Base class for device commands. A subclass builds its request text through one of the
 * createMessage overloads, sends it through the ConnectionHandler, and on success pushes values
 * into the adapter through updateFromJson. The adapter is fetched once from the handler at
 * construction. The byte-message path reuses one buffer per instance and clears it on every call.
 */
package com.belsavel.belsavel.indexed.commands;

import com.belsavel.belsavel.indexed.BelsavelAdapter;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.utils.ITGByteBuffer;
import com.belsavel.belsavel.indexed.utils.StringUtils;

import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Command {

    /**
     * This logger is static and bound to Command, so every subclass logs under this one category.
     */
    protected static final Logger log = LoggerFactory.getLogger(Command.class);

    /**
     * Every byte-message build on this instance writes into this buffer, so its contents hold only
     * until the next createMessage call.
     */
    protected final ITGByteBuffer _buffer = new ITGByteBuffer();
	protected final ConnectionHandler connectionHandler;
	protected final BelsavelAdapter adapter;

    public Command(ConnectionHandler pConnectionHandler) {
		super();
		connectionHandler = pConnectionHandler;
		// The handler must be non-null here, because getAdapter is called on it during
		// construction.
		adapter = connectionHandler.getAdapter();
	}

	protected byte[] createMessage(String command, Map<String, String> params) {
        return createMessage(command, params, null);
    }

    /**
     * Create a message from the command template and params
     */
    protected byte[] createMessage(String command, Map<String, String> params, String wireEncodingOverride)
    {
        // The buffer is cleared first, so a null params map yields the bytes of an empty buffer
        // rather than the previous message.
        getBuffer().clear();

        if (params == null)
        {
            return getBuffer().toByteArray();
        }

        String finalCommand = command;
        // Entries are applied in the map's iteration order to one running string, so a value
        // inserted earlier can be matched by a later key. For example, SET {vol} with vol=10 gives
        // SET 10; if the template has no {vol}, every bare occurrence of vol is replaced instead.
        // Entries with null values are skipped.
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();


            if (value != null)
            {
                String bracePlaceholder = '{' + key + '}';
                if (finalCommand.contains(bracePlaceholder))
                {
                    finalCommand = finalCommand.replace(bracePlaceholder, value);
                }
                else
                {
                    finalCommand = finalCommand.replace(key, value);
                }
            }
        }

        getBuffer().append(finalCommand);
        log.info("Message Created: {}", finalCommand);
        return getBuffer().toByteArray();
    }

    /**
     * Create a message from the format string and params
     */
    protected String createMessage(String messageFormat, Object... messageParams)
    {
        String ret;
        // Both branches go through String.format, so a literal percent sign in a template must be
        // written as %%.
        if ((messageParams == null) || (messageParams.length == 0))
        {
            ret = String.format(messageFormat);
        }
        else
        {
            ret = String.format(messageFormat, messageParams);
        }

        log.info("Message Created: {}", ret);
        return ret;
    }

    /**
     * Get the byte buffer used for creating messages
     */
    protected ITGByteBuffer getBuffer()
    {
        return _buffer;
    }

    /**
     * Left-pads the decimal value with the single fill character to exactly maxLength characters,
     * within inclusive optional bounds. For example, value 7 with maxLength 3 and fill 0 gives
     * 007. Value -5 with maxLength 2 is returned as -5, but with maxLength 3 it throws, because
     * the padding would land before the sign.
     */
    protected String fixedWidth(int value, int maxLength, String fillCharacter, String minValue, String maxValue) {
        if ((maxLength < 1) || (fillCharacter == null) || (fillCharacter.length() != 1)) {
            throw new IllegalArgumentException("fixed-width field is invalid");
        }
        Integer minValueInt = fixedWidthBound(minValue);
        Integer maxValueInt = fixedWidthBound(maxValue);
        if (((minValueInt != null) && (value < minValueInt.intValue())) || ((maxValueInt != null) && (value > maxValueInt.intValue()))) {
            throw new IllegalArgumentException("value is outside the fixed-width field");
        }
        String valueString = Integer.toString(value);
        // Negative values cannot be left-padded
        if ((valueString.length() > maxLength) || ((valueString.length() < maxLength) && (valueString.charAt(0) == '-'))) {
            throw new IllegalArgumentException("value does not fit the fixed-width field");
        }
        StringBuilder stringBuilder = new StringBuilder(maxLength);
        for (int i = valueString.length(); i < maxLength; i++) {
            stringBuilder.append(fillCharacter.charAt(0));
        }
        stringBuilder.append(valueString);
        if (stringBuilder.length() != maxLength) {
            throw new IllegalArgumentException("value does not fit the fixed-width field");
        }
        return stringBuilder.toString();
    }

    /**
     * A null or empty bound means no limit. Other text is trimmed and parsed, and non-numeric text
     * is turned into an IllegalArgumentException.
     */
    private static Integer fixedWidthBound(String value) {
        if ((value == null) || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("fixed-width bound is invalid");
        }
    }

    protected void updateFromJson(String updateName, Object value) {
        updateFromJson(updateName, value, null);
    }

    /**
     * With an enum list, the adapter gets an index where possible: a numeric string in 0..length-1
     * is used directly, or else an exact, case-sensitive list match gives its position. For
     * example, with Off and On, both On and 1 give 1, but on matches neither and falls through to
     * convertJsonValue, which returns true. A null value never reaches the adapter.
     */
    protected void updateFromJson(String updateName, Object value, String[] enumValues) {
        if (value == null) {
            return;
        }
        if ((enumValues != null) && (enumValues.length > 0)) {
            String valueString = String.valueOf(value);
            Integer updateIndex = null;
            try {
                updateIndex = Integer.parseInt(valueString.trim());
            } catch (NumberFormatException e) {
                updateIndex = null;
            }
            if ((updateIndex != null) && (updateIndex.intValue() >= 0) && (updateIndex.intValue() < enumValues.length)) {
                adapter.update(updateName, updateIndex);
            } else {
                int updateIdx = Arrays.asList(enumValues).indexOf(valueString);
                adapter.update(updateName, (updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertJsonValue(value)));
            }
            return;
        }
        adapter.update(updateName, convertJsonValue(value));
    }

    /**
     * Booleans and numbers are returned unchanged. ON and OFF in any case become booleans, and an
     * unpadded integer string becomes an Integer. Anything else, such as " 5" or Standard, is
     * returned as the string after a warning.
     */
    private Object convertJsonValue(Object value) {
        if ((value instanceof Boolean) || (value instanceof Number)) {
            return value;
        }
        String stringValue = String.valueOf(value);
        if (StringUtils.equalsIgnoreCase(stringValue, "ON")) {
            return true;
        }
        if (StringUtils.equalsIgnoreCase(stringValue, "OFF")) {
            return false;
        }
        try {
            return Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
            log.warn("Failed to parse int, fall back to String");
            return stringValue;
        }
    }
}
