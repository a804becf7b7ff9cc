package com.cmic.promopush.push.base;

/** A client handle and the service its action results go back to. */
public class MqttServiceHolder {
    public MqttService receiver;
    public String clientHandle;
}
