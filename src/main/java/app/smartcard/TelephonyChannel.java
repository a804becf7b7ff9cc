/*
 * Opens and drives a logical channel to the SIM through TelephonyManager, held as one shared
 * instance. The first openChannel looks up subscription-specific TelephonyManager and
 * SubscriptionManager methods by reflection. When those are found, channels are opened per
 * subscription for SIM slots 0 and 1; otherwise the public default-subscription calls are used.
 * Before each open it closes channels 1 to 3 plus the last stored one, and a successful open
 * records the channel and slot in shared preferences. transmit and close prefer the reflective
 * per-subscription calls once a subscription id is chosen.
 */
package app.smartcard;

import android.content.SharedPreferences;
import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cmic.oksmartcard.OKSmartCard;
import com.cmic.oksmartcard.channel.CardException;
import com.cmic.oksmartcard.util.Logger;
import com.cmic.reflect.ReflectHelper;

import app.channel.SmartCardChannel;
import app.hex.HexCodec;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public final class TelephonyChannel implements SmartCardChannel {
    /**
     * Single shared instance built in the static block; ChannelSelector uses it directly.
     */
    public static final TelephonyChannel INSTANCE;
    /**
     * Channel numbers 1, 2 and 3, which every openChannel and close try to close whatever this
     * instance opened.
     */
    public static final LinkedList cachedSubIds;
    public TelephonyManager telephonyManager;
    public volatile boolean bound;
    /**
     * Channel number from the last successful open, or null when none is open; transmit refuses to
     * run while it is null.
     */
    public Integer channelId;
    /**
     * Subscription id whose reflective open succeeded. The value -999 means none, which makes
     * transmit and close use the public default-subscription calls.
     */
    public volatile int subId;
    public volatile Method closeMethod;
    public volatile Method transmitMethod;
    /**
     * Three-argument open taking a subscription id, the aid and an int; openMethodLegacy is the
     * two-argument form, used when this lookup fails.
     */
    public volatile Method openMethod;
    public volatile Method openMethodLegacy;
    public volatile Method getSubIdMethod;
    /**
     * Set before the lookups run, so lookups that fail are never retried for the life of the
     * instance.
     */
    public volatile boolean reflectInitialized;

    static {
        // Gives each field its starting value, including the -999 no-subscription marker.
        TelephonyChannel telephonyChannel = new TelephonyChannel();
        telephonyChannel.bound = false;
        telephonyChannel.channelId = null;
        telephonyChannel.subId = -999;
        telephonyChannel.closeMethod = null;
        telephonyChannel.transmitMethod = null;
        telephonyChannel.openMethod = null;
        telephonyChannel.openMethodLegacy = null;
        telephonyChannel.getSubIdMethod = null;
        telephonyChannel.reflectInitialized = false;
        INSTANCE = telephonyChannel;
        LinkedList linkedList = new LinkedList();
        cachedSubIds = linkedList;
        linkedList.add(Integer.valueOf(1));
        cachedSubIds.add(Integer.valueOf(2));
        cachedSubIds.add(Integer.valueOf(3));
    }

    @Override
    public final String openChannel(String aid) throws CardException {
        if (!reflectInitialized) {
            reflectInitialized = true;
            try {
                // The form taking a subscription id, aid and int is looked up first; the
                // two-argument form is tried only if this one is absent.
                openMethod = ReflectHelper.getDeclaredMethod(TelephonyManager.class, "iccOpenLogicalChannel", new Class[]{int.class, String.class, int.class});
                openMethod.setAccessible(true);
            } catch (Exception e) {
                try {
                    openMethodLegacy = ReflectHelper.getDeclaredMethod(TelephonyManager.class, "iccOpenLogicalChannel", new Class[]{int.class, String.class});
                    openMethodLegacy.setAccessible(true);
                } catch (Exception ignored) {
                }
            }
            try {
                // The transmit and close lookups sit inside this try, so if getSubId cannot be
                // found neither is looked up and both stay null.
                getSubIdMethod = ReflectHelper.getDeclaredMethod(SubscriptionManager.class, "getSubId", new Class[]{int.class});
                getSubIdMethod.setAccessible(true);
                try {
                    transmitMethod = ReflectHelper.getDeclaredMethod(TelephonyManager.class, "iccTransmitApduLogicalChannel", new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, int.class, String.class});
                    transmitMethod.setAccessible(true);
                } catch (Exception ignored) {
                }
                try {
                    closeMethod = ReflectHelper.getDeclaredMethod(TelephonyManager.class, "iccCloseLogicalChannel", new Class[]{int.class, int.class});
                    closeMethod.setAccessible(true);
                } catch (Exception e2) {
                    Logger.do__3("OKSmartCard", "find close method for reflect error", e2);
                }
            } catch (Exception e3) {
                Log.e("OKSmartCard", "reflect error ", e3);
            }
        }
        // Fetched once from the "phone" system service and reused by every later call.
        if (this.telephonyManager == null) {
            Logger.if__2("OKSmartCard", "telephony start bind telephony");
            this.telephonyManager = (TelephonyManager) OKSmartCard.getContext().getSystemService("phone");
            if (!this.bound) {
                this.bound = true;
            }
        }
        // Candidates to close are channels 1, 2 and 3 plus the channel stored by the last
        // successful open. The set drops duplicates, so a stored 2 changes nothing while a stored
        // 5 gives {1, 2, 3, 5}.
        LinkedHashMap linkedHashMap = enumSubIds();
        HashSet hashSet = new HashSet(cachedSubIds);
        SharedPreferences sharedPreferences = OKSmartCard.getDefault().getSharedPreferences();
        if (sharedPreferences.contains("openChannelID")) {
            int i = sharedPreferences.getInt("openChannelID", 1);
            Logger.do__2("OKSmartCard", "get cache channel id " + i);
            hashSet.add(Integer.valueOf(i));
        }
        // With subscriptions known, every candidate is closed on every subscription through the
        // reflective close. For example, two subscriptions and four candidates make eight
        // attempts, and each failure is only logged.
        if (!linkedHashMap.isEmpty()) {
            Logger.do__2("OKSmartCard", "enum and close all telephony channel");
            Iterator it = linkedHashMap.values().iterator();
            while (it.hasNext()) {
                int i2 = ((Integer) it.next()).intValue();
                Iterator it2 = hashSet.iterator();
                while (it2.hasNext()) {
                    int i3 = ((Integer) it2.next()).intValue();
                    try {
                        this.closeMethod.invoke(this.telephonyManager, Integer.valueOf(i2), Integer.valueOf(i3));
                        Logger.for__2("OKSmartCard", "telephony init reset sub id is " + i2 + " channel is " + i3);
                    } catch (Exception e4) {
                        Logger.if__2("OKSmartCard", "error in enum and close all channel, current sub id " + i2 + " channel is " + i3);
                    }
                }
            }
            Logger.do__2("OKSmartCard", "close all telephony channel");
        } else {
            // Without subscriptions, each candidate is closed through the public call on the
            // default subscription.
            Iterator it3 = hashSet.iterator();
            while (it3.hasNext()) {
                int i4 = ((Integer) it3.next()).intValue();
                try {
                    this.telephonyManager.iccCloseLogicalChannel(i4);
                    Logger.for__2("OKSmartCard", "telephony channel init reset success for " + i4);
                } catch (Throwable th) {
                    Logger.if__2("OKSmartCard", "telephony channel init reset error " + i4);
                }
            }
        }
        // The raw select response is returned as hex; failures other than CardException become
        // open_channel_fail.
        try {
            return HexCodec.toHexString(openLogicalChannel(aid));
        } catch (Exception e5) {
            if (!(e5 instanceof CardException)) {
                throw new CardException("open_channel_fail", "open channel failed", e5);
            }
            throw e5;
        }
    }

    @Override
    public final String transmit(String command) throws CardException {
        // The first 10 hex characters are the five header bytes CLA, INS, P1, P2 and P3; anything
        // after them is passed on as the hex data field.
        if (command == null || command.length() < 10) {
            throw new CardException("argument_err", "invalid transmit param");
        }
        if (this.channelId == null) {
            throw new CardException("channel_not_open", "channel not open");
        }
        String commandHead = command.substring(0, 10);
        String commandData = command.substring(10);
        byte[] commandHeadBytes = HexCodec.fromHexString(commandHead);
        // Masking with 255 turns signed bytes into 0 to 255. For the head 00A4040008 this gives
        // CLA 0, INS 164, P1 4, P2 0 and P3 8, since byte A4 is -92 before masking.
        int cla = commandHeadBytes[0] & 255;
        int ins = commandHeadBytes[1] & 255;
        int p1 = commandHeadBytes[2] & 255;
        int p2 = commandHeadBytes[3] & 255;
        int p3 = commandHeadBytes[4] & 255;
        // The reflective per-subscription transmit is tried first when a subscription id is known;
        // if it throws, the error is logged and the public call below is used instead.
        if (this.subId != -999 && this.transmitMethod != null) {
            try {
                this.transmitMethod.setAccessible(true);
                return (String) this.transmitMethod.invoke(this.telephonyManager, Integer.valueOf(this.subId), this.channelId, Integer.valueOf(cla), Integer.valueOf(ins), Integer.valueOf(p1), Integer.valueOf(p2), Integer.valueOf(p3), commandData);
            } catch (Exception e) {
                Logger.do__3("OKSmartCard", "error on transmit method for reflect", e);
            }
        }
        try {
            // Public call on the default subscription; its errors are wrapped as transmit_fail.
            return this.telephonyManager.iccTransmitApduLogicalChannel(this.channelId, cla, ins, p1, p2, p3, commandData);
        } catch (Exception transmitException) {
            throw new CardException("transmit_fail", "transmit failed", transmitException);
        }
    }

    @Override
    public final void close() {
        // Closes the current channel first and then 1, 2 and 3, so a current channel of 1 is
        // closed twice, with any error from the repeat only logged.
        LinkedList linkedList = new LinkedList();
        if (this.channelId != null) {
            linkedList.add(this.channelId);
        }
        linkedList.addAll(cachedSubIds);
        // Removing the stored channel keeps the next openChannel from adding it to its candidates.
        OKSmartCard.getDefault().getSharedPreferences().edit().remove("openChannelID").commit();
        // Uses the reflective close on the chosen subscription when both are available; otherwise
        // it uses the public close on the default subscription.
        if (this.subId != -999 && this.closeMethod != null) {
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                int channelId = ((Integer) it.next()).intValue();
                try {
                    this.closeMethod.invoke(this.telephonyManager, Integer.valueOf(this.subId), Integer.valueOf(channelId));
                    Logger.for__2("OKSmartCard", "telephony channel close success, sub id is " + this.subId + " channel is " + channelId);
                } catch (Exception e) {
                    Logger.do__3("OKSmartCard", "close failed for reflected", e);
                }
            }
        } else {
            Iterator it2 = linkedList.iterator();
            while (it2.hasNext()) {
                int channelId = ((Integer) it2.next()).intValue();
                try {
                    this.telephonyManager.iccCloseLogicalChannel(channelId);
                    Logger.for__2("OKSmartCard", "telephony channel close success for " + channelId);
                } catch (Throwable th) {
                    Logger.do__3("OKSmartCard", "telephony channel close error", th);
                }
            }
        }
        this.bound = false;
        Logger.for__2("OKSmartCard", "telephony shutdown success");
    }

    /**
     * Tries each enumerated subscription in slot order through the reflective open and returns the
     * first select response. If reflection is unavailable, yields no subscriptions, or every slot
     * fails, it falls back to the public open on the default subscription.
     */
    public final byte[] openLogicalChannel(String aid) throws CardException {
        try {
            if ((this.openMethod != null || this.openMethodLegacy != null) && this.getSubIdMethod != null) {
                LinkedHashMap linkedHashMap = enumSubIds();
                // Caught by the outer Throwable handler, which sends control on to the public
                // fallback.
                if (linkedHashMap.isEmpty()) {
                    throw new IllegalStateException("invalid for reflect telephony");
                }
                Logger.do__2("OKSmartCard", "start enum all telephony sub id");
                IccOpenLogicalChannelResponse response;
                Iterator it = linkedHashMap.entrySet().iterator();
                while (true) {
                    if (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        try {
                            if (this.openMethod != null) {
                                // A status of 1 is the no-error status of
                                // IccOpenLogicalChannelResponse; any other status, or a null
                                // response, leaves channelId null.
                                response = (IccOpenLogicalChannelResponse) this.openMethod.invoke(this.telephonyManager, entry.getValue(), aid, -1);
                                this.channelId = response != null && response.getStatus() == 1 ? Integer.valueOf(response.getChannel()) : null;
                            } else {
                                response = (IccOpenLogicalChannelResponse) this.openMethodLegacy.invoke(this.telephonyManager, entry.getValue(), aid);
                                this.channelId = response != null && response.getStatus() == 1 ? Integer.valueOf(response.getChannel()) : null;
                            }
                            // Caught by the per-slot catch below, so a failed slot resets the
                            // state and the next slot is tried.
                            if (this.channelId == null) {
                                throw new CardException("open_channel_fail", "channel is invalid " + this.channelId);
                            }
                            Logger.do__2("OKSmartCard", "current channel id is " + this.channelId);
                            SharedPreferences sharedPreferences = OKSmartCard.getDefault().getSharedPreferences();
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            // On success the channel number is stored for the next openChannel's
                            // close pass, and the slot key (0 or 1) is stored as currentSim.
                            edit.putInt("openChannelID", this.channelId);
                            edit.commit();
                            sharedPreferences = OKSmartCard.getDefault().getSharedPreferences();
                            edit = sharedPreferences.edit();
                            edit.putInt("currentSim", (Integer) entry.getKey());
                            edit.commit();
                            byte[] selectResponse = response.getSelectResponse();
                            // subId is set only after every step has succeeded; this is what
                            // enables the reflective transmit and close.
                            this.subId = ((Integer) entry.getValue()).intValue();
                            return selectResponse;
                        } catch (Exception e) {
                            Logger.do__3("OKSmartCard", "error for try sub id " + entry.getValue(), e);
                            // Resets both values so that a failed slot leaves no half-open state
                            // behind.
                            this.channelId = null;
                            this.subId = -999;
                        }
                    } else {
                        Logger.do__2("OKSmartCard", "try all telephony sub and failed");
                        break;
                    }
                }
            }
        } catch (Throwable th) {
            Logger.do__3("OKSmartCard", "reflect telephony error, try default channel", th);
        }
        Logger.do__2("OKSmartCard", "try default none reflect sub");
        // Fallback on the default subscription; a status other than success throws
        // open_channel_fail.
        IccOpenLogicalChannelResponse response = this.telephonyManager.iccOpenLogicalChannel(aid);
        this.channelId = response.getStatus() == 1 ? Integer.valueOf(response.getChannel()) : null;
        if (this.channelId == null) {
            throw new CardException("open_channel_fail", "channel is null");
        }
        return response.getSelectResponse();
    }

    /**
     * Maps SIM slots 0 and 1 to a subscription id through reflective getSubId(slot), slot 0 first.
     * When a slot returns several ids, each later put overwrites the earlier one, so [3, 5] for
     * slot 0 gives 0→5. The map is empty if getSubId was not found or if both slots fail or return
     * nothing; each slot's exceptions are ignored independently.
     */
    public final LinkedHashMap enumSubIds() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (this.getSubIdMethod != null) {
            try {
                // getSubId is invoked with a null target because it is called as a static method.
                int[] subIds = (int[]) this.getSubIdMethod.invoke(null, 0);
                if (subIds != null && subIds.length > 0) {
                    for (int subId : subIds) {
                        linkedHashMap.put(0, subId);
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                int[] subIds = (int[]) this.getSubIdMethod.invoke(null, 1);
                if (subIds != null && subIds.length > 0) {
                    int length = subIds.length;
                    int i = 0;
                    while (i < length) {
                        int subId = subIds[i];
                        linkedHashMap.put(1, subId);
                        i++;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return linkedHashMap;
    }

    @Override
    public final String toString() {
        return "TelephonySmartCard@" + this.hashCode();
    }
}
