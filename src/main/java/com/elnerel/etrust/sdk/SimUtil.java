package com.elnerel.etrust.sdk;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * SIM card helpers.
 */
public final class SimUtil {
    private SimUtil() {
    }

    /**
     * The operator name of the SIM in slot (0 or 1), or null when that slot holds no readable
     * SIM (no card, or no permission to read the subscriptions).
     */
    public static String getSimOperator(Context context, int slot) {
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (manager != null) {
                List<SubscriptionInfo> infos = manager.getActiveSubscriptionInfoList();
                if (infos != null) {
                    for (SubscriptionInfo info : infos) {
                        if (info.getSimSlotIndex() == slot) {
                            CharSequence name = info.getCarrierName();
                            return name == null ? null : name.toString();
                        }
                    }
                    return null;
                }
            }
        } catch (SecurityException ignored) {
            // Without READ_PHONE_STATE only the default SIM can be read below.
        }
        if (slot != 0) {
            return null;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        return telephony.getSimOperatorName();
    }
}
