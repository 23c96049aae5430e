/*
 * Stand-in for the driver host's API (no registry serves it): the context the host hands to a
 * driver. It carries only the driver's configuration, as given by the user, as a map of keys such
 * as host, port, basePath, username and password.
 */
package com.amx.mojo.api.driver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DriverContext {
    private final Map<String, Object> config;

    public DriverContext(Map<String, ?> pConfig) {
        config = Collections.unmodifiableMap(new HashMap<>(pConfig));
    }

    public Map<String, Object> config() {
        return config;
    }
}
