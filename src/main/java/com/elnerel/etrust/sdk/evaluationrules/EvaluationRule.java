/*
 * Static device-environment checks that evaluate a device against configured rules: screen lock,
 * developer settings, proxy, root signs, hotspot, VPN tunnel, memory and storage levels, network
 * type, SIM carrier, installed apps, OS version range, port use, emulator signs and location. Most
 * methods take the app Context from the LVSDPService singleton with no null check, so they rely on
 * that instance already holding a Context. Apart from that singleton and the LocationHelper
 * singleton, each call queries platform services fresh and keeps no state. Detection checks return
 * 1 or 0, rule checks take thresholds or lists and return a boolean, the location check returns 0,
 * 1 or 2, and the getters return raw values.
 */
package com.elnerel.etrust.sdk.evaluationrules;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.SimUtil;
import com.elnerel.etrust.sdk.LocationHelper;
import com.elnerel.etrust.sdk.StringBuilderFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EvaluationRule {

    private static final String TAG = "EvaluationRule";

    /**
     * Returns 1 when the keyguard reports a secure lock (PIN, pattern or password) and 0
     * otherwise.
     */
    public static int checkScreenLock() {
        KeyguardManager km = (KeyguardManager)LVSDPService.getInstance().getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km.isKeyguardSecure() ? 1 : 0;
    }

    /**
     * Reads the global developer-options flag, and treats a missing setting as 0, so the result is
     * 0.
     */
    public static int checkDebugMode() {
        return (Settings.Global.getInt(LVSDPService.getInstance().getContext().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0) ? 1 : 0;
    }

    /**
     * Looks only at JVM system properties, so either proxy property being set, even with the other
     * absent, yields 1.
     */
    public static int checkAgent() {
        return (System.getProperty("http.proxyHost") != null || System.getProperty("http.proxyPort") != null) ? 1 : 0;
    }

    /**
     * The conditions short-circuit from cheapest to costliest, so the process launch in checkRoot3
     * runs only when the build tags and file probes find nothing.
     */
    public static int checkJailBreak() {
        return (checkRoot1() || checkRoot2() || checkRoot3()) ? 1 : 0;
    }

    private static boolean checkRoot1() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * Any one existing path is enough, and the loop stops at the first hit.
     */
    private static boolean checkRoot2() {
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Runs `which su` and treats any line of output as a found binary. Any Throwable, including a
     * missing `which` executable, counts as not rooted, and the finally block destroys the child
     * process on every path.
     */
    private static boolean checkRoot3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    public static int checkMobileWifi() {
        return iswifiApEnable(LVSDPService.getInstance().getContext()) ? 1 : 0;
    }

    /**
     * Uses reflection because the hotspot state method and its ENABLED constant are not public
     * API. It compares the live state with that constant. Any reflection failure is logged and
     * reported as false, meaning no hotspot.
     */
    private static boolean iswifiApEnable(Context context) {
        try {
            WifiManager mWifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Method method = mWifiManager.getClass().getDeclaredMethod("getWifiApState");
            int state = (int) method.invoke(mWifiManager);
            Field field = mWifiManager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
            int value = (int) field.get(mWifiManager);
            return state == value;
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Percent bounds are inclusive, and only min below 0 or max above 100 is rejected up front, so
     * a min above its max is accepted and no device can pass. Example: 3 GB free of 8 GB gives
     * 3*100/8 = 37, since integer division truncates 37.5; with 40% of storage blocks free, the
     * bounds (20,80,30,90) give true.
     */
    public static boolean checkSystemResource(int minMem, int maxMem, int minDisk, int maxDisk) {
        if (minMem < 0 || maxMem > 100 || minDisk < 0 || maxDisk > 100) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager)LVSDPService.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // The value is multiplied by 100 before dividing so the percentage keeps its precision in
        // long arithmetic.
        long memPercent = memoryInfo.availMem * 100 / memoryInfo.totalMem;

        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        // Despite its name, this variable holds the total block count, so diskPercent is the share
        // of available blocks.
        long blockSize = sf.getBlockCountLong();
        long availCount = sf.getAvailableBlocksLong();
        long diskPercent = availCount * 100 / blockSize;

        if (memPercent >= minMem && memPercent <= maxMem && diskPercent >= minDisk && diskPercent <= maxDisk) {
            return true;
        }
        return false;
    }

    public static int checkVpn() {
        return tunDeviceExist() ? 1 : 0;
    }

    /**
     * Scans every network interface and stops at the first whose name starts with "tun". An
     * enumeration failure is logged and reported as no tunnel.
     */
    private static boolean tunDeviceExist() {
        boolean ret = false;
        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = netInterfaces.nextElement();
                String name = netInterface.getName();
                if (name.startsWith("tun")) {
                    ret = true;
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Only the active network is judged, and a flag passes only when it equals exactly 1.
     * Transports are tested cellular, then Wi-Fi, then Ethernet, so a network with several
     * transports is decided by the first one that matches. Missing internet capability or any
     * other transport gives false.
     */
    public static boolean checkNetworkContact(int wifiFlag, int cellularFlag, int ethernetFlag) {
        ConnectivityManager connectivityManager = (ConnectivityManager)LVSDPService.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        } else {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return (cellularFlag == 1) ? true : false;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return (wifiFlag == 1) ? true : false;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return (ethernetFlag == 1) ? true : false;
                }
            }
        }
        return false;
    }

    /**
     * networkOperator is a semicolon list of carrier codes such as "CMCC;CUCC". Each SIM slot sets
     * at most one bit, chosen by the first keyword its operator name contains. Example: slot 0
     * matches the keyword tested for CTCC, so simOp is 0x02; the list "CMCC;CTCC" skips CMCC and
     * returns true on CTCC. Unknown codes are ignored, and if nothing matches, bRet stays false.
     */
    public static boolean checkNetworkOperator(String networkOperator) {
        Context context = LVSDPService.getInstance().getContext();
        String[] standerds = networkOperator.split(";");
        boolean bRet = false;

        final int CMCC = 0x01;
        final int CTCC = 0x02;
        final int CUCC = 0x04;
        int simOp = 0;
        String op1 = SimUtil.getSimOperator(context, 0);
        String op2 = SimUtil.getSimOperator(context, 1);

        // A null name from an empty or absent slot becomes "" so contains() cannot throw and no
        // bit is set.
        if (null == op1) op1 = "";
        if (op1.contains("移动")) {
            simOp |= CMCC;
        } else if (op1.contains("电信")) {
            simOp |= CTCC;
        } else if (op1.contains("联通")) {
            simOp |= CUCC;
        }

        if (null == op2) op2 = "";
        if (op2.contains("移动")) {
            simOp |= CMCC;
        } else if (op2.contains("电信")) {
            simOp |= CTCC;
        } else if (op2.contains("联通")) {
            simOp |= CUCC;
        }

        for (String standerd: standerds) {
            switch(standerd) {
                case "CMCC":
                    // Inside the switch, continue moves on to the next list entry of the for loop,
                    // not out of the switch.
                    if ((simOp & CMCC) != CMCC) continue;
                    else return true;
                case "CTCC":
                    if ((simOp & CTCC) != CTCC) continue;
                    else return true;
                case "CUCC":
                    if ((simOp & CUCC) != CUCC) continue;
                    else return true;
                default:
                    break;
            }
        }
        return bRet;
    }

    /**
     * Returns the brand string, not Build.MANUFACTURER.
     */
    public static String checkManufacturer() {
        return Build.BRAND;
    }

    /**
     * Entries are matched exactly, by case, against each app's user-visible label, not its package
     * name. With checkType 0 the list is a blocklist: the first installed match returns false. Any
     * other checkType requires every listed label to be installed. Example: "A;B" with type 1 and
     * only A present leaves B at 0, so the result is false. Duplicate entries collapse into one
     * map key.
     */
    public static boolean checkInstallList(String installLists, int checkType) {
        PackageManager pm = LVSDPService.getInstance().getContext().getPackageManager();
        List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);

        String[] lists = installLists.split(";");
        Map<String, Integer> checkInfos = new HashMap<>();
        for (String item: lists) {
            checkInfos.put(item, 0);
        }
        for (ApplicationInfo ai : appInfos) {
            String label = pm.getApplicationLabel(ai).toString();
            if (checkInfos.containsKey(label)) {
                if (checkType == 0) {
                    return false;
                } else {
                    checkInfos.put(label, 1);
                }
            }
        }

        if (checkType == 0) {
            return true;
        }

        Set<String> keys = checkInfos.keySet();
        for (String key : keys) {
            Integer v = checkInfos.get(key);
            if (v != null && v == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * begin and end must be version names from the lookup table, otherwise the result is false.
     * The SDK range is inclusive, and "0" and "999" act as open bounds. Example: "8.0" to "12L"
     * maps to 26..32, so SDK 30 passes and SDK 33 does not.
     */
    public static boolean checkOsVersion(String begin, String end) {
        Log.d(TAG, "checkOsVersion,begin:"+begin+",end:"+end);
        boolean bRes = false;
        Map<String, Integer> map = new HashMap<>();
        androidSdkInitMapInit(map);

        Object oBeginInt = map.get(begin);
        Object oEndInt = map.get(end);

        if (oBeginInt == null || oEndInt == null) {
            return bRes;
        }

        // These string forms are used only in the log line below.
        String beginInt = String.valueOf(oBeginInt);
        String endInt = String.valueOf(oEndInt);
        int nowInt = Build.VERSION.SDK_INT;
        Log.d(TAG, "checkOsVersion,beginInt:"+beginInt+",endInt:"+endInt+",nowInt:"+nowInt);
        if ((Integer) oBeginInt <= nowInt && (Integer) oEndInt >= nowInt) {
            bRes = true;
        }
        return bRes;
    }

    /**
     * The table is rebuilt on every checkOsVersion call.
     */
    private static void androidSdkInitMapInit(Map<String, Integer> map) {
        map.put("0",0);
        map.put("5.0",21);
        map.put("5.1",22);
        map.put("6.0",23);
        map.put("7.0",24);
        map.put("7.1.1",25);
        map.put("8.0",26);
        map.put("8.1",27);
        map.put("9.0",28);
        map.put("10.0",29);
        map.put("11.0",30);
        map.put("12.0",31);
        map.put("12L",32);
        map.put("13.0",33);
        map.put("14.0",34);
        map.put("15.0",35);
        map.put("999",999);
    }

    /**
     * type 1 expects the port to be in use, and type 0 expects it to be free. Any other type
     * always gives false.
     */
    public static boolean checkPort(int port, int type) {
        boolean bRet = checkPortExistInter(port);
        if (bRet && type == 1) {
            return true;
        } else if (!bRet && type == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binding a ServerSocket succeeds only when the local port is free, which then makes the
     * result false. Any IOException, including a bind the app is not allowed to make, reports the
     * port as in use. Port 0 binds an ephemeral port, so it always reads as free.
     */
    private static boolean checkPortExistInter(int port) {
        boolean result = true;
        try {
            (new ServerSocket(port)).close();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The heuristics run in order and return 1 at the first hit. Note that any x86 or x86_64 ABI
     * counts as an emulator, even on a real x86 device.
     */
    public static int checkSimulator() {
        Context ctx = LVSDPService.getInstance().getContext();
        // 检查构建指纹
        String buildFingerprint = Build.FINGERPRINT;
        if (buildFingerprint.startsWith("generic") || buildFingerprint.startsWith("unknown")) {
            return 1;
        }

        // 检查设备型号
        String model = Build.MODEL;
        if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for x86")) {
            return 1;
        }

        // 检查制造商
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.contains("Genymotion")) {
            return 1;
        }

        // 检查品牌和设备
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            return 1;
        }

        // 检查产品名
        String product = Build.PRODUCT;
        if (product.equals("google_sdk") || product.equals("sdk") || product.equals("sdk_x86") || product.equals("vbox86p") || product.equals("emulator") || product
                .equals("simulator")) {
            return 1;
        }


        // 检查硬件信息
        String[] abis = Build.SUPPORTED_ABIS;
        for (String abi : abis) {
            if (abi.equals("x86") || abi.equals("x86_64")) {
                return 1;
            }
        }

        String hardware = Build.HARDWARE;
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86") || hardware.contains("emulator")) {
            return 1;
        }


        // 检查网络运营商名称
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        if ("Android".equalsIgnoreCase(networkOperatorName)) {
            return 1;
        }


        // 检查设备传感器信息
        SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            // An empty sensor list is treated as emulated hardware, as is a missing SensorManager.
            if (sensors.isEmpty()) {
                return 1;
            }
        } else {
            return 1;
        }

        return 0;
    }

    /**
     * Returns 2 when any of the three location fields is still null, 0 on the first mismatch, and
     * 1 when all given parts match. country must be non-null, while a null province or city skips
     * that comparison. The province is compared with the admin area after removing the character
     * passed to replace().
     */
    public static int checkLocation(String country, String province, String city) {
        LocationHelper helper = LocationHelper.getInstance();
        // The helper's fields are read right after this refresh request.
        helper.requestLastKnownLocation();
        if (helper.countryName == null || helper.adminArea == null || helper.locality == null) {
            return 2;
        }
        Log.i(TAG, StringBuilderFactory.newBuilder("---system location result,country:").append(helper.countryName).append(",province:").append(helper.adminArea).append(",city:").append(helper.locality).toString());
        if (!country.equals(helper.countryName)) {
            return 0;
        }
        if (province != null && !province.equals(helper.adminArea.replace("市", ""))) {
            return 0;
        }
        if (city != null && !city.equals(helper.locality)) {
            return 0;
        }
        return 1;
    }

    /**
     * type 1 gives the country, 2 the admin area and 3 the locality. Any other type gives null,
     * and a field that is not yet known is also returned as null.
     */
    public static String getLocationInfo(int type) {
        LocationHelper helper = LocationHelper.getInstance();
        helper.requestLastKnownLocation();

        if (type == 1) {
            return helper.countryName;
        } else if (type == 2) {
            return helper.adminArea;
        } else if (type == 3) {
            return helper.locality;
        } else {
            return null;
        }
    }

    /**
     * Reads the stored coordinate without requesting a refresh, so it reflects whatever the helper
     * last recorded.
     */
    public static double getLocationInfoLatitude() {
        LocationHelper helper = LocationHelper.getInstance();
        return helper.latitude;
    }

    public static double getLocationInfoLongitude() {
        LocationHelper helper = LocationHelper.getInstance();
        return helper.longitude;
    }
}
