/*
 * Attaches PushVideoView's MediaPlayer to the SurfaceView's surface each time the surface is
 * created and turns looping on. It starts asynchronous preparation only on the first creation.
 */
package com.cmic.promopush;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * @Desc SurfaceCallback
 */
public final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    public final PushVideoView videoHolder;

    private boolean prepareRequested;

    public VideoSurfaceCallback(PushVideoView videoHolder) {
        this.videoHolder = videoHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Surface newSurface = holder.getSurface();
        videoHolder.mediaPlayer.setLooping(true);
        // The surface is attached again on every creation, so a recreated surface replaces the
        // previous one.
        videoHolder.mediaPlayer.setSurface(newSurface);
        // surfaceCreated can run again after the surface is destroyed. Calling prepareAsync on a
        // player that is already preparing, prepared or started throws IllegalStateException, and
        // this flag prevents that second call.
        if (!prepareRequested) {
            prepareRequested = true;
            videoHolder.mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
