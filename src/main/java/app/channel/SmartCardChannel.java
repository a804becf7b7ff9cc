package app.channel;

import com.cmic.oksmartcard.channel.CardException;

/**
 * One way to reach the SIM applet: open selects the aid and returns the select response as hex,
 * transmit sends a hex APDU and returns the hex response with the status word last.
 */
public interface SmartCardChannel {
    String openChannel(String aid) throws CardException, InterruptedException;

    String transmit(String command) throws CardException, InterruptedException;

    void close();
}
