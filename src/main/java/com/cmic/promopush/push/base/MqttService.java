package com.cmic.promopush.push.base;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.Hashtable;

/**
 * The service the push clients live in while the app runs. Binding hands out a ServiceBinder
 * holding this service. Results of client actions go to callback (when set) as a Message: what =
 * the PushResultCode ordinal, obj = the client handle, data = the result bundle.
 */
public class MqttService extends Service {
    public Handler.Callback callback;
    private final Hashtable<String, PushClient> clients = new Hashtable<>();
    private final ServiceBinder binder = new ServiceBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        binder.service = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        binder.service = this;
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /** Keeps the client under its client id. */
    public void addMqttAndroidClient(PushClient client) {
        clients.put(client.getClientId(), client);
    }

    public void callbackToActivity(String clientHandle, PushResultCode status, Bundle data) {
        Handler.Callback target = callback;
        if (target != null) {
            Message message = Message.obtain();
            message.what = status.ordinal();
            message.obj = clientHandle;
            message.setData(data);
            target.handleMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        for (PushClient client : clients.values()) {
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
            } catch (Exception ignored) {
            }
        }
        clients.clear();
        super.onDestroy();
    }
}
