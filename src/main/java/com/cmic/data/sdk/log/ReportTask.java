package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONArray;

/**
 * The report of one SDK request: a ReportEntity built from the request's bundle and its result
 * code, with the stack of the exception that ended it, written to the SDK log.
 */
public final class ReportTask {

	public static TaskDispatcher.Task create(Context context, final String resultCode, Bundle extras, final Throwable error) {
		return new TaskDispatcher.Task(context, extras) {
			@Override
			public void execute() {
				ReportEntity entity = new ReportEntity();
				entity.setTraceId(extras.getString("traceId"));
				entity.setAppId(SdkState.getAppId());
				entity.setAid(TYRZDataAgent.preferences == null ? null : (String) TYRZDataAgent.preferences.get("mm_aid", ""));
				entity.setAppName(context.getPackageName());
				entity.setSdkVersion("demo_tracking_android_1.4.0");
				entity.setClientType("0");
				entity.setRequestTime(extras.getString("startTime"));
				entity.setResponseTime(CommonUtil.currentTime());
				entity.setRequestType(extras.getString("requestType"));
				entity.setEventName(extras.getString("event_name"));
				entity.setLabel(extras.getString("label"));
				entity.setBrand(DeviceBrand.getBrandName());
				entity.setReqDevice(Build.MODEL);
				entity.setReqSystem("android" + Build.VERSION.RELEASE);
				entity.setResultCode(resultCode);
				if (error != null) {
					JSONArray stack = new JSONArray();
					stack.put(error.toString());
					for (StackTraceElement element : error.getStackTrace()) {
						stack.put(element.toString());
					}
					entity.setExceptionStackTrace(stack);
				}
				LogUtil.info("TYRZDataAgent", "report " + entity.toJson());
			}
		};
	}
}
