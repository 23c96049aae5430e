/*
 * Stand-in for the driver host's API (no registry serves it): the service through which the host
 * asks a driver bundle for the adapter of one driver id.
 */
package com.amx.mojo.api.driver;

import com.amx.mojo.thing.driver.adapter.Adapter;

public interface DriverProvider {
    Adapter createAdapter(String driverId, DriverContext context);
}
