/*
 * Plain mutable holder for one MQTT connection: host, port, client id, Android context and Paho
 * connect options.
 */
package com.cmic.promopush.push.base.bean;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class MqttConnectConfig {
  public String host;
  public String clientId;
  public int port;
  public Context context;
  public MqttConnectOptions connectOptions;
}
