package com.dorrivik.pdc.event;

/**
 * Posted on EventBus by the short-video dialogs: "0" after a comment was added, "1" after a share
 * (the feed reloads from its first page on a "3").
 */
public class VideoEvent {
    public String type;

    public VideoEvent(String type) {
        this.type = type;
    }
}
