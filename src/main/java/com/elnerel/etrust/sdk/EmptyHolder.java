/*
 * Declares a public class with no fields, methods or explicit constructor.
 */
package com.elnerel.etrust.sdk;

public class EmptyHolder {
}
