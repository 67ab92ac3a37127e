package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;
import com.vk.sdk.api.model.VKApiGetMessagesResponse;
import com.vk.sdk.api.model.VKApiMessage;
import com.vk.sdk.api.model.VKList;

class LastIncomeListener extends k {
    final LastIncomeLoader owner;
    final Callbacks callbacks;

    LastIncomeListener(LastIncomeLoader owner, final Callbacks callbacks) {
        super();

        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void a(c error) {
        super.a(error);

        // This path only logs and clears loading. No callback runs.
        MessagesModel.logErrorRequest("requestLastIncomeMessage");
        owner.loading = false;
    }

    @Override
    public void a(l response) {
        super.a(response);

        MessagesModel.logCompleteRequest("requestLastIncomeMessage");

        VKList messagesArray = ((VKApiGetMessagesResponse) response.d).b;
        // With no message, id is set to 0, and user.id and name keep their previous values.
        if (messagesArray != null && messagesArray.size() > 0) {
            MessageState.attachmentState.id = ((VKApiMessage) messagesArray.a(0)).a;
            MessageState.attachmentState.user.id = ((VKApiMessage) messagesArray.a(0)).b_3;
            MessageState.attachmentState.name = ((VKApiMessage) messagesArray.a(0)).g;
        } else {
            MessageState.attachmentState.id = 0;
        }

        callbacks.getOnSuccess().run();

        // Cleared after onSuccess, so a loadLastIncome call made from inside onSuccess takes the
        // in-flight branch.
        owner.loading = false;
    }
}
