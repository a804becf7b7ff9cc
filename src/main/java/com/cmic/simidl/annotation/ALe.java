/*
 * Marker annotation for method parameters with no members, kept at runtime so reflection can find
 * it.
 */
package com.cmic.simidl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ALe {
}
