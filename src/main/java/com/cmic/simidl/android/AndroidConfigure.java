/*
 * Wires SimIDL to the Android platform. It installs OKSmartCard and registers three pieces: a
 * scanner that always reports the single AndroidSimChannel name, a factory that wraps a new
 * AndroidSimChannel in a BaseSimDevice, and a checker that rejects main-thread calls. It then
 * makes that channel the default device and attaches the lifecycle that asks other apps to release
 * their channels before opening. Finally it routes both SimIDL and OKSmartCard logging through
 * sLogger, falling back to logcat.
 */
package com.cmic.simidl.android;

import android.content.Context;
import android.os.Looper;

import com.cmic.oksmartcard.OKSmartCard;
import com.cmic.simidl.Configure;
import com.cmic.simidl.SimIDL;
import com.cmic.simidl.core.BaseSimDevice;
import com.cmic.simidl.core.IDeviceFactory;
import com.cmic.simidl.core.IDeviceScanner;
import com.cmic.simidl.core.ISimDevice;
import com.cmic.simidl.kit.Logger;
import com.cmic.simidl.kit.ThreadBlock;

import java.util.Collections;
import java.util.List;

/**
 * sim模块的配置类
 */
public class AndroidConfigure {
    /**
     * 初始化默认的设备
     *
     * @param context 上下文
     * @param logger 日志接口，为空时打印日志到android控制台
     * @param isDebug 是否打开日志
     */
    public synchronized static void install(Context context, final Logger.ILogger logger, boolean isDebug) {
        sLogger = logger;
        // Everything below receives the application context, not the caller's context.
        Context ctx = context.getApplicationContext();
        OKSmartCard.install(ctx);
        SimIDL.install(Configure.start().deviceScanner(new IDeviceScanner() {
            @Override
            public List<String> getDeviceNames() {
                return Collections.singletonList(AndroidSimChannel.CHANNEL_NAME);
            }
        }).deviceFactory(new IDeviceFactory() {
            @Override
            public ISimDevice make(String channelName) {
                // channelName is ignored. Since the scanner only ever reports one name, each
                // refresh makes at most this one device.
                return new BaseSimDevice(new AndroidSimChannel());
            }
        }).threadChecker(new ThreadBlock.IThreadChecker() {
            @Override
            public void checkThread() {
                // Compares the calling thread's looper with the main looper. A background thread
                // without a looper gets null and passes.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new IllegalArgumentException("function should not be called on main thread");
                }
            }
        }));
        SimIDL.setDefaultSimDevice(AndroidSimChannel.CHANNEL_NAME);
        // Must follow setDefaultSimDevice. This call finds an empty map, triggers the first
        // refresh, and so creates the device during install.
        SimIDL.getDefaultSimDevice().addSimLifeCycle(new AndroidSimCoopLifecycle(ctx));
        // sLogger is read on every log call rather than captured, so a later setLogger redirects
        // output. When it is null, the message goes to android.util.Log with any stack trace
        // appended.
        SimIDL.setLogger(isDebug, new Logger.ILogger() {
            @Override
            public void log(String head, int level, String msg, Throwable e) {
                if (sLogger != null) {
                    sLogger.log(head, level, msg, e);
                } else {
                    android.util.Log.println(level, head, msg + (e == null ? "" : android.util.Log.getStackTraceString(e)));
                }
            }
        });
        // Same routing as above, so both libraries share one sink.
        OKSmartCard.setLogger(isDebug, new com.cmic.oksmartcard.util.Logger.ILogger() {
            @Override
            public void log(String head, int level, String msg, Throwable e) {
                if (sLogger != null) {
                    sLogger.log(head, level, msg, e);
                } else {
                    android.util.Log.println(level, head, msg + (e == null ? "" : android.util.Log.getStackTraceString(e)));
                }
            }
        });
    }

    /**
     * 获取系统sim设备
     */
    public static ISimDevice getAndroidSimDevice() {
        return SimIDL.getSimDevice(AndroidSimChannel.CHANNEL_NAME);
    }

    /**
     * sim设备名,android系统默认的sim设备名为AndroidSimChannel.CHANNEL_NAME
     */
    public static String getAndroidSimDeviceName() {
        return AndroidSimChannel.CHANNEL_NAME;
    }

    /**
     * Takes effect on the next log line from either library, because both bridges read sLogger
     * each time.
     */
    public synchronized static void setLogger(Logger.ILogger logger) {
        sLogger = logger;
    }

    private static volatile Logger.ILogger sLogger;
}
