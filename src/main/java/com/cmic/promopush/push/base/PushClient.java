package com.cmic.promopush.push.base;

import android.content.Context;
import android.os.Handler;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * One MQTT client of the push service, over paho's async client with in-memory persistence and
 * the logging ping sender. callback is kept for reconnects. A client that paho refuses to create
 * (a bad server URI) reports that refusal from each call.
 */
public class PushClient {
    public final Context context;
    public final Handler handler;
    public final MqttService service;
    public final String clientId;
    public MqttCallbackExtended callback;
    public final MqttAsyncClient client;
    private final MqttException createError;

    public PushClient(Context context, Handler handler, String serverUri, String clientId, MqttService service) {
        this.context = context;
        this.handler = handler;
        this.service = service;
        this.clientId = clientId;
        MqttAsyncClient created = null;
        MqttException error = null;
        try {
            created = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence(), new LoggingPingSender());
        } catch (MqttException e) {
            error = e;
        }
        this.client = created;
        this.createError = error;
    }

    private MqttAsyncClient client() throws MqttException {
        if (client == null) {
            throw createError;
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public void setCallback(MqttCallbackExtended callback) {
        this.callback = callback;
        if (client != null) {
            client.setCallback(callback);
        }
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) throws MqttException {
        return client().connect(options, userContext, listener);
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener listener) throws MqttException {
        return client().subscribe(topic, qos, userContext, listener);
    }

    public IMqttToken disconnect() throws MqttException {
        return client().disconnect();
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }
}
