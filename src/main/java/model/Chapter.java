package model;

import java.io.Serializable;

/**
 * A chapter or a lesson: its index, title, thumbnail drawable and, for lessons, the video URL.
 * Serializable, so it can be passed as an intent extra.
 */
public class Chapter implements Serializable {

    private final int id;
    private final String title;
    private final int thumbnail;
    private final String videoUrl;

    public Chapter(int id, String title, int thumbnail, String videoUrl) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.videoUrl = videoUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
