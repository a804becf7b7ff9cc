/*
 * Fluent builder for the SimIDL setup. Start with start(), chain the three setters, then pass the
 * result to SimIDL.install, which copies the fields into its static state.
 */
package com.cmic.simidl;

import com.cmic.simidl.core.IDeviceFactory;
import com.cmic.simidl.core.IDeviceScanner;
import com.cmic.simidl.kit.ThreadBlock;

/**
 * SimIDL初始化配置类
 */
public class Configure {
    /**
     * These fields are package-private so SimIDL can read them directly. install throws if the
     * scanner or the factory is left null; the thread checker may be null.
     */
    IDeviceScanner deviceScanner;
    IDeviceFactory deviceFactory;
    ThreadBlock.IThreadChecker threadChecker;

    private Configure() {
    }

    public static Configure start() {
        return new Configure();
    }

    public Configure deviceFactory(IDeviceFactory deviceFactory) {
        this.deviceFactory = deviceFactory;
        return this;
    }

    public Configure deviceScanner(IDeviceScanner deviceScanner) {
        this.deviceScanner = deviceScanner;
        return this;
    }

    public Configure threadChecker(ThreadBlock.IThreadChecker threadChecker) {
        this.threadChecker = threadChecker;
        return this;
    }
}
