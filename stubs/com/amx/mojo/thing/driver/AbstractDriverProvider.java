/*
 * Stand-in for the driver host's API (no registry serves it): the base of a driver provider. It
 * only keeps the display name the provider passes in.
 */
package com.amx.mojo.thing.driver;

import com.amx.mojo.api.thing.exception.ThingException;

import java.io.IOException;

public abstract class AbstractDriverProvider {
    private final String name;

    protected AbstractDriverProvider(String pName) throws IOException, ThingException {
        name = pName;
    }

    public String getName() {
        return name;
    }
}
