/*
 * Sends one long hex payload as a series of commands, each carrying at most splitValue() bytes. A
 * subclass builds the whole payload in genCmdData. It turns each slice, tagged FIRST, MIDDLE, END
 * or SHORT, into a CmdEntity in onSplitState. onReq writes and commits each slice before cutting
 * the next one.
 */
package com.cmic.simidl.core;

import com.cmic.oksmartcard.channel.CardException;

public abstract class BaseDataSplitReq implements IReq {

    public abstract String genCmdData();

    public abstract CmdEntity onSplitState(SplitState state, String splitData);

    @Override
    public void onReq(Executor executor) throws CardException, InterruptedException {
        String data = genCmdData();

        // The hex string holds two characters per byte, so 600 characters give 300 bytes. i and
        // splitLen count bytes and are doubled for substring.
        int dataLen = data.length() / 2;
        int splitLen = splitValue();

        int i = 0;
        while (i < dataLen) {
            SplitState state;
            String toSend;
            // With 300 bytes and a split of 255, i=0 sends the first 255 bytes as FIRST and i=255
            // sends the last 45 as END. A payload of 255 bytes or fewer goes out once as SHORT,
            // and an empty payload sends nothing.
            if (dataLen - i <= splitLen) {
                state = i == 0 ? SplitState.SHORT : SplitState.END;
                toSend = data.substring(2 * i);
            } else {
                if (i == 0) {
                    state = SplitState.FIRST;
                    toSend = data.substring(0, 2 * splitLen);
                } else {
                    state = SplitState.MIDDLE;
                    toSend = data.substring(2 * i, 2 * i + 2 * splitLen);
                }
            }
            executor.write(onSplitState(state, toSend));

            // Each slice is committed before the next is built, so an exception from commit stops
            // the loop and the later slices are never sent.
            executor.commit();

            i += splitLen;
        }
    }

    /**
     * Bytes per slice. An override must return a positive value, or i never advances.
     */
    public int splitValue(){
        return 0xFF;
    }

    public enum SplitState {
        //分割中间部分
        MIDDLE,
        //分割尾部
        END,
        FIRST,
        //无分割情况指令
        SHORT
    }
}
