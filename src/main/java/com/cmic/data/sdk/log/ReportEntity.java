/*
 * Holds the fields of one SDK report and turns them into a JSONObject. Values are filled only
 * through the setters, and every field starts as null. toJson writes all report keys in one pass,
 * with appId under "appid" and aid under "AID". It returns whatever was written, even when a
 * JSONException stops it partway.
 */
package com.cmic.data.sdk.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportEntity {

    private String appId = null;
    private String aid = null;
    private String traceId = null;
    private String appName = null;
    private String appVersion = null;
    private String sdkVersion = null;
    private String clientType = null;
    private String requestTime = null;
    private String responseTime = null;
    private String requestType = null;
    private String eventName = null;
    private String label = null;
    /**
     * Unlike the other fields, this is a JSON array, which goes into the output as a nested array.
     */
    private JSONArray exceptionStackTrace = null;
    private String brand = null;
    private String reqDevice = null;
    private String reqSystem = null;
    private String resultCode = null;

    /**
     * JSONObject.put with a null value removes the key, so any field that was never set is left
     * out of the output rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("traceId", traceId);
            jsonObject.put("appid", appId);
            jsonObject.put("appName", appName);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("clientType", clientType);
            jsonObject.put("requestTime", requestTime);
            jsonObject.put("responseTime", responseTime);
            jsonObject.put("requestType", requestType);
            // The stack trace is added only when the array is non-empty, so an empty array and
            // null both leave the key out.
            if (exceptionStackTrace != null && exceptionStackTrace.length() > 0) {
                jsonObject.put("exceptionStackTrace", exceptionStackTrace);
            }
            jsonObject.put("brand", brand);
            jsonObject.put("reqDevice", reqDevice);
            jsonObject.put("reqSystem", reqSystem);
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("AID", aid);
            jsonObject.put("eventName", eventName);
            jsonObject.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
            SdkState.exceptions.add(e);
        }

        return jsonObject;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in the next toJson
     * call.
     */
    public void setExceptionStackTrace(JSONArray exceptionStackTrace) {
        this.exceptionStackTrace = exceptionStackTrace;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBrand(String mBrand) {
        this.brand = mBrand;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setReqDevice(String reqDevice) {
        this.reqDevice = reqDevice;
    }

    public void setReqSystem(String reqSystem) {
        this.reqSystem = reqSystem;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }


}
