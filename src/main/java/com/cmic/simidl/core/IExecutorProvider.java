/*
 * Implemented by API objects that take an Executor. BaseSimDevice.create passes its own executor
 * into them.
 */
package com.cmic.simidl.core;

public interface IExecutorProvider {
    void setExecutor(Executor executor);
}
