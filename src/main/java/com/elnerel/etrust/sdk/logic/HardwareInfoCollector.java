/*
 * Gathers device details and derives a hardware mark that identifies the device.
 * collectHardwareInfo fills the manufacturer, Bluetooth name and collection time, which the
 * getters then return. getIMEI reads the IMEI again on each call, and getAssitantInfo includes
 * whatever IMEI was read last. getHardwareMark chooses an OAID provider once per process, caches
 * it in OaidProviderHolder.provider and requests the OAID. Its callback passes the result to
 * notifyGetHardwareMarkListener, which falls back through other stored identifiers and reports the
 * MD5 hex of the chosen value to LVSDPService listeners.
 */
package com.elnerel.etrust.sdk.logic;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.core.d_2;

import com.elnerel.etrust.sdk.AsusOaidProvider;
import com.elnerel.etrust.sdk.CoolOaidProvider;
import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.DispatchHost;
import com.elnerel.etrust.sdk.FallbackOaidProvider;
import com.elnerel.etrust.sdk.FreemeOaidProvider;
import com.elnerel.etrust.sdk.GenericOaidProvider;
import com.elnerel.etrust.sdk.GmsOaidProvider;
import com.elnerel.etrust.sdk.GuidUtil;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.LenovoOaidProvider;
import com.elnerel.etrust.sdk.MeizuOaidProvider;
import com.elnerel.etrust.sdk.MenuHolder;
import com.elnerel.etrust.sdk.MessageSink;
import com.elnerel.etrust.sdk.NubiaOaidProvider;
import com.elnerel.etrust.sdk.NullOaidProvider;
import com.elnerel.etrust.sdk.OaidFallbackCallback;
import com.elnerel.etrust.sdk.OaidProvider;
import com.elnerel.etrust.sdk.OaidProviderHolder;
import com.elnerel.etrust.sdk.PrimaryOaidProvider;
import com.elnerel.etrust.sdk.SamsungOaidProvider;
import com.elnerel.etrust.sdk.SecondaryOaidProvider;
import com.elnerel.etrust.sdk.StringBuilderFactory;
import com.elnerel.etrust.sdk.SystemOaidProvider;
import com.elnerel.etrust.sdk.SystemProps;
import com.elnerel.etrust.sdk.UiVersionOaidProvider;
import com.elnerel.etrust.sdk.VivoOaidProvider;
import com.elnerel.etrust.sdk.tools.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class HardwareInfoCollector {
    private static final String TAG = "HardwareInfoCollector";
    private String mCollectTime;
    private Context mContext;
    private String mDeviceName;
    private String mIMEI;
    private String mManufacturer;

    /**
     * A null context is only logged here and is not rejected.
     */
    public HardwareInfoCollector(Context context) {
        this.mContext = context;
        if (this.mContext == null) {
            Log.e(TAG, "Parameter is error!The context is NULL!");
        }
    }

    private String getAndroidIDService(Context context) {
        String str;
        // Returns "" for a null context, a missing or empty value, or one fixed value that is
        // rejected by comparison.
        if (context == null || (str = Settings.Secure.getString(context.getContentResolver(), "android_id")) == null || "9774d56d682e549c".equals(str) || TextUtils.isEmpty(str)) {
            return "";
        }
        // The loop returns at the first character other than '0' or '-', so a value such as
        // "000-0" made only of those characters also gives "".
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (charAt != '0' && charAt != '-') {
                return str;
            }
        }
        return "";
    }

    /**
     * Maps "sha1" or "md5" to the JCA algorithm name and returns the digest as lowercase hex. An
     * unknown name returns the input unhashed, and a missing algorithm returns null.
     */
    private String getHashString(String str, String str2) {
        String str3;
        try {
            if (str2.equals("sha1")) {
                str3 = "SHA-1";
            } else if (str2.equals("md5")) {
                str3 = "MD5";
            } else {
                Log.e(TAG, "Algorithm is error: ".concat(str2));
                return str;
            }
            MessageDigest instance = MessageDigest.getInstance(str3);
            // getBytes uses the platform default charset, so the input bytes, and the hash, depend
            // on that charset for non-ASCII text.
            instance.update(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : instance.digest()) {
                // Masking turns a signed byte into 0..255, so -1 becomes 255 and then "ff", not a
                // negative value.
                String hexString = Integer.toHexString(b & 255);
                // Pads single-digit values, so byte 0x0a gives "0a" and each byte adds exactly two
                // characters (32 for MD5).
                if (hexString.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Used SHA-1 encript failed!");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the IMEI only below API 29 and only when both permission checks report
     * READ_PHONE_STATE as granted. In every other case mIMEI is overwritten with null.
     */
    private void getImeiId() {
        int i = Build.VERSION.SDK_INT;
        String str = null;
        if (i < Build.VERSION_CODES.Q) {
            PackageManager packageManager = mContext.getPackageManager();
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService("phone");
            if (packageManager.checkPermission("android.permission.READ_PHONE_STATE", mContext.getPackageName()) == 0 && telephonyManager != null
                    && d_2.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") == 0) {
                try {
                    str = telephonyManager.getImei();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
        }
        mIMEI = str;
    }

    private boolean isInvalidOaid(String str) {
        return GuidUtil.isInvalidId(str);
    }

    /**
     * Fallback order when the OAID is invalid: Android ID, then the "GUID_uuid" system setting,
     * then the first line of the GuidUtil file, then the "GUID" preferences. When all are empty, a
     * new random UUID is created and written back to all three stores.
     */
    private void notifyGetHardwareMarkListener(Context context, String str) {
        String str2;
        DebugLog.log("oaid:" + str);

        if (isInvalidOaid(str)) {
            // The Android ID is read through the context parameter, while the later stores use
            // mContext.
            str = getAndroidIDService(context);
            DebugLog.log("androidid:" + str);
            if (TextUtils.isEmpty(str)) {
                Context context2 = mContext;
                String str3 = "";
                if (context2 == null) {
                    str2 = str3;
                } else {
                    str2 = Settings.System.getString(context2.getContentResolver(), "GUID_uuid");
                }
                if (TextUtils.isEmpty(str2)) {
                    str = str3;
                    if (context2 != null) {
                        File guidFile = GuidUtil.getGuidFile(context2);
                        if (guidFile != null) {
                            try {
                                // readLine gives null for an empty file, which TextUtils.isEmpty
                                // treats as empty, so the search goes on to the preferences.
                                BufferedReader bufferedReader = new BufferedReader(new FileReader(guidFile));
                                try {
                                    str = bufferedReader.readLine();
                                    bufferedReader.close();
                                } catch (Throwable th) {
                                    try {
                                        bufferedReader.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                    throw th;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
                    str = str2;
                }

                if (TextUtils.isEmpty(str)) {
                    if (context2 != null) {
                        str3 = context2.getSharedPreferences("GUID", 0).getString("uuid", str3);
                    }
                    str = str3;
                }
                if (TextUtils.isEmpty(str)) {
                    str = UUID.randomUUID().toString();
                    if (context2 != null) {
                        // The new UUID is saved in preferences first, so later calls find it there
                        // even if the settings and file writes fail.
                        context2.getSharedPreferences("GUID", 0).edit().putString("uuid", str).apply();
                    }
                    // System settings are written only when the app may modify them, and any
                    // exception is ignored.
                    if (context2 != null && Settings.System.canWrite(context2)) {
                        try {
                            Settings.System.putString(context2.getContentResolver(), "GUID_uuid", str);
                        } catch (Exception ignored) {
                        }
                    }
                    if (context2 != null) {
                        File guidFile = GuidUtil.getGuidFile(context2);
                        if (guidFile != null) {
                            // Opening a FileWriter creates or truncates the file, so the new UUID
                            // replaces any earlier content.
                            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(guidFile))) {
                                if (!guidFile.exists()) {
                                    guidFile.createNewFile();
                                }
                                bufferedWriter.write(str);
                                bufferedWriter.flush();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                DebugLog.log("uuid:" + str);
            }
        }
        // Every path ends here with the lowercase MD5 hex of the chosen value, so listeners always
        // receive a 32-character hash.
        LVSDPService.getInstance().notifyGetHardwareMarkListeners(getHashString(str, "md5").toLowerCase());
    }

    /**
     * Must run before getManufacturer, getDeviceName, getCollectTime or getAssitantInfo return
     * collected values.
     */
    public void collectHardwareInfo() {
        BluetoothAdapter bluetoothAdapter;
        this.mManufacturer = Build.MANUFACTURER;
        BluetoothManager bluetoothManager = (BluetoothManager) this.mContext.getSystemService("bluetooth");
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            bluetoothAdapter = null;
        }
        if (bluetoothAdapter != null) {
            // From API 31 the Bluetooth name is read only when BLUETOOTH_CONNECT passes both
            // checks. With no adapter, mDeviceName keeps its previous value.
            if (Build.VERSION.SDK_INT < 31 || (this.mContext.getPackageManager().checkPermission("android.permission.BLUETOOTH_CONNECT", this.mContext.getPackageName()) == 0 && d_2.checkSelfPermission(this.mContext, "android.permission.BLUETOOTH_CONNECT") == 0)) {
                this.mDeviceName = bluetoothAdapter.getName();
            } else {
                this.mDeviceName = null;
            }
        }
        // Pattern gives year.month.day then 24-hour time, formatted in the default locale and time
        // zone.
        this.mCollectTime = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date());
    }

    /**
     * Produces "IMEI=<base64>;manufacturer=<base64>", or only "manufacturer=<base64>" when no IMEI
     * was read by getIMEI.
     */
    public String getAssitantInfo() {
        StringBuilder sb;
        if (this.mIMEI == null) {
            sb = StringBuilderFactory.newBuilder("manufacturer=");
        } else {
            sb = StringBuilderFactory.newBuilder("IMEI=");
            sb.append(Utils.getBase64(mIMEI));
            sb.append(";manufacturer=");
        }
        sb.append(Utils.getBase64(mManufacturer));
        return sb.toString();
    }

    public String getCollectTime() {
        return this.mCollectTime;
    }

    public String getDeviceName() {
        String str = this.mDeviceName;
        // A null name, from a denied permission or no collection, is reported as a fixed
        // placeholder.
        if (str == null) {
            return "unknow devicename";
        }
        return str;
    }

    public void getHardwareMark() {
        final Context context = LVSDPService.getInstance().getContext();
        // An error and an invalid OAID both call notify with null, so the fallback identifier
        // chain runs instead of hashing a bad value.
        final MessageSink oaidListener = new MessageSink() {
            @Override
            public void onError(Exception exc) {
                DebugLog.log("DeviceIdentifier.onOAIDGetError:" + exc);
                HardwareInfoCollector.this.notifyGetHardwareMarkListener(LVSDPService.getInstance().getContext(), null);
            }

            @Override
            public void onComplete(String str) {
                DebugLog.log("DeviceIdentifier.onOAIDGetComplete:" + str);
                if (HardwareInfoCollector.this.isInvalidOaid(str)) {
                    DebugLog.log("DeviceIdentifier.onOAIDGetComplete: invalid oaid, fallback to other ids");
                    HardwareInfoCollector.this.notifyGetHardwareMarkListener(LVSDPService.getInstance().getContext(), null);
                    return;
                }
                HardwareInfoCollector.this.notifyGetHardwareMarkListener(LVSDPService.getInstance().getContext(), str);
            }
        };
        Context context2 = context;
        // The provider is built with the application context, so the cached provider does not keep
        // the context the service returned.
        if (context2 != null && !(context2 instanceof Application)) {
            context2 = context2.getApplicationContext();
        }
        OaidProvider provider = OaidProviderHolder.provider;
        // Selection runs only when nothing is cached. The vendor branches are tested in order and
        // the first match wins.
        if (provider == null) {
            OaidProvider candidate;
            if (Build.MANUFACTURER.equalsIgnoreCase("LENOVO") || Build.BRAND.equalsIgnoreCase("LENOVO") || Build.BRAND.equalsIgnoreCase("ZUK")
                    || Build.MANUFACTURER.toUpperCase().contains("MOTO") || Build.BRAND.toUpperCase().contains("MOTO") || Build.BRAND.equalsIgnoreCase("MOTOROLA")) {
                candidate = new LenovoOaidProvider(context2);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("MEIZU") || Build.BRAND.equalsIgnoreCase("MEIZU") || Build.DISPLAY.toUpperCase().contains("FLYME")) {
                candidate = new MeizuOaidProvider(context2);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("NUBIA") || Build.BRAND.equalsIgnoreCase("NUBIA")) {
                candidate = new NubiaOaidProvider(context2);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("REDMI") || Build.MANUFACTURER.equalsIgnoreCase("BLACKSHARK") || Build.BRAND.equalsIgnoreCase("BLACKSHARK") || !TextUtils.isEmpty(SystemProps.get("ro.miui.ui.version.name", ""))) {
                // Within this branch, the GMS provider is used when a GMS version property is set,
                // or when the region property is not CN and the device mod property ends with
                // "_global".
                if (!TextUtils.isEmpty(SystemProps.get("ro.com.google.gmsversion", "")) || (!SystemProps.get("ro.miui.region", "").equalsIgnoreCase("CN") && SystemProps.get("ro.product.mod_device", "").endsWith("_global"))) {
                    candidate = new GmsOaidProvider(context2);
                } else {
                    candidate = new GenericOaidProvider(context2);
                }
            } else if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") || Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
                candidate = new SamsungOaidProvider(context2);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("VIVO") || !TextUtils.isEmpty(SystemProps.get("ro.vivo.os.version", ""))) {
                candidate = new VivoOaidProvider(context2);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("ASUS") || Build.BRAND.equalsIgnoreCase("ASUS")) {
                candidate = new AsusOaidProvider(context2);
            } else {
                // Devices matching no vendor branch reach this chain of ROM property checks.
                candidate = null;
                boolean resolved = false;
                // The primary provider is kept only if it reports support; otherwise resolution
                // goes on below.
                if (SystemProps.isPrimaryProviderRom() && !SystemProps.isDispatchHostRom()) {
                    PrimaryOaidProvider primaryOaidProvider = new PrimaryOaidProvider(context2);
                    candidate = primaryOaidProvider;
                    resolved = primaryOaidProvider.isSupported();
                }
                if (!resolved) {
                    boolean useDispatchHost = true;
                    // When neither ROM flag is set, the dispatch host is still chosen if a build
                    // class loaded by reflection reports a non-empty OS brand, or if either of two
                    // version properties is set.
                    if (!SystemProps.isDispatchHostRom() && !SystemProps.isPrimaryProviderRom()) {
                        boolean hasOsBrand = false;
                        try {
                            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
                            Object osBrand = cls.getMethod("getOsBrand").invoke(cls);
                            hasOsBrand = osBrand != null && osBrand.toString().length() > 0;
                        } catch (Throwable ignored) {
                        }
                        useDispatchHost = hasOsBrand || !TextUtils.isEmpty(SystemProps.get("ro.build.version.emui", "")) || !TextUtils.isEmpty(SystemProps.get("ro.build.version.magic", ""));
                    }
                    if (useDispatchHost) {
                        candidate = new DispatchHost(context2);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("REALME") || !TextUtils.isEmpty(SystemProps.get("ro.build.version.opporom", ""))
                            || Build.MANUFACTURER.equalsIgnoreCase("ONEPLUS") || Build.BRAND.equalsIgnoreCase("ONEPLUS")) {
                        SecondaryOaidProvider secondaryOaidProvider = new SecondaryOaidProvider(context2);
                        candidate = secondaryOaidProvider;
                        // An unsupported secondary provider is replaced by the fallback provider.
                        if (!secondaryOaidProvider.isSupported()) {
                            candidate = new FallbackOaidProvider(context2);
                        }
                    } else {
                        boolean coolpad = Build.MANUFACTURER.toUpperCase().contains("COOL") || Build.BRAND.toUpperCase().contains("COOL") || Build.MODEL.toUpperCase().contains("COOL");
                        if (!coolpad) {
                            try {
                                // An installed support package also marks the device.
                                // getPackageInfo throws when it is absent, and that catch picks a
                                // provider from properties, or none.
                                context2.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
                                coolpad = true;
                            } catch (Throwable ignored) {
                                if (SystemProps.get("ro.odm.manufacturer", "").equalsIgnoreCase("PRIZE")) {
                                    candidate = new MenuHolder(context2);
                                } else if (!TextUtils.isEmpty(SystemProps.get("ro.build.freeme.label", ""))) {
                                    candidate = new FreemeOaidProvider(context2);
                                } else if (!TextUtils.isEmpty(SystemProps.get("ro.build.uiversion", ""))) {
                                    candidate = new UiVersionOaidProvider(context2);
                                } else {
                                    candidate = null;
                                }
                            }
                        }
                        if (coolpad) {
                            candidate = new CoolOaidProvider(context2);
                        }
                    }
                }
            }
            // The chosen candidate is cached only if it reports support. Otherwise the cache is
            // replaced by the system provider, then the GMS provider, then the null provider,
            // whichever first reports support, ending at the null provider.
            OaidProviderHolder.provider = candidate;
            if (candidate != null && candidate.isSupported()) {
                provider = OaidProviderHolder.provider;
            } else {
                SystemOaidProvider systemOaidProvider = new SystemOaidProvider(context2);
                provider = systemOaidProvider;
                if (!systemOaidProvider.isSupported()) {
                    GmsOaidProvider gmsOaidProvider = new GmsOaidProvider(context2);
                    provider = gmsOaidProvider;
                    if (!gmsOaidProvider.isSupported()) {
                        provider = new NullOaidProvider();
                    }
                }
                OaidProviderHolder.provider = provider;
            }
        }
        // The original, unconverted context is passed to the callback wrapper along with the
        // listener.
        provider.request(new OaidFallbackCallback(oaidListener, context));
    }

    /**
     * Calls getImeiId every time, so the result reflects the current release and permission state.
     */
    public String getIMEI() {
        getImeiId();
        return this.mIMEI;
    }

    public String getManufacturer() {
        return this.mManufacturer;
    }
}
