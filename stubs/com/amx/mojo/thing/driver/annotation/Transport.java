/*
 * Stand-in for the driver host's API (no registry serves it): names the transport an adapter class
 * uses. Kept at run time so a host can read it by reflection.
 */
package com.amx.mojo.thing.driver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Transport {
    String value();
}
