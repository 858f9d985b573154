/*
 * Reads the Chapter passed under "videoObject", shows its title and plays its video URL in a
 * VideoView with a media controller.
 */
package com.welsarix.android;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import model.Chapter;

/**
 * Plays the lesson passed under "videoObject" in a VideoView, under its title.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // The extra must be a Chapter, and it must be present, since its title is read at once.
        Chapter lesson = (Chapter) getIntent().getSerializableExtra("videoObject");
        ((TextView) findViewById(R.id.video_title)).setText(lesson.getTitle());

        VideoView videoView = findViewById(R.id.video_view);
        // The controller gives the user play, pause and seek controls over the view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(lesson.getVideoUrl()));
        // Playback starts as soon as the screen is created.
        videoView.start();
    }
}
