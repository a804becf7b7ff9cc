package app.sdk;

import app.util.ArgUtil;

import com.elnerel.etrust.sdk.LVSDPService;

import java.util.HashMap;

public abstract class AuthUtils
{

    /**
     * Shared map, cleared and refilled on every getErrorStringId call, so entries added elsewhere
     * do not survive a lookup.
     */
    public static final HashMap errorCodes = new HashMap();

    /**
     * Portal mobile-token app id, or a fixed default string when it is null or empty.
     */
    public static String getAppId()
    {
        return (LVSDPService.getInstance().getPortalConfig().getMobileTokenAppId() == null
                || LVSDPService.getInstance().getPortalConfig().getMobileTokenAppId().isEmpty())
                ? "YOUR_MOBILE_TOKEN_APP_ID" : LVSDPService.getInstance().getPortalConfig().getMobileTokenAppId();
    }

    /**
     * Portal mobile-token app key, or a fixed default string when it is null or empty.
     */
    public static String getAppKey()
    {
        return (LVSDPService.getInstance().getPortalConfig().getMobileTokenAppKey() == null
                || LVSDPService.getInstance().getPortalConfig().getMobileTokenAppKey().isEmpty())
                ? "YOUR_MOBILE_TOKEN_APP_KEY" : LVSDPService.getInstance().getPortalConfig().getMobileTokenAppKey();
    }

    /**
     * Maps a server error code to a string resource id; unknown or null codes give -1.
     */
    public static int getErrorStringId(String errorCode)
    {
        errorCodes.clear();
        errorCodes.put("103000", 2131886511);
        errorCodes.put("102101", 2131886493);
        ArgUtil.putEntries(2131886492, errorCodes, "102102", 2131886482, "102103");
        ArgUtil.putEntries(2131886488, errorCodes, "102203", 2131886485, "102223");
        ArgUtil.putEntries(2131886490, errorCodes, "102507", 2131886504, "103101");
        ArgUtil.putEntries(2131886503, errorCodes, "103102", 2131886487, "103111");
        ArgUtil.putEntries(2131886466, errorCodes, "103119", 2131886498, "103211");
        ArgUtil.putEntries(2131886489, errorCodes, "103412", 2131886499, "103414");
        ArgUtil.putEntries(2131886509, errorCodes, "103511", 2131886513, "103811");
        ArgUtil.putEntries(2131886507, errorCodes, "103902", 2131886514, "103911");
        ArgUtil.putEntries(2131886472, errorCodes, "104201", 2131886471, "105001");
        ArgUtil.putEntries(2131886470, errorCodes, "105002", 2131886512, "105003");
        ArgUtil.putEntries(2131886496, errorCodes, "105012", 2131886495, "105013");
        ArgUtil.putEntries(2131886473, errorCodes, "105018", 2131886516, "105019");
        ArgUtil.putEntries(2131886500, errorCodes, "105021", 2131886467, "105302");
        ArgUtil.putEntries(2131886474, errorCodes, "105312", 2131886476, "105422");
        ArgUtil.putEntries(2131886477, errorCodes, "105423", 2131886475, "105313");
        ArgUtil.putEntries(2131886510, errorCodes, "200002", 2131886501, "200010");
        ArgUtil.putEntries(2131886517, errorCodes, "200005", 2131886468, "200020");
        ArgUtil.putEntries(2131886486, errorCodes, "200021", 2131886494, "200022");
        ArgUtil.putEntries(2131886505, errorCodes, "200023", 2131886484, "200024");
        ArgUtil.putEntries(2131886478, errorCodes, "200025", 2131886479, "200026");
        ArgUtil.putEntries(2131886483, errorCodes, "200027", 2131886491, "200028");
        ArgUtil.putEntries(2131886502, errorCodes, "200038", 2131886506, "200039");
        ArgUtil.putEntries(2131886515, errorCodes, "200040", 2131886480, "200050");
        ArgUtil.putEntries(2131886481, errorCodes, "200072", 2131886497, "200080");
        ArgUtil.putEntries(2131886508, errorCodes, "200082", 2131886469, "200087");
        // Checked first so an unknown code returns -1 instead of unboxing null.
        if (!errorCodes.containsKey(errorCode))
        {
            return -1;
        } else
        {
            return ((Integer)errorCodes.get(errorCode)).intValue();
        }
    }
}
