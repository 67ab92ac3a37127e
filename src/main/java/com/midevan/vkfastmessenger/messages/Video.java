package com.midevan.vkfastmessenger.messages;

/**
 * Extends Attachment directly rather than Media, so it has no URL or duration.
 */
public class Video extends Attachment {
    boolean live;

    public boolean isLive() {
        return live;
    }
}
