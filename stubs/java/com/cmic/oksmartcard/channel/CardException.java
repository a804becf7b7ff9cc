// Stand-in for com.cmic.oksmartcard.channel.CardException of the OKSmartCard vendor SDK, which no
// registry serves; written from its callers (app.smartcard, com.cmic.simidl).
package com.cmic.oksmartcard.channel;

/**
 * A smart-card failure with a short code ("argument_err", "open_channel_fail", "transmit_fail" ...).
 */
public class CardException extends Exception {
	private final String code;

	public CardException(String code, String message) {
		super(message);
		this.code = code;
	}

	public CardException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	@Override
	public String toString() {
		return "CardException[" + code + "]: " + getMessage();
	}
}
