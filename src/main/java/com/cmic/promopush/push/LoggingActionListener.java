/*
 * Logs the outcome of an MQTT subscribe when its mode is 0. ConnectActionListener creates it with
 * mode 0 and itself as payload.
 */
package com.cmic.promopush.push;

import com.cmic.tyrz_android_common.utils.RzLogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class LoggingActionListener implements IMqttActionListener {
    /**
     * Any mode other than 0 makes both callbacks do nothing.
     */
    public final int mode;
    /**
     * Stored here but never read by this class.
     */
    public final Object payload;

    /**
     * @param mode    0: 记录订阅结果日志
     * @param payload 创建该回调的对象
     */
    public LoggingActionListener(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
        switch (mode) {
            case 0:
                RzLogUtils.d("ActionListener", "subscribe success");
                break;
        }
    }

    @Override
    public final void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        switch (mode) {
            case 0:
                RzLogUtils.d("ActionListener", "subscribe fail" + exception.getMessage());
                break;
        }
    }
}
