/*
 * Opens and drives a logical channel to the SIM through the Android OMAPI secure element service,
 * held as one shared instance. openChannel drops any previous session and service, binds a new
 * service and waits up to 3 seconds for onConnected. It then tries each SIM reader in turn and
 * returns the hex select response. transmit reuses that channel or reopens it with the stored aid.
 * The lock object only coordinates the wait in openChannel with onConnected.
 */
package app.smartcard;

import android.content.SharedPreferences;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;
import android.text.TextUtils;

import com.cmic.oksmartcard.OKSmartCard;
import com.cmic.oksmartcard.channel.CardException;
import com.cmic.oksmartcard.util.Logger;

import app.channel.SmartCardChannel;
import app.hex.HexCodec;
import executor.ServiceConfig;

public final class GoogleSeChannel implements SmartCardChannel, SEService.OnConnectedListener {
    public static final GoogleSeChannel INSTANCE = new GoogleSeChannel();
    public final Object lock = new Object();
    /**
     * Set together with session on a successful open and cleared by closeChannel; when it is null,
     * transmit reopens the channel.
     */
    public Channel logicalChannel;
    public Session session;
    /**
     * Replaced on every openChannel; shutdownService nulls it and also clears connected.
     */
    public volatile SEService seService;
    /**
     * Set by onConnected under lock; openChannel waits on it.
     */
    public volatile boolean connected = false;
    /**
     * Last requested aid, kept so that transmit can reopen after the channel or the service drops.
     */
    public volatile String aid = null;

    @Override
    public final String openChannel(String aid) throws CardException, InterruptedException {
        // Stored first, so even a failed open leaves an aid for transmit to retry with.
        this.aid = aid;
        // Each open starts from scratch: the old session and channel are closed and any bound
        // service is shut down, which also resets connected to false.
        closeChannel();
        if (this.seService != null) {
            shutdownService();
        }
        ChannelUtil.prepare();
        // This object is passed as the listener; its onConnected sets connected and wakes the wait
        // below.
        this.seService = androidx.emoji2.text.b_2.g(OKSmartCard.getContext(), new ServiceConfig(6), this);
        Logger.do__2("OKSmartCard", "google se start bind SEService");
        if (!this.connected) {
            synchronized (this.lock) {
                // Checked again inside the lock so that a connect signalled between the two checks
                // is not missed.
                if (!this.connected) {
                    Logger.do__2("OKSmartCard", "google se thread is waiting");
                    // Gives up after 3000 ms and the open proceeds regardless; any failure from
                    // the reader calls below is then wrapped as open_channel_fail.
                    this.lock.wait(3000L);
                    Logger.do__2("OKSmartCard", "google se thread continue");
                }
            }
        }
        // The hex aid is decoded to the bytes that the logical channel selects.
        byte[] aidBytes = HexCodec.fromHexString(aid);
        try {
            Reader[] readers = this.seService.getReaders();
            if (readers == null) {
                Logger.if__2("OKSmartCard", "google se There is no available reader");
                throw new CardException("open_channel_fail", "no available reader");
            }
            for (Reader reader : readers) {
                Logger.do__2("OKSmartCard", "google se reader name:" + reader.getName());
                // Only readers whose name starts with SIM in any case and that report a secure
                // element are tried, so SIM1 or sim2 qualify while a reader named eSE1 is skipped.
                if (reader.getName().toUpperCase().startsWith("SIM") && reader.isSecureElementPresent()) {
                    Logger.do__2("OKSmartCard", "google se test " + reader.getName());
                    try {
                        this.session = reader.openSession();
                        Channel openLogicalChannel = this.session.openLogicalChannel(aidBytes);
                        this.logicalChannel = openLogicalChannel;
                        Logger.do__2("OKSmartCard", "google se select " + reader.getName());
                        byte[] result = openLogicalChannel.getSelectResponse();
                        SharedPreferences.Editor sharedPreferencesEditor;
                        // Records which SIM answered: SIM1 stores currentSim 0 and SIM2 stores 1,
                        // while any other SIM-prefixed name leaves the stored value unchanged.
                        if (reader.getName().equalsIgnoreCase("SIM1")) {
                            sharedPreferencesEditor = OKSmartCard.getDefault().getSharedPreferences().edit().putInt("currentSim", 0);
                            sharedPreferencesEditor.commit();
                        } else if (reader.getName().equalsIgnoreCase("SIM2")) {
                            sharedPreferencesEditor = OKSmartCard.getDefault().getSharedPreferences().edit().putInt("currentSim", 1);
                            sharedPreferencesEditor.commit();
                        }
                        String hex = HexCodec.toHexString(result);
                        Logger.do__2("OKSmartCard", "google se select result " + hex);
                        return hex;
                    } catch (Exception e) {
                        Logger.if__3("OKSmartCard", "test " + reader.getName() + " error, ", e);
                        closeChannel();
                        this.session = null;
                        this.logicalChannel = null;
                    }
                }
            }
            // Reached when no reader qualified or when every qualifying reader failed.
            Logger.if__2("OKSmartCard", "google se There is no available reader");
            throw new CardException("open_channel_fail", "no available reader");
        } catch (Exception e) {
            if (!(e instanceof CardException)) {
                throw new CardException("open_channel_fail", "open channel failed", e);
            }
            throw e;
        }
    }

