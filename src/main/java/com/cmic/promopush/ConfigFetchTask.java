/*
 * Runs getConfigInfo with the push instance's handler, context and stored app id plus the given
 * app id, then uploads a userPushOpen push log.
 */
package com.cmic.promopush;

public final class ConfigFetchTask implements Runnable {
    public final PromoPush push;
    public final String appId;

    public ConfigFetchTask(PromoPush push, String appId) {
        this.push = push;
        this.appId = appId;
    }

    @Override
    public final void run() {
        push.getConfigInfo(push.mHandler, push.mContext, push.mAppid, appId);
        push.uploadPushLog("userPushOpen");
    }
}
