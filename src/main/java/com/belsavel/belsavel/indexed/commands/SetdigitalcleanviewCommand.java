/*
 * Sets digital clean view, but unlike the other setters in this package it first rejects any
 * option outside a fixed two-value set. An accepted option is posted as a JSON-RPC request to the
 * root path through the connection handler, and the reply is parsed by the handler's deserializer.
 * The value is recorded only when the reply is JSON and not a JSON-RPC error.
 */
package com.belsavel.belsavel.indexed.commands;

import com.fasterxml.jackson.databind.JsonNode;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.network.http.HttpHeadersBuilder;
import com.belsavel.belsavel.indexed.network.http.response.HttpResponseDeserializer;

import java.util.Arrays;
import java.util.Map;

public class SetdigitalcleanviewCommand extends Command {

    /**
     * Three labels passed to updateFromJson, including the "Low" entry that run refuses, so this
     * list is wider than the accepted inputs.
     */
    private static final String[] DIGITAL_CLEAN_VIEW_ENUM_VALUES = new String[] {
            "Auto", "Low (Deprecated; unavailable from 2020 TV)", "Off"};

    public SetdigitalcleanviewCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }

    public void run(java.lang.String digitalcleanview) {
        // Only "Auto" and "Off" pass. The "Low" label, any other text and null (contains returns
        // false for it) throw IllegalArgumentException before anything is sent.
        if (!Arrays.asList("Auto", "Off").contains(digitalcleanview)) {
            throw new IllegalArgumentException("Unsupported option for digitalCleanView");
        }
        final String msg = createMessage("{\"jsonrpc\":\"2.0\",\"method\":\"digitalCleanViewControl\",\"params\":{\"digitalCleanView\":\"%s\"},\"id\":1}", digitalcleanview);
        final Map<String, String> headers = HttpHeadersBuilder.create().jsonContentType().build();
        final String endpoint = "/";
        final String response = connectionHandler.sendCommand(msg, "POST", endpoint, headers);
        HttpResponseDeserializer deserializer = connectionHandler.getHttpResponseDeserializer();
        JsonNode root = deserializer.readTree(response);
        if (root == null) {
            log.warn("Non-JSON response for setDigitalCleanView");
            return;
        }
        if (deserializer.isJsonRpcError(root)) {
            log.warn("HTTP error response for setDigitalCleanView: {}", response);
            return;
        }
        // Runs only for an accepted option and an accepted reply, recording the caller's string.
        updateFromJson("digitalCleanView", digitalcleanview, DIGITAL_CLEAN_VIEW_ENUM_VALUES);
    }



}
