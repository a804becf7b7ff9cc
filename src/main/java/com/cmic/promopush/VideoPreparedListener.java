/*
 * Once a MediaPlayer finishes preparing, sets the owning PushVideoView's state to 1 and resizes
 * the SurfaceView to the width and height given at construction. It then hides the cover view and
 * starts playback, so the cover stays visible until the first frame can play.
 */
package com.cmic.promopush;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * @Desc VideoPreparedListener
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final int videoWidth;
    public final int videoHeight;
    public final SurfaceView surfaceView;
    public final View coverView;
    public final PushVideoView owner;

    public VideoPreparedListener(PushVideoView owner, SurfaceView surfaceView, int videoWidth, int videoHeight, View iv_cover_image) {
        this.owner = owner;
        this.surfaceView = surfaceView;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.coverView = iv_cover_image;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.state = 1;
        //设置宽高,自动播放
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // The given width and height are applied as they are, with no scaling to fit the parent.
        lp.width = videoWidth;
        lp.height = videoHeight;
        surfaceView.setLayoutParams(lp);
        coverView.setVisibility(View.GONE);
        mp.start();
    }
}
