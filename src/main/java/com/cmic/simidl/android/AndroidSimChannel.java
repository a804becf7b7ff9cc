/*
 * Adapts OKSmartCard's default instance to the ISimChannel interface. Every method delegates
 * one-to-one, so the channel state lives in OKSmartCard, not in this object.
 */
package com.cmic.simidl.android;

import com.cmic.oksmartcard.OKSmartCard;
import com.cmic.oksmartcard.channel.CardException;
import com.cmic.simidl.core.ISimChannel;

/**
 * Android系统的Sim设备实现
 */
public class AndroidSimChannel implements ISimChannel {

	/**
	 * The key AndroidConfigure uses for the scanner, the default device and lookups. channelName
	 * returns the same text as a literal.
	 */
	public static String CHANNEL_NAME = "Android";

	@Override
	public void closeChannel() {
		OKSmartCard.getDefault().closeChannel();
	}

	@Override
	public boolean isChannelOpen() {
		return OKSmartCard.getDefault().isChannelOpen();
	}

	@Override
	public String openChannel(String aid) throws CardException {
		return OKSmartCard.getDefault().openChannel(aid);
	}

	@Override
	public void setOpenState(boolean isOpen) {
		OKSmartCard.getDefault().setChannelState(isOpen);
	}

	@Override
	public String transmit(String cmd) throws CardException, InterruptedException {
		return OKSmartCard.getDefault().transmit(cmd);
	}

	@Override
	public String channelName() {
		return "Android";
	}
}
