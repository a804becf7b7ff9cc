/*
 * Delivery token for one publish: it reuses PushToken's client, user context and listener
 * handling, and adds the MqttMessage that Paho callers read back through getMessage.
 */
package com.cmic.promopush.push.base;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class MessageDeliveryToken extends PushToken implements IMqttDeliveryToken {
  /**
   * The reference passed to the constructor is stored as given, and getMessage returns that same
   * instance.
   */
  public final MqttMessage message;

  public MessageDeliveryToken(PushClient client, Object userContext, IMqttActionListener listener, MqttMessage message) {
    super(client, userContext, listener, null);
    this.message = message;
  }

  @Override
  public MqttMessage getMessage() {
    return this.message;
  }
}
