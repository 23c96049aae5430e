/*
 * Stand-in for the driver host's API (no registry serves it): marks the adapter method the host
 * runs repeatedly, every timeout seconds. Kept at run time so a host can find it by reflection.
 */
package com.amx.mojo.thing.driver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Timeline {
    int timeout();
}
