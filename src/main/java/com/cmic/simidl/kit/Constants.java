/*
 * String constants; Code holds the status code string named as the success value.
 */
package com.cmic.simidl.kit;

public interface Constants {
    interface Code{
        String CODE_SUCCESS = "9000";
    }
}
