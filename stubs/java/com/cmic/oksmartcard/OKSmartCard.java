// Stand-in for com.cmic.oksmartcard.OKSmartCard, the vendor SDK's entry point, which no registry
// serves; written from its callers (com.cmic.simidl.android, app.smartcard). The channel work is
// done by the app's own channels through app.smartcard.ChannelSelector (OMAPI, then telephony).
package com.cmic.oksmartcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.cmic.oksmartcard.channel.CardException;
import com.cmic.oksmartcard.util.Logger;

import app.channel.SmartCardChannel;
import app.smartcard.ChannelSelector;

/**
 * Keeps the one channel the process has open to the SIM applet.
 */
public final class OKSmartCard {
	private static volatile OKSmartCard instance;
	private final Context context;
	private volatile SmartCardChannel channel;
	private volatile boolean channelOpen;

	private OKSmartCard(Context context) {
		this.context = context;
	}

	public static synchronized void install(Context context) {
		Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new OKSmartCard(appContext);
		}
	}

	public static void setLogger(boolean enabled, Logger.ILogger logger) {
		Logger.setLogger(enabled, logger);
	}

	public static OKSmartCard getDefault() {
		if (instance == null) {
			throw new IllegalStateException("OKSmartCard should install first");
		}
		return instance;
	}

	public static Context getContext() {
		return getDefault().context;
	}

	public SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences("oksmartcard", Context.MODE_PRIVATE);
	}

	/**
	 * Selects the aid on the first channel that takes it and returns the select response as hex.
	 */
	public synchronized String openChannel(String aid) throws CardException {
		closeChannel();
		Pair selected = ChannelSelector.selectChannel(aid);
		channel = (SmartCardChannel) selected.first;
		return (String) selected.second;
	}

	public String transmit(String command) throws CardException, InterruptedException {
		SmartCardChannel current = channel;
		if (current == null) {
			throw new CardException("channel_not_open", "channel not open");
		}
		return current.transmit(command);
	}

	public synchronized void closeChannel() {
		SmartCardChannel current = channel;
		channel = null;
		channelOpen = false;
		if (current != null) {
			current.close();
		}
	}

	public boolean isChannelOpen() {
		return channelOpen && channel != null;
	}

	public void setChannelState(boolean open) {
		channelOpen = open;
	}
}
