/*
 * Stand-in for the driver host's API (no registry serves it): the base of an adapter whose actions
 * the host finds by annotation. It does no more than the host's side needs here: it keeps every
 * property value the driver publishes with update, and the online flag, and prints a line for each
 * so a run shows them.
 */
package com.amx.mojo.thing.driver.adapter;

import com.amx.mojo.api.driver.DriverContext;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnnotatedAdapter implements Adapter {
    private final Map<String, Object> values = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile boolean online;

    protected AnnotatedAdapter(DriverContext pContext) {
    }

    public void update(String path, Object value) {
        values.put(path, value);
        System.out.println("update " + path + " = " + value);
    }

    public void online(boolean pOnline) {
        online = pOnline;
        System.out.println("online = " + pOnline);
    }

    /** The values published so far, by path, the latest value of each. */
    public Map<String, Object> values() {
        synchronized (values) {
            return new LinkedHashMap<>(values);
        }
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public void stop() {
        System.out.println("adapter stopped");
    }
}
