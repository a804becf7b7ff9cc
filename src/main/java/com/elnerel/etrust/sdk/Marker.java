/*
 * Empty interface with no members, used only to tag the types that implement it.
 */
package com.elnerel.etrust.sdk;

public interface Marker {}
