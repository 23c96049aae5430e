/*
 * Registers with OSGi Declarative Services as a DriverProvider that is activated immediately. When
 * the framework asks for an adapter, it supplies a BelsavelAdapter for the one driver id
 * it recognises.
 */
package com.belsavel.belsavel.indexed;

import com.amx.mojo.api.driver.DriverContext;
import com.amx.mojo.api.driver.DriverProvider;
import com.amx.mojo.api.thing.exception.ThingException;
import com.amx.mojo.thing.driver.AbstractDriverProvider;
import com.amx.mojo.thing.driver.adapter.Adapter;

import java.io.IOException;

import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component(service = DriverProvider.class, immediate = true)
public class BelsavelDriverProvider extends AbstractDriverProvider implements DriverProvider {
    private static final Logger log = LoggerFactory.getLogger(BelsavelDriverProvider.class);

    public BelsavelDriverProvider() throws IOException, ThingException {
        // Passes the provider's display name to the base class. The checked exceptions this
        // constructor declares can only come from that call.
        super("Samsung Electronics");
    }

    @Override
    public Adapter createAdapter(String driverId, DriverContext context) {
        // Only an exact match of the id string yields an adapter. Any other id is logged and
        // answered with null, which the caller must handle, and a null driverId makes the switch
        // throw NullPointerException.
        switch (driverId) {
            case "com.belsavel.belsavel.indexed":
                return new BelsavelAdapter(context);
            default:
                log.error("Unknown driver Id: {}", driverId);
                return null;
        }
    }
}
