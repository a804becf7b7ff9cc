/*
 * Transport beneath Executor. It opens a channel for an aid, transmits hex commands and returns
 * hex replies ending in a status word, and keeps an open flag that Executor sets.
 */
package com.cmic.simidl.core;

import com.cmic.oksmartcard.channel.CardException;

public interface ISimChannel {

    boolean isChannelOpen();

    void setOpenState(boolean state);

    String openChannel(String aid) throws CardException;

    String transmit(String apdu) throws CardException, InterruptedException;

    void closeChannel();

    String channelName();
}
