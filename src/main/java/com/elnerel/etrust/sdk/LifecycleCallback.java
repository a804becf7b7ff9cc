/*
 * Declares three no-argument callbacks, start, stop and release, for implementers.
 */
package com.elnerel.etrust.sdk;

public interface LifecycleCallback {
    void start();

    void stop();

    void release();
}
