/*
 * Three-valued outcome: success, failure, or no result produced at all.
 */
package com.cmic.promopush.push.base;

public enum PushResultCode {
  OK,
  ERROR,
  NO_RESULT;

  private PushResultCode() {
  }
}
