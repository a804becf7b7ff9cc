/*
 * Picks a working smart-card channel for an application identifier by trying the candidate options
 * in list order, Google SE first and telephony second. It returns the first channel that opens,
 * paired with its select response. The option list is a shared static list that is filled on the
 * first call. A channel that fails to open is closed before the next one is tried, and if none
 * opens a no_support_channel CardException is thrown.
 */
package app.smartcard;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.cmic.oksmartcard.channel.CardException;
import com.cmic.oksmartcard.util.Logger;

import java.util.ArrayList;

import app.channel.SmartCardChannel;

public abstract class ChannelSelector {
    /**
     * Filled with option kinds 0 and then 1; that order decides which channel is tried first.
     */
    public static final ArrayList channels = new ArrayList();

    public static Pair selectChannel(String aid) throws CardException {
        SmartCardChannel channel;
        if (TextUtils.isEmpty(aid)) {
            throw new CardException("argument_err", "detect adaptive error for empty aid");
        }
        ArrayList channels = ChannelSelector.channels;
        if (channels.size() == 0) {
            try {
                Class.forName("org.simalliance.openmobileapi.SEService");
            } catch (Exception ignored) {
            }
            channels.add(new SimpleChannelOption(0));
            channels.add(new SimpleChannelOption(1));
        }
        for (ChannelOption option : (ArrayList<ChannelOption>) channels) {
            // Kind 0 means Google SE, which is used only from API level 28; any other kind uses
            // telephony. The Throwable catches cover the channel class failing to load.
            if (((SimpleChannelOption) option).kind != 0) {
                try {
                    channel = TelephonyChannel.INSTANCE;
                } catch (Throwable e) {
                    Logger.for__2("OKSmartCard", "jvm has no telephony");
                    channel = null;
                }
            } else {
                channel = null;
                try {
                    if (Build.VERSION.SDK_INT >= 28) {
                        channel = GoogleSeChannel.INSTANCE;
                    }
                } catch (Throwable ignored) {
                    Logger.for__2("OKSmartCard", "jvm has no google se api");
                }
            }
            Logger.do__2("OKSmartCard", "选择" + channel);
            if (channel == null) {
                continue;
            }
            try {
                String openChannel = channel.openChannel(aid);
                Logger.for__2("OKSmartCard", "匹配成功选中通道" + channel);
                return new Pair(channel, openChannel);
            } catch (Throwable th) {
                Logger.do__3("OKSmartCard", "通信失败，关闭当前通道" + channel, th);
                channel.close();
            }
        }
        throw new CardException("no_support_channel", "no support channel, please reboot and try again");
    }
}
