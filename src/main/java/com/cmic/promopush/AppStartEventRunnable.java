/*
 * Collects device, screen, locale, carrier and network details and reports them as one "$appStart"
 * event. The constructor only stores the context and identifiers. runSub is invoked through the
 * SafeRunnable base and reads each property into a map. It then turns the map into a JSON string
 * and hands it to EventReporter.postEventLog with a send time taken after all readings are done.
 * The last postEventLog argument is passed as true and reaches the EventRequestCallback built
 * there.
 */
package com.cmic.promopush;

import android.content.Context;

import com.cmic.tyrz_android_common.utils.JsonUtils;
import com.cmic.tyrz_android_common.utils.RzDensityUtil;
import com.cmic.tyrz_android_common.utils.RzTelephonyUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;

import java.util.HashMap;

/**
 * @Desc AppStartTaskRunnable
 */
public final class AppStartEventRunnable extends ThreadUtils.SafeRunnable {

    public final Context context;

    public final String appId;
    public final String userId;
    public final String tid;

    /**
     * The parameter order is appId, tid, userId, which is not the field order, so callers must
     * pass tid before userId or the two are swapped in the report.
     */
    public AppStartEventRunnable(Context context, String appId, String tid, String userId) {
        this.context = context;
        this.appId = appId;
        this.tid = tid;
        this.userId = userId;
    }

    @Override
    public void runSub() {
        HashMap<String, Object> defaultProperties = new HashMap();
        String brand = RzTelephonyUtils.getDeviceBrand();

        String deviceDetail = RzTelephonyUtils.getDeviceModel();
        String system = RzTelephonyUtils.getBuildVersion();

        // Screen size, SIM operator and network values are all read from the supplied context, so
        // the context must be non-null when runSub runs.
        int screenWidth = RzDensityUtil.getScreenWidth(context);
        int screenHeight = RzDensityUtil.getScreenHeight(context);
        String countryCode = RzTelephonyUtils.getCountryCode();
        String languageCode = RzTelephonyUtils.getLanguageCode();

        String operatorType = RzTelephonyUtils.getSimOperator(context);
        String networkType = RzTelephonyUtils.getNetWorkType(context);
        String networkClass = RzTelephonyUtils.getNetworkClass(context);

            /*
             *帮助确定用户群组，用于区分用户设备信息
             */
        defaultProperties.put("brand", brand);
        /*
         *帮助确定用户群组，用于区分用户设备信息
         */
        defaultProperties.put("deviceDetail", deviceDetail);
        /*
         *设备的操作系统信息
         */
        defaultProperties.put("system", system);
        /*
         *设备屏幕宽度，像素值 （px）？
         */
        defaultProperties.put("screenWidth", screenWidth);
        /*
         *设备屏幕高度，像素值（px）
         */
        defaultProperties.put("screenHeight", screenHeight);
        /*
         *所在国家编码
         */
        defaultProperties.put("countryCode", countryCode);
        /*
         *当前应用界面语言版本
         */
        defaultProperties.put("languageCode", languageCode);
        /*
         *设备运营商信息
         */
        defaultProperties.put("operatorType", operatorType);
        /*
         *设备的网络类型
         */
        defaultProperties.put("networkType", networkType);
        /*
         *网络制式
         */
        defaultProperties.put("networkClass", networkClass);
        //Map转JsonString
        String eventJsonObj = JsonUtils.getJsonFromObjectMap(defaultProperties).toString();
        // The same sendTime string is used both as a header and inside the request signature built
        // in postEventLog, so it is taken once and passed along.
        String sendTime = TimeUtils.getCurrentTime();
        // userId is sent as rzzzid; when it is empty, postEventLog leaves rzzzid out of the body
        // params.
        EventReporter.postEventLog(this.context, appId, tid, "$appStart", eventJsonObj, userId, sendTime, true);
    }

}
