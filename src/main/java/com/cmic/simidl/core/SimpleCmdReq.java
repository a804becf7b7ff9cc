/*
 * Request that queues one prebuilt CmdEntity on the Executor and commits it at once. Any follow-up
 * fetches are left to transmitAutoFetch.
 */
package com.cmic.simidl.core;

import com.cmic.oksmartcard.channel.CardException;

public class SimpleCmdReq implements IReq {
    private CmdEntity cmd;

    public SimpleCmdReq(CmdEntity cmd) {
        this.cmd = cmd;
    }

    @Override
    public void onReq(Executor executor) throws CardException, InterruptedException {
        executor.write(cmd)
                .commit();
    }
}
