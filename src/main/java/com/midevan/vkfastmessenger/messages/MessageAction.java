/*
 * Turns a system chat event into display text: a resource string for the kind of event, and a
 * target that is either the quoted text or the actor's full name.
 */
package com.midevan.vkfastmessenger.messages;

import com.midevan.vkfastmessenger.R;

public class MessageAction {
    ChatAction type;
    String text;
    User actor = new User();

    public String getActionText() {
        // Each listed ChatAction maps to its own string. None, any other type and a null type fall
        // through to the none string.
        return Message.app.getContext().getResources().getString(
            type == ChatAction.ChatCreated ? R.string.dialog_message_system_action_created_chat :
                type == ChatAction.ChatTitleUpdated ? R.string.dialog_message_system_action_updated_chat_title_to :
                    type == ChatAction.ChatInvitedUser ? R.string.dialog_message_system_action_chat_invited_user :
                        type == ChatAction.ChatKickedUser ? R.string.dialog_message_system_action_chat_kicked_user :
                            type == ChatAction.ChatLeft ? R.string.dialog_message_system_action_chat_left :
                                type == ChatAction.ChatUpdatedPhoto ? R.string.dialog_message_system_action_chat_updated_photo :
                                    R.string.dialog_message_system_action_none
        );
    }

    public String getTargetText() {
        String target;
        // text takes priority and must not be null: a text New name gives "New name", quotes
        // included.
        if (text.isEmpty()) {
            // An actor id of 0, the default of a new User, means there is no actor, so the target
            // is empty.
            if (actor.id == 0) {
                target = "";
            } else {
                // Every call also passes the actor to the model's cacheUser.
                Message.app.cacheUser(actor);
                target = actor.getFullName();
            }
        } else {
            target = "\"" + text + "\"";
        }

        return target;
    }
}
