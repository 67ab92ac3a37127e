/*
 * Photo attachment: the Media fields plus a caption.
 */
package com.midevan.vkfastmessenger.messages;

public class Photo extends Media {
    String caption;

    public String getCaption() {
        return caption;
    }
}
