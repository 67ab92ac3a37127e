/*
 * File attachment with its URL, size and extension; extension defaults to empty.
 */
package com.midevan.vkfastmessenger.messages;

public class Document extends Attachment {
    String url;
    long fileSize;
    String extension = "";

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getExtension() {
        return extension;
    }
}
