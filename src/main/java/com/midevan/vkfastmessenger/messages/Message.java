/*
 * A single chat message with its sender, attachments, forwarded messages and an optional system
 * action.
 */
package com.midevan.vkfastmessenger.messages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message {
    /**
     * Static model used by MessageAction for resources and cacheUser. It must be set before
     * getActionText or getTargetText is called.
     */
    static MessagesModel app;

    int id;
    /**
     * out and read together drive the unread check: an outgoing message with read false keeps
     * UnreadMessagesTask polling, and UnreadMessagesCallback updates read in place.
     */
    boolean out;
    String title;
    String text;
    Date date;
    boolean read;
    User sender = new User();

    int chatId;

    public int getId() { return id; }

    public void setChatId(int chatId2) { chatId = chatId2; }

    public void setSelected(boolean boolSelected) {
        selected = boolSelected;
    }

    public boolean hasAction() {
        return action != null;
    }

    boolean selected = false;
    List<Attachment> attachments = new ArrayList<>();
    List<Message> forwarded = new ArrayList<>();
    /**
     * null for ordinary messages; hasAction tests for this.
     */
    MessageAction action;
    public User getSender() {
        return sender;
    }

    public boolean isOut() { return out; }
    public String getText() { return text; }
    public Date getDate() { return date; }
    public boolean isRead() { return read; }
    public boolean isSelected() { return selected; }
    public int getChatId() { return chatId; }
    public List<Message> getForwarded() { return forwarded; }
    public List<Attachment> getAttachments() { return attachments; }
    public MessageAction getAction() { return action; }
}
