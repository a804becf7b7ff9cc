/*
 * Listener for channel open and close and for each command and its reply. Executor calls listeners
 * in registration order.
 */
package com.cmic.simidl.core;

public interface ISimLifecycle {

    void channelOpened(String aid);

    void beforeCmdSend(String cmdRaw);

    void onSendCmdResult(String cmdRaw);

    void beforeChannelClose();

    void channelClosed();

    void beforeChannelOpen(String aid);
}
