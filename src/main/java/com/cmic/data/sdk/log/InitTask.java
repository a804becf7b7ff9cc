package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.Bundle;

/**
 * The start of the SDK: reports the init (result "0") once the stored ids are in place.
 */
public final class InitTask {

	public static TaskDispatcher.Task create(Context context) {
		final Bundle extras = new Bundle();
		return new TaskDispatcher.Task(context, extras) {
			@Override
			public void execute() {
				extras.putString("startTime", CommonUtil.currentTime());
				extras.putString("requestType", "AndroidInit");
				extras.putString("traceId", CommonUtil.createTraceId());
				TaskDispatcher.submit(ReportTask.create(context, "0", extras, null));
			}
		};
	}
}
