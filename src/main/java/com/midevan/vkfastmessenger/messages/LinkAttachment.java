/*
 * Adds a link's preview image URL, title and description to what Attachment holds. The fields are
 * package-private, so code in this package fills them and other code reads them through the
 * getters.
 */
package com.midevan.vkfastmessenger.messages;

/**
 * A link attachment. name is the page it opens, url the preview image.
 */
public class LinkAttachment extends Attachment {
    String imageUrl;
    String title;
    String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
