/*
 * Ties an ISimChannel to one Executor and exposes them as an ISimDevice. connect and destroy do
 * their channel work inside ThreadBlock.block, and connect calls ThreadBlock.checkWorkThread
 * first. create returns one cached object per API type, found through ServiceLoader or, for
 * ISimpleDeviceInterface, the generated class. It gives that object the shared executor when it
 * implements IExecutorProvider. resetSimChannel swaps the channel but keeps the same executor,
 * listeners and cached APIs.
 */
package com.cmic.simidl.core;

import com.cmic.oksmartcard.channel.CardException;
import com.cmic.simidl.annotation.ACardSDK;
import com.cmic.simidl.kit.ISimpleDeviceInterface;
import com.cmic.simidl.kit.Logger;
import com.cmic.simidl.kit.SimpleDeviceInterface_AutoGen;
import com.cmic.simidl.kit.ThreadBlock;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class BaseSimDevice implements ISimDevice {

    /**
     * API objects keyed by the requested type. Entries are never removed here, so each type is
     * resolved once per device.
     */
    protected volatile Map<Class, Object> serviceMap = new HashMap<>();
    protected volatile Executor executor = new Executor();
    protected volatile ISimChannel channel;

    /**
     * The executor must have a channel before connect, isConnected or destroy, because Executor
     * throws when its channel is null.
     */
    public BaseSimDevice(ISimChannel channel) {
        this.executor.setSimChannel(channel);
        this.channel = channel;
    }

    @Override
    public void addSimLifeCycle(ISimLifecycle lifecycle) {
        executor.addSimLifeCycle(lifecycle);
    }

    @Override
    public void connect(final String aid) throws Exception {
        ThreadBlock.checkWorkThread();
        ThreadBlock.block(new ThreadBlock.IBlock<Integer>() {
            @Override
            public Integer block() throws CardException {
                // A channel that is already open is kept, so repeated connect calls send no open
                // command.
                if (!executor.isChannelOpen()) {
                    executor.openChannel(aid);
                }
                return 0;
            }
        });
    }

    @Override
    public <T> T create(Class<T> clazz) {
        if (clazz.equals(ISimpleDeviceInterface.class)) {
            // The generated implementation is registered on first request, so ServiceLoader is
            // never consulted for this type.
            if (!serviceMap.containsKey(clazz)) { // auto gen
                serviceMap.put(clazz, new SimpleDeviceInterface_AutoGen());
            }
        } else if ((!clazz.isInterface() && clazz.getInterfaces().length > 0)
                || clazz.getAnnotation(ACardSDK.class) == null) {
            throw new IllegalArgumentException("invalid input class");
        }

        Object singleApi = serviceMap.get(clazz);
        if (singleApi == null) {
            // ServiceLoader.load(Class) searches the thread context class loader, so it is pointed
            // at the API type's loader. The change stays on the calling thread afterwards.
            Thread.currentThread().setContextClassLoader(clazz.getClassLoader());
            ServiceLoader<T> loadedPlugins = ServiceLoader.load(clazz);
            // Every provider found is cached in turn, so the last one listed wins. With no
            // provider, create returns null.
            for (T plugin : loadedPlugins) {
                singleApi = plugin;
                serviceMap.put(clazz, plugin);
            }
        }

        // Injection runs on every call, whether the object is cached or new.
        if (singleApi instanceof IExecutorProvider) {
            ((IExecutorProvider) singleApi).setExecutor(executor);
        }

        return (T) singleApi;
    }

    @Override
    public void destroy() {
        try {
            // Any exception that reaches here, including the one Executor throws when no channel
            // is set, is logged and not rethrown.
            ThreadBlock.block(new ThreadBlock.IBlock<Integer>() {
                @Override
                public Integer block() {
                    executor.destroy();
                    return 0;
                }
            });
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public String getDeviceName() {
        return channel == null ? "" : channel.channelName();
    }

    @Override
    public boolean isConnected() {
        return executor.isChannelOpen();
    }

    @Override
    public void removeSimLifeCycle(ISimLifecycle lifecycle) {
        executor.removeSimLifeCycle(lifecycle);
    }

    public void resetSimChannel(ISimChannel channel) {
        this.executor.setSimChannel(channel);
        this.channel = channel;
    }
}
