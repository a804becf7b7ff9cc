package com.cmic.promopush;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Plays a video promo on a SurfaceView, looping, with a cover view shown until the player is
 * prepared. state: 0 idle, 1 playing, 2 released.
 */
public class PushVideoView {
    public int state;
    public MediaPlayer mediaPlayer;
    public final FrameLayout view;

    public PushVideoView(Context context, String videoPath, int width, int height, View cover) {
        view = new FrameLayout(context);
        SurfaceView surfaceView = new SurfaceView(context);
        view.addView(surfaceView, new FrameLayout.LayoutParams(width, height));
        view.addView(cover, new FrameLayout.LayoutParams(width, height));
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
        } catch (Exception e) {
            com.cmic.tyrz_android_common.utils.RzLogUtils.e("PromoPush", e);
        }
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this, surfaceView, width, height, cover));
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = 2;
    }
}
