/*
 * Writes the newest incoming message from LastIncomeLoader's request into the shared
 * MessageState.lastIncomeMessage and clears the loader's loading flag, which lets the next
 * loadLastIncome call send a fresh request.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiGetMessagesResponse;
import com.vk.sdk.api.model.VKApiMessage;
import com.vk.sdk.api.model.VKList;

class LastIncomeListener extends VKRequestListener {
    final LastIncomeLoader owner;
    final Callbacks callbacks;

    LastIncomeListener(LastIncomeLoader owner, final Callbacks callbacks) {
        super();

        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void onError(VKError error) {
        // On error the caller's callbacks are not run; only the log and the flag reset happen.
        super.onError(error);

        MessagesModel.logErrorRequest("requestLastIncomeMessage");
        owner.loading = false;
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);

        MessagesModel.logCompleteRequest("requestLastIncomeMessage");

        VKList<VKApiMessage> messagesArray = ((VKApiGetMessagesResponse) response.parsedModel).items;
        // With no message, id is set to 0, and sender.id and message keep their previous values.
        if (messagesArray != null && messagesArray.size() > 0) {
            MessageState.lastIncomeMessage.id = messagesArray.get(0).id;
            MessageState.lastIncomeMessage.sender.id = messagesArray.get(0).user_id;
            MessageState.lastIncomeMessage.message = messagesArray.get(0).body;
        } else {
            MessageState.lastIncomeMessage.id = 0;
        }

        // onSuccess runs while loading is still true, so a loadLastIncome call made from it gets
        // the value just stored without a new request.
        callbacks.getOnSuccess().run();

        owner.loading = false;
    }
}
