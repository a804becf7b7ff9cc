package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's tasks one after another on its own thread, in the order submitted.
 */
public final class TaskDispatcher {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "TYRZDataAgent");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * One unit of work with its context and a bundle its steps fill in.
	 */
	public abstract static class Task {
		protected final Context context;
		protected final Bundle extras;

		public Task(Context context, Bundle extras) {
			this.context = context;
			this.extras = extras;
		}

		public abstract void execute();
	}

	/**
	 * Queues the task. Anything it throws is logged and the queue goes on.
	 */
	public static void submit(final Task task) {
		if (task == null) {
			return;
		}
		EXECUTOR.execute(() -> {
			try {
				task.execute();
			} catch (Throwable t) {
				SdkState.exceptions.add(t);
				LogUtil.error("TaskDispatcher", String.valueOf(t));
			}
		});
	}
}
