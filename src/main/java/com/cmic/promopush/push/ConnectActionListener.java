/*
 * Handles the result of an MQTT connect. On success it subscribes to the configured topic through
 * the client registered under the config's clientId, then writes a success code into the shared
 * bundle and sends the log. On failure it may post a delayed retry task on the handler, then
 * writes FAIL_ALL and sends the log. The bundle and the retry counter live as long as the
 * listener, so repeated failures draw on the same retry budget.
 */
package com.cmic.promopush.push;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.activity.j_2;
import androidx.camera.core.d_2;

import com.cmic.promopush.bean.PushConfigBean;
import com.cmic.promopush.bean.RetryBean;
import com.cmic.promopush.push.base.MqttConnectionManager;
import com.cmic.promopush.push.base.PushClient;
import com.cmic.promopush.push.base.bean.MqttClientHolder;
import com.cmic.tyrz_android_common.base.LogResult;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.RzLogSender;
import com.cmic.tyrz_android_common.utils.RzLogUtils;

import java.util.Hashtable;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

import app.camera.AuthTypeMapper;

public final class ConnectActionListener implements IMqttActionListener {
    public final PushConfigBean config;
    public final RetryBean retry;
    public final Handler handler;
    public final Context context;
    public final ConcurrentBundle bundle;

    public ConnectActionListener(Context context, Handler handler,
                                 PushConfigBean config,
                                 ConcurrentBundle bundle) {
        this.context = context;
        this.config = config;
        // The interval is scaled by 1000 before it reaches RetryBean, so an interval of 5 becomes
        // 5000.
        this.retry = new RetryBean(config.getAutoReconnectTimes(),
                config.getAutoReconnectInterval() * 1000);
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
        // Only a mapped value of 1 does anything; any other value skips both the subscribe and the
        // success log.
        switch (ActionStateMap.stateMap[AuthTypeMapper.ordinal(1)]) {
            case 1:
                RzLogUtils.d("ActionListener", "CONNECT action success");
                // With a null config the subscribe is skipped, but the success code and log below
                // are still sent.
                if (config != null) {
                    try {
                        MqttConnectionManager manager = MqttConnectionManager.getInstance();
                        String clientId = config.getClientId();
                        String topic = config.getTopic();
                        int qos = config.getQos();
                        // Mode 0 makes the listener log the subscribe outcome; this listener is
                        // passed as its payload.
                        LoggingActionListener listener = new LoggingActionListener(0, this);
                        // If clientId has no entry in clients, this throws
                        // NullPointerException. The outer catch only logs it, and the success log
                        // is still sent.
                        PushClient client = ((MqttClientHolder) ((Hashtable) manager.clients)
                                .get(clientId)).client;
                        // A client entry holding null skips the subscribe without any log.
                        if (client != null) {
                            try {
                                // An MqttException is only printed and not rethrown, so the
                                // success log below still runs.
                                client.subscribe(topic, qos, null, listener);
                            } catch (MqttException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ActionListener", "Failed to Auto-Subscribe: " + e.getMessage());
                    }
                }
                // 统计成功日志
                d_2.putResultCode(bundle, LogResult.Success);
                RzLogSender.sendLog(
                        context,
                        bundle.getString("appid"),
                        bundle
                );
                break;
        }
    }

    @Override
    public final void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // A null message from the exception is concatenated as the text "null".
        RzLogUtils.d("ActionListener", "onFailure" + exception.getMessage());

        // 重试逻辑
        if (retry.useOne()) {
            // The task is built from j_2 with 18 and this listener.
            Runnable retryTask = new j_2(18, this);
            // 延迟发送
            handler.postDelayed(retryTask, retry.getDuration());
        }

        // 统计失败日志
        String status = LogResult.FAIL_ALL;

        // FAIL_ALL is recorded and sent on every failure, even when a retry has just been
        // scheduled.
        d_2.putResultCode(
                bundle,
                status
        );

        // 发送失败日志
        RzLogSender.sendLog(
                context,
                bundle.getString("appid"),
                bundle
        );
    }
}
