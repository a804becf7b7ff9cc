/*
 * A Binder subclass whose only content is a public, mutable MqttService reference.
 */
package com.cmic.promopush.push.base;

import android.os.Binder;

public final class ServiceBinder extends Binder {
  public MqttService service;
}
