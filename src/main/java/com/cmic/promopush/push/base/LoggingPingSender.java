/*
 * Wraps the Paho timer-based keep-alive ping sender. Each schedule, start and stop call first runs
 * the library behaviour and then writes a debug log line.
 */
package com.cmic.promopush.push.base;

import com.cmic.tyrz_android_common.utils.RzLogUtils;

import org.eclipse.paho.client.mqttv3.TimerPingSender;

public final class LoggingPingSender extends TimerPingSender {
  /**
   * The tag is the fully qualified class name, so these log lines can be filtered by package path.
   */
  public final String tag = LoggingPingSender.class.getName();

  public LoggingPingSender() {
  }

  @Override
  public void schedule(long delay) {
    // The library call comes first, so a log line is written only after scheduling has returned.
    super.schedule(delay);
    String message = "ping Send And next after " + delay;
    RzLogUtils.d(this.tag, message);
  }

  @Override
  public void start() {
    super.start();
    RzLogUtils.d(this.tag, "ping Sender start");
  }

  @Override
  public void stop() {
    super.stop();
    RzLogUtils.d(this.tag, "ping Sender stop");
  }
}
