/*
 * Builds the VK messages requests this package sends: history pages, marking as read, sending with
 * optional forwards and photo attachments, and deleting. Parameters come from the arguments, the
 * shared history list and the SelectionState singleton. Each request is returned unsent for the
 * caller to execute.
 */
package com.midevan.vkfastmessenger.messages;

import com.midevan.vkfastmessenger.application.SelectionState;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.methods.VKApiMessages;

import java.util.List;

class MessageRequests extends VKApiMessages {
    final MessagesModel model;

    MessageRequests(MessagesModel messagesModel) {
        this.model = messagesModel;
    }

    /**
     * With isNew true the first page is always fetched; otherwise the offset equals the number of
     * messages already in history, and it is left out of the parameters when it is 0.
     */
    public VKRequest loadHistory(int peerId, boolean isNew) {
        VKParameters parameters = new VKParameters();
        parameters.put("user_id", peerId);
        parameters.put("count", 50);
        int offset = isNew ? 0 : MessageState.historyMessages.size();
        if (offset > 0) {
            parameters.put("offset", offset);
        }

        VKRequest request = prepareRequest("getHistory", parameters, new HistoryResponseParser(this));
        return request;
    }

    public VKRequest markAsRead(String messageIds) {
        VKParameters parameters = new VKParameters();
        parameters.put("message_ids", messageIds);
        VKRequest request = prepareRequest("markAsRead", parameters);
        return request;
    }

    /**
     * Targets chat_id for a chat and user_id otherwise, and forwards the selected message ids if
     * there are any. Each photo id becomes an attachment of the form photo, owner id, underscore,
     * photo id, with the session user as owner, e.g. owner 5 with ids 1 and 2 gives
     * photo5_1,photo5_2.
     */
    public VKRequest sendMessage(List<Integer> attachments) {
        VKParameters parameters = new VKParameters();
        if (SelectionState.getInstance().isChat()) {
            parameters.put("chat_id", SelectionState.getInstance().getChatId());
        } else {
            parameters.put("user_id", SelectionState.getInstance().getPeerId());
        }

        String messageIds = SelectionState.getInstance().getSelectedMessageIds();
        if (!messageIds.isEmpty()) {
            parameters.put("forward_messages", messageIds);
        }

        if (attachments.size() > 0) {
            StringBuilder builder = new StringBuilder("");
            for (int photo : attachments) {
                if (!builder.toString().isEmpty()) {
                    builder.append(",");
                }
                builder.append("photo").append(MessageState.session.id).append("_").append(photo);
            }
            parameters.put("attachment", builder.toString());
        }
        // The message text is taken from SelectionState's title.
        parameters.put("message", SelectionState.getInstance().getTitle());
        VKRequest request = prepareRequest("send", parameters, new SendResponseParser(this));
        return request;
    }

    public VKRequest deleteMessages(String messageIds) {
        VKParameters parameters = new VKParameters();
        parameters.put("message_ids", messageIds);
        VKRequest request = prepareRequest("delete", parameters);
        return request;
    }
}
