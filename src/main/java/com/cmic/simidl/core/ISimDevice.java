/*
 * Device API for listener registration, connecting to an aid, creating annotated API objects,
 * teardown and status. BaseSimDevice implements it.
 */
package com.cmic.simidl.core;

public interface ISimDevice {
    void addSimLifeCycle(ISimLifecycle lifecycle);

    void connect(String aid) throws Exception;

    <T> T create(Class<T> clazz);

    void destroy();

    String getDeviceName();

    boolean isConnected();

    void removeSimLifeCycle(ISimLifecycle lifecycle);
}
