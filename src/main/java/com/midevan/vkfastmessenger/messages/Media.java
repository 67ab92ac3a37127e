package com.midevan.vkfastmessenger.messages;

/**
 * Base class for attachments that carry a URL and an integer size.
 */
public abstract class Media extends Attachment {
    String url;
    int size;

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }
}
