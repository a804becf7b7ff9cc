/*
 * Logs subscribe success or failure under a fixed tag and does nothing else. PushCallback uses it
 * when it subscribes again after a reconnect.
 */
package com.cmic.promopush.push;

import com.cmic.tyrz_android_common.utils.RzLogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 默认订阅回调：
 * - 只在 success/failure 时打日志
 * - 不做任何其它事情（比如重连等）
 */
public final class SubscribeLogListener implements IMqttActionListener {

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        RzLogUtils.d("com.cmic.promopush.push.b","subscribe success");
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // The failure log leaves out the exception text, unlike LoggingActionListener.
        RzLogUtils.d("com.cmic.promopush.push.b","subscribe fail");
    }
}
