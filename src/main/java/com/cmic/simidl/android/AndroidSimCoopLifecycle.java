/*
 * SIM lifecycle hook whose only action is to run PreOpenChannel before a channel opens, asking
 * other apps with a matching provider to close their channels. All other callbacks do nothing.
 */
package com.cmic.simidl.android;

import android.content.Context;

import com.cmic.simidl.core.ISimLifecycle;
import com.cmic.simidl.kit.ThreadBlock;

/**
 * android的sim卡channel生命周期处理
 */
public class AndroidSimCoopLifecycle implements ISimLifecycle {
	private ThreadBlock.IRun beforeChannelOpenRun;

	public AndroidSimCoopLifecycle(Context context) {
		beforeChannelOpenRun = new SimIDLProvider.PreOpenChannel(context);
	}

	@Override
	public void beforeChannelOpen(String aid) {
		// Runs synchronously on the caller's thread and ignores aid, so every open triggers the
		// same full scan of installed apps.
		beforeChannelOpenRun.run();
	}

	@Override
	public void channelOpened(String aid) {
	}

	@Override
	public void beforeCmdSend(String cmd) {
	}

	@Override
	public void onSendCmdResult(String result) {
	}

	@Override
	public void beforeChannelClose() {
	}

	@Override
	public void channelClosed() {
	}
}
