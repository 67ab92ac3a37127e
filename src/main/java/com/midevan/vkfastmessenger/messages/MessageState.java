/*
 * Static storage shared across the messages package: the session user and the lists that the
 * loaders fill and MessagesModel returns.
 */
package com.midevan.vkfastmessenger.messages;

import java.util.List;

final class MessageState {
    static User session;
    static List messages;
    static List pendingMessages;
    static List historyMessages;
    static List conversations;
    static Participant lastIncomeMessage;
}
