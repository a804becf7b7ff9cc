package com.cmic.promopush.push.base;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;

/**
 * The token of one action of a push client. It is complete once notifyComplete or notifyFailure
 * runs; waiters wake then and the listener is told.
 */
public class PushToken implements IMqttToken {
    private final PushClient client;
    private final String[] topics;
    private final Object lock = new Object();
    private Object userContext;
    private IMqttActionListener listener;
    private volatile boolean complete;
    private volatile MqttException exception;

    public PushToken(PushClient client, Object userContext, IMqttActionListener listener, String[] topics) {
        this.client = client;
        this.userContext = userContext;
        this.listener = listener;
        this.topics = topics;
    }

    void notifyComplete() {
        synchronized (lock) {
            complete = true;
            lock.notifyAll();
        }
        if (listener != null) {
            listener.onSuccess(this);
        }
    }

    void notifyFailure(Throwable cause) {
        synchronized (lock) {
            complete = true;
            exception = cause instanceof MqttException ? (MqttException) cause : new MqttException(cause);
            lock.notifyAll();
        }
        if (listener != null) {
            listener.onFailure(this, cause);
        }
    }

    @Override
    public void waitForCompletion() throws MqttException {
        waitForCompletion(-1);
    }

    @Override
    public void waitForCompletion(long timeout) throws MqttException {
        synchronized (lock) {
            long end = System.currentTimeMillis() + timeout;
            while (!complete) {
                try {
                    if (timeout < 0) {
                        lock.wait();
                    } else {
                        long left = end - System.currentTimeMillis();
                        if (left <= 0) {
                            break;
                        }
                        lock.wait(left);
                    }
                } catch (InterruptedException e) {
                    throw new MqttException(e);
                }
            }
            if (exception != null) {
                throw exception;
            }
        }
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public MqttException getException() {
        return exception;
    }

    @Override
    public void setActionCallback(IMqttActionListener listener) {
        this.listener = listener;
    }

    @Override
    public IMqttActionListener getActionCallback() {
        return listener;
    }

    @Override
    public IMqttAsyncClient getClient() {
        return client == null ? null : client.client;
    }

    @Override
    public String[] getTopics() {
        return topics;
    }

    @Override
    public void setUserContext(Object userContext) {
        this.userContext = userContext;
    }

    @Override
    public Object getUserContext() {
        return userContext;
    }

    @Override
    public int getMessageId() {
        return 0;
    }

    @Override
    public int[] getGrantedQos() {
        return new int[0];
    }

    @Override
    public boolean getSessionPresent() {
        return false;
    }

    @Override
    public MqttWireMessage getResponse() {
        return null;
    }
}
