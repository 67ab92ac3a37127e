/*
 * One conversation-list entry, either a group chat or a one-to-one dialog.
 */
package com.midevan.vkfastmessenger.messages;

import java.util.Date;

public class Dialog {
    int chatId;
    User lastMessage = new User();
    String subtitle = "";
    String title = "";
    String name = "";
    String chatTitle = "";
    Date date;
    /**
     * Boxed, so it must be set before hasUnreadDialogs or UnreadDialogsTask unbox it.
     */
    Boolean unread;
    boolean replied;

    // Chat peer ids are offset by 2000000000
    public int getPeerId() {
        // Example: chatId 5 gives peer id 2000000005, while chatId 0 falls back to the id of
        // lastMessage.
        return chatId > 0 ? chatId + 2000000000 : lastMessage.id;
    }
    public User getLastMessage() { return lastMessage; }
    public Date getDate() { return date; }
    public Boolean getUnread() { return unread; }
    public String getSubtitle() { return subtitle; }
    public String getTitle() { return title; }

    /**
     * chatTitle wins unless it is empty; both default to empty strings.
     */
    public String getDisplayName() { return chatTitle.isEmpty() ? name : chatTitle; }
    public boolean isChat() {
        return chatId > 0;
    }
    public boolean isReplied() {
        return replied;
    }
}
