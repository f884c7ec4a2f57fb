/*
 * Plays one video file full screen in a VideoView with the standard playback controls. It takes
 * the path from VideoActivity's static field, which must already hold it when this screen is
 * created.
 */
package com.velrania.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video that VideoActivity chose (VideoActivity.cur_file).
 */
public class MyVideoPlayer extends BaseActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // The path is read once in onCreate, so a later change to the field does not affect this
        // player.
        videoView.setVideoPath(VideoActivity.cur_file);
        videoView.start();
    }
}
