// Stand-in for the operator SDKs' common logger hook (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

/** Receives the SDK's log lines once set with RzLogUtils.setDebugImp. */
public interface IRzLogger {
    void d(String tag, String message);

    void e(String tag, String message, Throwable t);
}
