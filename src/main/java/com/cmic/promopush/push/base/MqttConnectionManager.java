/*
 * Keeps one PushClient per client id in a Hashtable and connects it through MqttService. connect
 * posts a task to the main-thread handler, then takes one of two paths. If no service is held, it
 * starts and binds the service through an MqttServiceConnection that carries the same arguments.
 * Otherwise it goes straight to connectClient, which builds and registers the client on first use
 * and then connects it. reconnect replays the stored options and callback. disconnectAll drops
 * every entry. The fields are typed Object and cast at each use, and build, getAvailableImages and
 * closeImage cast the same fields to other types.
 */
package com.cmic.promopush.push.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.c0_2;
import androidx.camera.core.u_2;

import util.DeviceUtil;

import com.cmic.promopush.push.ConnectActionListener;
import com.cmic.promopush.push.base.bean.MqttClientHolder;
import com.cmic.promopush.push.base.bean.MqttConnectConfig;
import com.cmic.tyrz_android_common.utils.RzLogUtils;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;

import support.InputValidator;
import app.util.ArgUtil;
import w.E_2;

/**
 * @Description mqtt 客户端连接管理类
 */
public final class MqttConnectionManager {
    public Object logger;
    public static volatile MqttConnectionManager instance;
    public Object clients;
    public Object handler;
    public Object service;
    public Object serviceConnection;

    /**
     * The argument picks which fields are set. With 1, service becomes a HashSet and handler is
     * null. With 2, every field stays null. Any other value, as getInstance uses with 0, sets the
     * log tag, the client table and a main-looper Handler, and leaves service null.
     */
    public MqttConnectionManager(int i) {
        if (i != 1) {
            if (i != 2) {
                logger = MqttConnectionManager.class.getName();
                clients = new Hashtable<>();
                handler = new Handler(Looper.getMainLooper());
                return;
            }
            return;
        }
        service = new HashSet<>();
        handler = null;
    }

    /**
     * The volatile field plus the second null check inside the lock mean concurrent first calls
     * still create only one instance.
     */
    public static MqttConnectionManager getInstance() {
        if (instance == null) {
            synchronized (MqttConnectionManager.class) {
                if (instance == null) {
                    instance = new MqttConnectionManager(0);
                }
            }
        }
        return instance;
    }

    public final void connect(final Context context, final MqttConnectConfig options, final ConnectActionListener listener, final MqttCallbackExtended callback) {

        ((Handler) handler).post(new androidx.activity.j_2(19, this));
        // startService returns null when the system cannot find the service, and the listener then
        // gets a failure with a null token. The binding object is kept in serviceConnection.
        if ((MqttService) service == null) {
            RzLogUtils.d((String) logger, "创建并绑定service");
            Intent serviceStartIntent = new Intent(context, MqttService.class);
            if (context.startService(serviceStartIntent) == null) {
                listener.onFailure(null, new RuntimeException("cannot start service "));
            } else {
                MqttServiceConnection mqttServiceConnection = new MqttServiceConnection(this, context, options, listener, callback);
                serviceConnection = mqttServiceConnection;
                context.bindService(serviceStartIntent, mqttServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } else {
            connectClient(context, options, listener, callback);
        }
    }


    public final void reconnect(String clientHandle, ConnectActionListener connectActionListener) {
        // An unknown handle is only logged, and the listener is never called back.
        MqttClientHolder clientHolder = ((Hashtable<String, MqttClientHolder>) clients).get(clientHandle);
        if (clientHolder != null) {
            MqttConnectConfig mqttConnectConfig = clientHolder.options;
            connect(mqttConnectConfig.context, mqttConnectConfig, connectActionListener, clientHolder.client.callback);
        } else {
            RzLogUtils.e((String) logger, "没有用于重链接客户端：" + clientHandle);
        }
    }

    public final void disconnectAll() {
        // A failed disconnect is printed and the loop moves on to the next client. The table is
        // cleared afterwards whatever the outcomes.
        for (String clientHandle : ((Hashtable<String, MqttClientHolder>) clients).keySet()) {
            try {
                RzLogUtils.d((String) logger, clientHandle + " 尝试断开连接");
                ((Hashtable<String, MqttClientHolder>) clients).get(clientHandle).client.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        ((Hashtable<String, MqttClientHolder>) clients).clear();
    }

    /**
     * 连接Mqtt服务器
     */
    public final void connectClient(Context context, final MqttConnectConfig connectOptions, IMqttActionListener callback, MqttCallbackExtended mqttCallback) {
        PushClient pushClient;
        // Clients are keyed by client id, so a second connect for the same client id reuses the
        // existing client and keeps its first options.
        String connectClientId = connectOptions.clientId;
        MqttClientHolder holder = ((Hashtable<String, MqttClientHolder>) clients).get(connectClientId);
        if (holder == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("tcp://");
            sb.append(connectOptions.host);
            sb.append(":");
            sb.append(connectOptions.port);
            String serverUri = sb.toString();
            pushClient = new PushClient(context, (Handler) handler, serverUri, connectOptions.clientId, (MqttService) service);
            pushClient.setCallback(mqttCallback);
            ((MqttService) service).addMqttAndroidClient(pushClient);
            Hashtable<String, MqttClientHolder> clients = ((Hashtable<String, MqttClientHolder>) MqttConnectionManager.this.clients);
            MqttClientHolder clientHolder = new MqttClientHolder();
            clientHolder.client = pushClient;
            clientHolder.options = connectOptions;
            clients.put(connectClientId, clientHolder);
        } else {
            pushClient = holder.client;
        }
        try {
            // A connect that throws MqttException reaches the caller's listener through onFailure
            // with a null token, the same as an asynchronous failure.
            pushClient.connect(connectOptions.connectOptions, connectOptions.context, callback);
        } catch (MqttException e) {
            callback.onFailure(null, e);
            e.printStackTrace();
        }

    }

    /**
     * Each null field adds a name to str, and any name makes the call throw. For example, a null
     * service and a null handler give "Missing required properties: surface sharedSurfaces". The
     * check passes only when all four fields are non-null.
     */
    public final w.e_2 build() {
        String str = "";
        if (service == null) {
            str = str.concat(" surface");
        }
        if (handler == null) {
            str = str.concat(" sharedSurfaces");
        }
        if (serviceConnection == null) {
            str = ArgUtil.concat(str, " surfaceGroupId");
        }
        if (clients == null) {
            str = ArgUtil.concat(str, " dynamicRange");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new w.e_2((E_2) service, (List<E_2>) handler, (String) logger, (Integer) serviceConnection, (u_2) clients);
    }

    /**
     * This must run on the main thread and needs logger to be non-null. The subtraction runs while
     * holding the monitor of the object's a field.
     */
    public final int getAvailableImages() {
        InputValidator.checkMainThread();
       DeviceUtil.checkState("The ImageReader is not initialized.", logger!=null);
        c0_2 imageReader = ((c0_2) logger);
        synchronized (imageReader.a) {

            return imageReader.d.i() - imageReader.b;
        }
    }

    /**
     * getAvailableImages must return more than zero here, so the same main-thread and non-null
     * logger rules apply. Afterwards handler is null, so a later build reports it missing.
     */
    public final void closeImage() {
        InputValidator.checkMainThread();
       DeviceUtil.checkState("Too many acquire images. Close image to be able to process next.", getAvailableImages() > 0);
        ArgUtil.close(handler);
        handler = null;
    }

}
