/*
 * Watches one path and hands every event and its relative path to the static
 * DownloadCallback.onFileEvent along with the owner; both kind branches make the identical call,
 * so kind never changes routing.
 */
package app.jalvelin;

import android.os.FileObserver;

import app.compat2.DownloadCallback;

/**
 * Forwards events on the observed path to its owner.
 */
public final class CertFileObserver extends FileObserver {
	public final int kind;
	public final DownloadCallback owner;

    public CertFileObserver(DownloadCallback owner, String path, int kind) {
        super(path);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onEvent(int event, String path) {
    	switch (kind) {
    	case 0:
    		DownloadCallback.onFileEvent(owner, event, path);
    		break;
    	default:
    		DownloadCallback.onFileEvent(owner, event, path);
    	}
    }
}
