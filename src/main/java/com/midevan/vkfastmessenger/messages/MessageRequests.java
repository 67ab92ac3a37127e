package com.midevan.vkfastmessenger.messages;

import com.midevan.vkfastmessenger.application.SelectionState;

import java.util.List;

/**
 * Builds message requests from the shared state and SelectionState. Each call uses a fresh
 * parameter set.
 */
class MessageRequests extends com.vk.sdk.api.b.c {
    final MessagesModel model;

    MessageRequests(MessagesModel messagesModel) {
        this.model = messagesModel;
    }

    /**
     * Pages hold 50 messages. Unless isNew, the offset is the number already in history: with 120
     * loaded it is 120, and with none loaded the offset is omitted.
     */
    public com.vk.sdk.api.f loadHistory(int lastMessage, boolean isNew) {
        com.vk.sdk.api.d parameters = new com.vk.sdk.api.d();
        parameters.put("user_id", lastMessage);
        parameters.put("count", 50);
        int offset = isNew ? 0 : MessageState.historyMessages.size();
        if (offset > 0) {
            parameters.put("offset", offset);
        }

        com.vk.sdk.api.f request = a("getHistory", parameters, new HistoryResponseParser(this));
        return request;
    }

    public com.vk.sdk.api.f markAsRead(String readState) {
        com.vk.sdk.api.d parameters = new com.vk.sdk.api.d();
        parameters.put("message_ids", readState);
        com.vk.sdk.api.f request = a("markAsRead", parameters);
        return request;
    }

    public com.vk.sdk.api.f sendMessage(List<Integer> attachments) {
        com.vk.sdk.api.d parameters = new com.vk.sdk.api.d();
        // Exactly one of chat_id and user_id is sent, chosen by SelectionState.
        if (SelectionState.getInstance().isChat()) {
            parameters.put("chat_id", SelectionState.getInstance().getChatId());
        } else {
            parameters.put("user_id", SelectionState.getInstance().getPeerId());
        }

        String messageIds = SelectionState.getInstance().getSelectedMessageIds();
        // forward_messages is sent only when some message ids are selected.
        if (!messageIds.isEmpty()) {
            parameters.put("forward_messages", messageIds);
        }

        // attachments must not be null. Each id becomes photo<userId>_<id>, so user 5 with [7, 9]
        // gives "photo5_7,photo5_9".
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
        parameters.put("message", SelectionState.getInstance().getTitle());
        com.vk.sdk.api.f request = a("send", parameters, new SendResponseParser(this));
        return request;
    }

    public com.vk.sdk.api.f deleteMessages(String messageIds) {
        com.vk.sdk.api.d parameters = new com.vk.sdk.api.d();
        parameters.put("message_ids", messageIds);
        com.vk.sdk.api.f request = a("delete", parameters);
        return request;
    }
}
