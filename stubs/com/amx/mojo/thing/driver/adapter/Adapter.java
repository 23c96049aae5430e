/*
 * Stand-in for the driver host's API (no registry serves it): what the host holds of a driver's
 * adapter, so that it can stop it.
 */
package com.amx.mojo.thing.driver.adapter;

public interface Adapter {
    void stop();
}
