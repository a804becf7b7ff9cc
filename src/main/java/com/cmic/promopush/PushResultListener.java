/*
 * Callback for a push outcome: a result string, a raw list of push messages and a failure reason.
 */
package com.cmic.promopush;

import java.util.List;

public interface PushResultListener {

    void onPushResult(String result, List pushMessageList, String failingReason);

}
