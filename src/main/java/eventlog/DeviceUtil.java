package eventlog;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;

/**
 * Puts the promo event fields into an event bundle. The upload reads "eventName" back out as
 * the event's name; the other fields travel in its data. androidx.camera.core.d_2 puts the
 * remaining fields (c0 is putContactId).
 */
public final class DeviceUtil {
    public static void putEventName(ConcurrentBundle bundle, String eventName) {
        bundle.putString("eventName", eventName);
    }

    public static void putContactId(ConcurrentBundle bundle, String contactId) {
        bundle.putString("contactId", contactId == null ? "" : contactId);
    }
}
