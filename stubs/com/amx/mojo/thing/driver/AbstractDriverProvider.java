/*
 * Stand-in for the driver host's API (no registry serves it): the base of a driver provider, built
 * with the provider's display name.
 */
package com.amx.mojo.thing.driver;

import com.amx.mojo.api.thing.exception.ThingException;

import java.io.IOException;

public abstract class AbstractDriverProvider {
    protected AbstractDriverProvider(String pName) throws IOException, ThingException {
    }
}
