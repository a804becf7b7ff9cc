/*
 * Pairs a PushClient with an MqttConnectConfig in two public mutable fields.
 */
package com.cmic.promopush.push.base.bean;

import com.cmic.promopush.push.base.PushClient;

public final class MqttClientHolder {
  public PushClient client;
  public MqttConnectConfig options;
}
