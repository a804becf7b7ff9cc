/*
 * Runtime annotation on types carrying a required aid string. BaseSimDevice.create refuses any
 * type without it, except ISimpleDeviceInterface.
 */
package com.cmic.simidl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ACardSDK {
    String aid();
}
