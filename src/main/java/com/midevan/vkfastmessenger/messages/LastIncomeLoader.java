package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.a_2;
import com.vk.sdk.api.d;
import com.vk.sdk.api.f;

class LastIncomeLoader {
    final private MessagesModel owner;
    boolean loading;

    LastIncomeLoader(MessagesModel owner) {
        this.loading = false;
        this.owner = owner;
    }

    void loadLastIncome(final Callbacks callbacks) {
        // A call made while a request is in flight runs onSuccess at once with the current
        // attachmentState. It does not wait for the pending response.
        if (loading) {
            callbacks.getOnSuccess().run();
            return;
        }

        loading = true;

        MessagesModel.logStartRequest("requestLastIncomeMessage");

        d params2 = new d();
        params2.put("count", 1);
        params2.put("out", 0);
        f request = a_2.c().a(params2);
        owner.throttle();
        request.a(new LastIncomeListener(this, callbacks));
    }
}
