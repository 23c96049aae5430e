/*
 * Stand-in for the driver host's API (no registry serves it): the checked exception the host's
 * driver classes declare.
 */
package com.amx.mojo.api.thing.exception;

public class ThingException extends Exception {
    public ThingException(String message) {
        super(message);
    }
}
