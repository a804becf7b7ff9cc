/*
 * Picks the Lifecycle for an integer sandbox type; types 1 to 6 return shared instances, most of
 * them through static holder classes.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.sandbox.sandbox.file.FileIsolationSandBox;

/**
 * 沙箱工厂类
 */

public class SandboxFactory {

    public static Lifecycle getSandbox(int sandBoxType) {
        switch (sandBoxType) {
            case 1:
                return WaterMarkManager.InstanceHolder.INSTANCE;
            case 2:
                return HandlerHolder.Holder.INSTANCE;

            case 3:
                return ShareIsolationHandler.Holder.INSTANCE;

            case 4:
                return ClipManager.Holder.INSTANCE;
            case 5:
                return FileIsolationSandBox.getInstance();
            case 6:
                return SystemSandbox.Holder.INSTANCE;
        }
        // Any other type gets a fresh Lifecycle whose init and update do nothing, so the result is
        // never null.
        return new Lifecycle() {
            @Override
            public void init() {

            }

            @Override
            public void update() {

            }
        };
    }
}
