package com.dorrivik.pdc.event;

/**
 * Posted on EventBus by the short-video dialogs: "0" after a comment was added, "1" after a share,
 * "3" to reload the feed from its first page.
 */
public class VideoEvent {
    public String type;

    public VideoEvent(String type) {
        this.type = type;
    }
}
