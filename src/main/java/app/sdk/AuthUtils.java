/*
 * Supplies mobile-token credentials and maps operator result codes to string resources. getAppId
 * and getAppKey read the portal config from the service singleton and fall back to fixed
 * placeholder strings when the value is null or empty. getErrorStringId rebuilds the shared static
 * errorCodes map on every call and then looks the code up, so the map holds the full table only
 * after at least one lookup has run.
 */
package app.sdk;

import app.util.ArgUtil;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;

import java.util.HashMap;

public abstract class AuthUtils
{

    /**
     * Raw, public and static: keys are code strings and values are boxed resource ids. It starts
     * empty and is filled only inside getErrorStringId, so reading it directly before any lookup
     * finds nothing.
     */
    public static final HashMap errorCodes = new HashMap();

    public static String getAppId()
    {
        // The getter is called up to three times, once per check and once for the result; null and
        // an empty string both yield the placeholder.
        return (LVSDPService.getInstance().getPortalConfig().getMobileTokenAppId() == null
                || LVSDPService.getInstance().getPortalConfig().getMobileTokenAppId().isEmpty())
                ? "YOUR_MOBILE_TOKEN_APP_ID" : LVSDPService.getInstance().getPortalConfig().getMobileTokenAppId();
    }

    public static String getAppKey()
    {
        // Same fallback rule as getAppId, applied to the app key.
        return (LVSDPService.getInstance().getPortalConfig().getMobileTokenAppKey() == null
                || LVSDPService.getInstance().getPortalConfig().getMobileTokenAppKey().isEmpty())
                ? "YOUR_MOBILE_TOKEN_APP_KEY" : LVSDPService.getInstance().getPortalConfig().getMobileTokenAppKey();
    }

    public static int getErrorStringId(String errorCode)
    {
        // Clearing first means each call starts from the table below, dropping any entries a
        // caller put into the shared map.
        errorCodes.clear();
        errorCodes.put("103000", R.string.operator_result_103000);
        errorCodes.put("102101", R.string.operator_result_102101);
        // Each putEntries call here is handed two codes with their resource ids, so the map covers
        // every code string listed in this block.
        ArgUtil.putEntries(R.string.operator_result_102102, errorCodes, "102102", R.string.operator_result_102103, "102103");
        ArgUtil.putEntries(R.string.operator_result_102203, errorCodes, "102203", R.string.operator_result_102223, "102223");
        ArgUtil.putEntries(R.string.operator_result_102507, errorCodes, "102507", R.string.operator_result_103101, "103101");
        ArgUtil.putEntries(R.string.operator_result_103102, errorCodes, "103102", R.string.operator_result_103111, "103111");
        ArgUtil.putEntries(R.string.operator_result_103119, errorCodes, "103119", R.string.operator_result_103211, "103211");
        ArgUtil.putEntries(R.string.operator_result_103412, errorCodes, "103412", R.string.operator_result_103414, "103414");
        ArgUtil.putEntries(R.string.operator_result_103511, errorCodes, "103511", R.string.operator_result_103811, "103811");
        ArgUtil.putEntries(R.string.operator_result_103902, errorCodes, "103902", R.string.operator_result_103911, "103911");
        ArgUtil.putEntries(R.string.operator_result_104201, errorCodes, "104201", R.string.operator_result_105001, "105001");
        ArgUtil.putEntries(R.string.operator_result_105002, errorCodes, "105002", R.string.operator_result_105003, "105003");
        ArgUtil.putEntries(R.string.operator_result_105012, errorCodes, "105012", R.string.operator_result_105013, "105013");
        ArgUtil.putEntries(R.string.operator_result_105018, errorCodes, "105018", R.string.operator_result_105019, "105019");
        ArgUtil.putEntries(R.string.operator_result_105021, errorCodes, "105021", R.string.operator_result_105302, "105302");
        ArgUtil.putEntries(R.string.operator_result_105312, errorCodes, "105312", R.string.operator_result_105422, "105422");
        ArgUtil.putEntries(R.string.operator_result_105423, errorCodes, "105423", R.string.operator_result_105313, "105313");
        ArgUtil.putEntries(R.string.operator_result_200002, errorCodes, "200002", R.string.operator_result_200010, "200010");
        ArgUtil.putEntries(R.string.operator_result_200005, errorCodes, "200005", R.string.operator_result_200020, "200020");
        ArgUtil.putEntries(R.string.operator_result_200021, errorCodes, "200021", R.string.operator_result_200022, "200022");
        ArgUtil.putEntries(R.string.operator_result_200023, errorCodes, "200023", R.string.operator_result_200024, "200024");
        ArgUtil.putEntries(R.string.operator_result_200025, errorCodes, "200025", R.string.operator_result_200026, "200026");
        ArgUtil.putEntries(R.string.operator_result_200027, errorCodes, "200027", R.string.operator_result_200028, "200028");
        ArgUtil.putEntries(R.string.operator_result_200038, errorCodes, "200038", R.string.operator_result_200039, "200039");
        ArgUtil.putEntries(R.string.operator_result_200040, errorCodes, "200040", R.string.operator_result_200050, "200050");
        ArgUtil.putEntries(R.string.operator_result_200072, errorCodes, "200072", R.string.operator_result_200080, "200080");
        ArgUtil.putEntries(R.string.operator_result_200082, errorCodes, "200082", R.string.operator_result_200087, "200087");
        // A code not in the table returns -1, and so does null, because no null key is ever
        // stored. Callers must check for -1 before using the result as a resource id.
        if (!errorCodes.containsKey(errorCode))
        {
            return -1;
        } else
        {
            // The stored value is an autoboxed Integer, so the cast and intValue give back the
            // resource id.
            return ((Integer)errorCodes.get(errorCode)).intValue();
        }
    }
}