    @Override
    public final String transmit(String command) throws CardException, InterruptedException {
        // Reopening happens lazily: if the channel is missing or the service is gone or
        // disconnected, the stored aid is used to open again. Without a stored aid the call fails
        // with channel_not_open.
        if (TextUtils.isEmpty(command)) {
            throw new CardException("argument_err", "empty param");
        }
        byte[] commandBytes = HexCodec.fromHexString(command);
        if (this.logicalChannel == null || this.seService == null || !this.seService.isConnected()) {
            if (TextUtils.isEmpty(this.aid)) {
                throw new CardException("channel_not_open", "channel not open");
            }
            openChannel(this.aid);
        }
        try {
            return HexCodec.toHexString(this.logicalChannel.transmit(commandBytes));
        } catch (Exception e) {
            throw new CardException("transmit_fail", "transmit failed", e);
        }
    }

    @Override
    public final void close() {
        closeChannel();
        shutdownService();
    }

    /**
     * Closes the session and its channels before the channel itself. Any error is only logged, and
     * both fields are nulled in every case, so the next open starts with none.
     */
    public final void closeChannel() {
        try {
            if (this.session != null && !this.session.isClosed()) {
                this.session.close();
                this.session.closeChannels();
            }
            if (this.logicalChannel != null && this.logicalChannel.isOpen()) {
                this.logicalChannel.close();
                Logger.for__2("OKSmartCard", "google se channel close success");
            }
        } catch (Throwable th) {
            Logger.if__3("OKSmartCard", "google se channel close error", th);
        }
        this.session = null;
        this.logicalChannel = null;
    }

    /**
     * Clearing connected makes the next openChannel wait for a fresh onConnected.
     */
    public final void shutdownService() {
        try {
            if (this.seService != null) {
                this.seService.shutdown();
                Logger.for__2("OKSmartCard", "google se SEService shutdown success");
            }
        } catch (Throwable th) {
            Logger.if__3("OKSmartCard", "google se SEService shutdown error", th);
        }
        this.seService = null;
        this.connected = false;
    }

    /**
     * Runs when the bound service connects; it sets connected under the lock and wakes every
     * thread waiting in openChannel.
     */
    @Override
    public final void onConnected() {
        Logger.for__2("OKSmartCard", "google se service is connected");
        synchronized (this.lock) {
            this.connected = true;
            this.lock.notifyAll();
            Logger.do__2("OKSmartCard", "notifyAll");
        }
    }

    @Override
    public final String toString() {
        return "GoogleSeServiceSmartCard@" + hashCode();
    }
}
