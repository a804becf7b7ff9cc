package com.cmic.promopush.push.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.cmic.promopush.push.base.bean.MqttConnectConfig;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;

/**
 * The binding to MqttService: once bound, the manager gets the service and connects the client
 * it was asked for.
 */
public final class MqttServiceConnection implements ServiceConnection {
    public final MqttConnectionManager manager;
    public final Context context;
    public final MqttConnectConfig config;
    public final IMqttActionListener listener;
    public final MqttCallbackExtended callback;
    public MqttService service;

    public MqttServiceConnection(MqttConnectionManager manager, Context context, MqttConnectConfig config, IMqttActionListener listener, MqttCallbackExtended callback) {
        this.manager = manager;
        this.context = context;
        this.config = config;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((ServiceBinder) binder).service;
        manager.service = service;
        manager.connectClient(context, config, listener, callback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.service = null;
        if (service != null) {
            ((Handler) manager.handler).post(new androidx.activity.j_2(20, this));
        }
    }
}
