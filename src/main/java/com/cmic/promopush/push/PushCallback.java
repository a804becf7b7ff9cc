/*
 * Receives MQTT client events. It passes each arrived message's text to PromoPush. After an
 * automatic reconnect with clean session, it subscribes again to the configured topic through the
 * client registered under the clientId, and SubscribeLogListener logs the result. Lost connections
 * and delivery results are ignored.
 */
package com.cmic.promopush.push;

import com.cmic.promopush.PromoPush;
import com.cmic.promopush.bean.PushConfigBean;
import com.cmic.promopush.push.base.MqttConnectionManager;
import com.cmic.promopush.push.base.PushClient;
import com.cmic.promopush.push.base.bean.MqttClientHolder;

import java.util.Hashtable;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class PushCallback implements MqttCallbackExtended {
    public final PushConfigBean config;
    public final PromoPush promoPush;

    public PushCallback(PromoPush promoPush, PushConfigBean config) {
        this.config = config;
        this.promoPush = promoPush;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {//重连成功后需要重新订阅的
        // Non-short-circuit & evaluates both flags. The first connect, where reconnect is false,
        // is skipped because ConnectActionListener.onSuccess subscribes then. With a clean session
        // the broker keeps no subscriptions, so each reconnect must subscribe again.
        if (reconnect&config.isCleanSession()) {
            try {
                MqttConnectionManager manager = MqttConnectionManager.getInstance();
                String clientId = config.getClientId();
                String topic = config.getTopic();
                int qos = config.getQos();
                SubscribeLogListener listener = new SubscribeLogListener();
                // A clientId with no entry in clients throws NullPointerException here; the outer
                // catch only prints it.
                PushClient client = ((MqttClientHolder) ((Hashtable) manager.clients)
                        .get(clientId)).client;
                if (client != null) {
                    try {
                        client.subscribe(topic, qos, null, listener);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {//接收到服务端的消息
        // The payload is turned into text by MqttMessage.toString, using the platform default
        // charset.
        promoPush.onPushMessageArrive(topic, message.toString());
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }
}
