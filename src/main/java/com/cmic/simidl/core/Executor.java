/*
 * Drives one ISimChannel: it opens and closes the channel and sends queued commands. Callers write
 * CmdEntity objects into a pending list and then call commit. commit turns each entry into
 * upper-case hex in order, sends it through transmitAutoFetch, and passes the reply to the
 * lifecycle listeners and to respReactor. Listeners are also called around channel open and close.
 * openChannel, commit, destroy and isChannelOpen all need setSimChannel first.
 */
package com.cmic.simidl.core;

import com.cmic.oksmartcard.channel.CardException;
import com.cmic.simidl.kit.Logger;
import com.cmic.simidl.kit.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Executor {
    /**
     * An insertion-ordered set, so listeners run in registration order and a duplicate is stored
     * once.
     */
    private final Set<ISimLifecycle> lifecycles = new LinkedHashSet<>();
    private ISimChannel simChannel;
    /**
     * Pending commands added by write. commit sends them and empties the list.
     */
    private List<CmdEntity> transactionCmd = new ArrayList<>();
    /**
     * Set through setRespReactor. While it is null, commit still sends, but only the listeners see
     * the replies.
     */
    private volatile IResp respReactor = null;

    public void openChannel(String aid) throws CardException {
        if (simChannel == null) {
            throw new IllegalStateException("should init card channel first");
        }
        for (ISimLifecycle l : lifecycles) {
            l.beforeChannelOpen(aid);
        }
        String resp = simChannel.openChannel(aid);
        boolean success = Utils.checkResp(resp, "9000");
        // The channel is given the outcome before the failure is thrown, and channelOpened
        // callbacks run only on success.
        simChannel.setOpenState(success);
        //通道错误时报错
        if (!success) {
            throw new IllegalStateException("open channel failed for " + resp);
        }

        for (ISimLifecycle l : lifecycles) {
            l.channelOpened(aid);
        }
        Logger.d("on channel opened " + aid);
    }

    //根据状态字自动取回剩余响应数据
    private String transmitAutoFetch(ISimChannel simChannel, String cmd) throws CardException, InterruptedException {
        // Each reply ends in a four-hex-character status word. The data part of every reply is
        // gathered, and the loop keeps sending until a status it does not handle arrives. There is
        // no retry limit.
        Logger.d("start transmit " + cmd);
        String originCmd = cmd;
        String realResp = simChannel.transmit(cmd);
        StringBuilder dataResp = new StringBuilder();

        // A first reply shorter than a status word fails at once.
        if (realResp.length() < 4) {
            throw new IllegalStateException("applet response too short");
        }

        while (true) {
            String sw = realResp.substring(realResp.length() - 4).toUpperCase();
            String data = realResp.substring(0, realResp.length() - 4);

            // For 6Cxx the command is resent with its last byte replaced by xx. For example,
            // 00B0000000 answered with 6C10 becomes 00B0000010.
            if (sw.startsWith("6C")) {
                dataResp.append(data);
                if (cmd.length() < 2) {
                    throw new IllegalStateException("cmd length too short for 6C");
                }
                // 根据SE提供的lll值 替换原来cmd中的lll即可 再次发送指令 （再次执行while循环）
                cmd = cmd.substring(0, cmd.length() - 2) + sw.substring(2);
            } else if (sw.startsWith("61")) {
                // For 61xx, xx more bytes are fetched, so 6120 sends 00C0000020.
                dataResp.append(data);
                //发送GET RESPONSE取回剩余数据
                cmd = "00C00000" + sw.substring(2);
            } else if ("6A9E".equals(sw)) {
                dataResp.append(data);
                //发送GET RESPONSE
                cmd = "00C0000000";
            } else if ("6AAE".equals(sw)) {
                // The command is transmitted here and the loop continues, so the shared transmit
                // at the end of the loop does not also run.
                dataResp.append(data);
                // 重新发送原指令
                cmd = originCmd;
                realResp = simChannel.transmit(cmd);
                continue;
            } else {
                // Any other status ends the loop. A 61xx reply followed by AABB9000 returns the
                // first reply's data, then AABB, then 9000, all upper-cased.
                String result = dataResp.append(data).append(sw).toString().toUpperCase();
                Logger.d("end transmit, resp is " + result);
                return result;
            }

            realResp = simChannel.transmit(cmd);

        }
    }

    public synchronized void addSimLifeCycle(ISimLifecycle simLifecycle) {
        lifecycles.add(simLifecycle);
    }

    public void commit() throws CardException, InterruptedException {

        if (simChannel == null) {
            throw new IllegalStateException("should init card channel first");
        }

        try {
            for (CmdEntity cmdEntity : transactionCmd) {
                // The command is upper-cased once, so listeners, the channel and the 6C resend all
                // see the same text.
                String cmdString = cmdEntity.toCmdString().toUpperCase();
                for (ISimLifecycle l : this.lifecycles) {
                    l.beforeCmdSend(cmdString);
                }

                String result = transmitAutoFetch(simChannel, cmdString);

                for (ISimLifecycle l : this.lifecycles) {
                    l.onSendCmdResult(result);
                }
                if (respReactor != null) {
                    respReactor.onResp(cmdEntity, result);
                }

            }
        } finally {
            // The list is cleared even on failure, so commands queued after a failing one are
            // dropped and not sent by the next commit.
            transactionCmd.clear();
        }
    }

    public void destroy() {
        // Throws when there is no channel. BaseSimDevice.destroy catches and logs this.
        if (simChannel == null) {
            throw new IllegalStateException("should init card channel first");
        }

        for (ISimLifecycle l : this.lifecycles) {
            l.beforeChannelClose();
        }
        simChannel.closeChannel();
        for (ISimLifecycle l : this.lifecycles) {
            l.channelClosed();
        }
        Logger.d("on channel closed");
    }

    public boolean isChannelOpen() {
        // Throws instead of returning false when no channel is set.
        if (simChannel == null) {
            throw new IllegalStateException("should init card channel first");
        }

        return simChannel.isChannelOpen();
    }

    public synchronized void removeSimLifeCycle(ISimLifecycle simLifecycle) {
        lifecycles.remove(simLifecycle);
    }

    public synchronized void setRespReactor(IResp respReactor) {
        this.respReactor = respReactor;
    }

    public void setSimChannel(ISimChannel simChannel) {
        this.simChannel = simChannel;
    }

    /**
     * Returns this so a caller can chain commit, as SimpleCmdReq does.
     */
    public Executor write(CmdEntity entity) {
        transactionCmd.add(entity);
        return this;
    }
}
