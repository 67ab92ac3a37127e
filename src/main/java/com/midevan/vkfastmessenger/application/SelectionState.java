/*
 * Process-wide singleton that holds a target peer, a title, selected messages and attachment
 * bitmaps, plus a selection-mode flag. Leaving selection mode wipes the title and both collections
 * but keeps peerId. Peer ids above 2000000000 count as chats, and the chat id is the offset above
 * that base.
 */
package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.messages.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectionState {
    private boolean selectionMode = false;
    int peerId;
    /**
     * A set, so a message is stored once. SelectAllClickListener relies on contains() here to
     * avoid duplicate previews.
     */
    Set selectedMessages = new HashSet<>();
    /**
     * Bitmaps are removed by identity or equality when their preview is removed in
     * AttachmentRemoveListener.
     */
    List selectedAttachments = new ArrayList<>();
    private static SelectionState instance;
    String title = "";

    private SelectionState() {
    }

    public static SelectionState getInstance() {
        if (SelectionState.instance == null) {
            SelectionState.instance = new SelectionState();
        }
        return SelectionState.instance;
    }

    private void clearSelection() {
        this.title = "";
        this.selectedMessages.clear();
        this.selectedAttachments.clear();
    }

    /**
     * Turning the mode off clears the selection. Turning it on keeps whatever is already stored.
     */
    public void setSelectionMode(boolean b) {
        this.selectionMode = b;
        if (!b) {
            this.clearSelection();
        }
    }

    public int getPeerId() {
        return this.peerId;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isChat() {
        return this.peerId > 2000000000;
    }

    /**
     * For example, peerId 2000000005 gives chat id 5. For a non-chat peer the result is zero or
     * negative.
     */
    public int getChatId() {
        return this.peerId - 2000000000;
    }

    /**
     * Joins ids with commas in the set's iteration order. For example, ids 12 and 15 give "12,15"
     * or "15,12", and an empty set gives an empty string.
     */
    public String getSelectedMessageIds() {
        String result = "";
        for (Object obj : this.selectedMessages) {
            Message message = (Message) obj;
            if (!result.isEmpty()) {
                result += ",";
            }
            result = result + message.getId();
        }
        return result;
    }

    public List getSelectedAttachments() {
        return this.selectedAttachments;
    }

    public boolean hasSelection() {
        // A non-empty title alone counts as a selection, even with both collections empty.
        return !this.title.isEmpty() || this.selectedMessages.size() > 0 || this.selectedAttachments.size() > 0;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }
}
