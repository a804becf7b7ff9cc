/*
 * A request that issues its commands through a given Executor, as BaseDataSplitReq and
 * SimpleCmdReq do.
 */
package com.cmic.simidl.core;

import com.cmic.oksmartcard.channel.CardException;

public interface IReq {
    void onReq(Executor executor) throws CardException, InterruptedException;
}
