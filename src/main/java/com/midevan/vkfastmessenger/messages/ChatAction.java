/*
 * Kinds of system chat event that MessageAction maps to display strings.
 */
package com.midevan.vkfastmessenger.messages;

public enum ChatAction {
    None,
    ChatCreated,
    ChatTitleUpdated,
    ChatInvitedUser,
    ChatKickedUser,
    ChatUpdatedPhoto,
    ChatLeft,
}
