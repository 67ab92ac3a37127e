/*
 * Abstract base for message attachments, adding a name to Item.
 */
package com.midevan.vkfastmessenger.messages;

public abstract class Attachment extends Item {
    public String getName() {
        return name;
    }

    String name;
}
