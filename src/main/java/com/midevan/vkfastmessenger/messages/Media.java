package com.midevan.vkfastmessenger.messages;

/**
 * Base class for attachments that carry a URL, a title and a duration in seconds.
 */
public abstract class Media extends Attachment {
    String url;
    String title;
    int duration;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }
}
