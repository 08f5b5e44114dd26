/*
 * Stand-in for com.yqritc:android-scalablevideoview, a video renderer that no registry here
 * serves. It decodes nothing: it takes the video and its settings, reports itself prepared at
 * once and shows its background in place of the frames.
 */
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

public class ScalableVideoView extends View {

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRawData(int id) throws IOException {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setLooping(boolean looping) {
    }

    public void setScalableType(ScalableType scalableType) {
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) throws IOException {
        listener.onPrepared(null);
    }

    public void start() {
    }
}
