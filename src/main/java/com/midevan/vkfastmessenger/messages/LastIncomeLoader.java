package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

class LastIncomeLoader {
    final private MessagesModel owner;
    boolean loading;

    LastIncomeLoader(MessagesModel owner) {
        this.loading = false;
        this.owner = owner;
    }

    void loadLastIncome(final Callbacks callbacks) {
        // A call made while a request is in flight runs onSuccess at once with the current
        // lastIncomeMessage. It does not wait for the pending response.
        if (loading) {
            callbacks.getOnSuccess().run();
            return;
        }

        loading = true;

        MessagesModel.logStartRequest("requestLastIncomeMessage");

        VKParameters params2 = new VKParameters();
        params2.put("count", 1);
        params2.put("out", 0);
        VKRequest request = VKApi.messages().get(params2);
        owner.throttle();
        request.executeWithListener(new LastIncomeListener(this, callbacks));
    }
}
