/*
 * Static registry of SIM devices keyed by name. install must run first to supply the scanner and
 * the factory. refreshSimDevices rebuilds the map from the scanner's current names, keeping
 * existing device objects and making new ones only for new names. getSimDevice looks a name up
 * and, on a miss, refreshes once before failing. getDefaultSimDevice does the same for the name
 * set by setDefaultSimDevice.
 */
package com.cmic.simidl;

import com.cmic.simidl.core.IDeviceFactory;
import com.cmic.simidl.core.IDeviceScanner;
import com.cmic.simidl.core.ISimDevice;
import com.cmic.simidl.kit.Logger;
import com.cmic.simidl.kit.ThreadBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SimIDL的入口类
 */
public class SimIDL {
    /**
     * A LinkedHashMap keeps the scanner's order, so refreshSimDevices returns names in that order.
     * Every read and write of the map goes through synchronized static methods.
     */
    private static volatile Map<String, ISimDevice> sDeviceMap = new LinkedHashMap<String, ISimDevice>();
    private static volatile String defaultSimDeviceName;
    private static volatile IDeviceScanner scanner;
    private static volatile IDeviceFactory deviceFactory;

    /**
     * 获取默认模拟sim设备
     */
    public static ISimDevice getDefaultSimDevice() {
        // Throws IllegalArgumentException if setDefaultSimDevice has not been called, because the
        // name is then null.
        return getSimDevice(defaultSimDeviceName);
    }

    /**
     * 通过设备信息获取对应的设备
     * 如果当前没有可用设备，将抛出异常
     *
     * @param name 设备名
     * @return Sim设备
     */
    public synchronized static ISimDevice getSimDevice(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("no valid sim device for " + name);
        }
        ISimDevice device = sDeviceMap.get(name);
        if (device == null) {
            // A miss triggers a full rescan. This throws IllegalStateException if install has not
            // run yet.
            refreshSimDevices();
            device = sDeviceMap.get(name);
            if (device == null) {
                throw new IllegalArgumentException("no valid sim device for " + name);
            }
        }

        return device;
    }

    /**
     * 安装配置
     */
    public static synchronized void install(Configure configure) {
        scanner = configure.deviceScanner;
        deviceFactory = configure.deviceFactory;
        // Both fields and the thread checker are assigned before the null check runs.
        ThreadBlock.setThreadChecker(configure.threadChecker);
        if (scanner == null || deviceFactory == null) {
            throw new IllegalStateException("factory should not be null");
        }
    }

    /**
     * 手动添加设备信息
     *
     * @param name 设备名
     * @param device 模拟设备
     */
    public static synchronized void putSimDevice(String name, ISimDevice device) {
        // A manually added entry lasts only until the next refresh, which drops every name the
        // scanner does not report.
        sDeviceMap.put(name, device);
    }

    /**
     * 刷新设备列表
     */
    public synchronized static List<String> refreshSimDevices() {
        if (scanner == null || deviceFactory == null) {
            throw new IllegalStateException("should install first");
        }
        List<String> deviceNames = scanner.getDeviceNames();
        // The snapshot lets existing instances survive a rescan. Example: the map holds {A, B} and
        // the scanner returns [B, C]. B is reused, C is made by the factory, and A is dropped.
        HashMap<String, ISimDevice> oldDeviceMap = new HashMap<String, ISimDevice>(sDeviceMap);
        sDeviceMap.clear();
        for (String name : deviceNames) {
            ISimDevice device = oldDeviceMap.get(name);
            if (device == null) {
                device = deviceFactory.make(name);
            }
            sDeviceMap.put(name, device);
        }
        // Returns a copy of the keys, so callers cannot change the map through it.
        return new ArrayList<String>(sDeviceMap.keySet());
    }

    /**
     * 设置默认sim设备名
     *
     * @param name 设备名
     */
    public static void setDefaultSimDevice(String name) {
        SimIDL.defaultSimDeviceName = name;
    }

    /**
     * 是否打开sim卡模块日志信息
     *
     * @param logOpen 打开日志开关
     * @param logger 日志接口
     */
    public static void setLogger(boolean logOpen, Logger.ILogger logger) {
        Logger.setLogger(logOpen, logger);
    }
}
