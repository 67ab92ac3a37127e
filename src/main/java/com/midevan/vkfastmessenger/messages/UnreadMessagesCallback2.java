package com.midevan.vkfastmessenger.messages;

class UnreadMessagesCallback2 extends com.vk.sdk.api.k {
    final DialogMessagesLoader loader;
    final Callbacks callback;

    UnreadMessagesCallback2(DialogMessagesLoader dialogMessagesLoader, Callbacks callbacks) {
        super();
        loader = dialogMessagesLoader;
        callback = callbacks;
    }

    @Override
    public void a(com.vk.sdk.api.c error) {
        super.a(error);
        loader.model.handleError(error, callback);
    }

    /**
     * Marks every incoming unread message now in history as read, including any added after the
     * request's ids were collected. The callback must have onSuccess set.
     */
    @Override
    public void a(com.vk.sdk.api.l response) {
        super.a(response);
        for (int i = 0; i < loader.history.size(); i++) {
            Message m = (Message) loader.history.get(i);
            if (!m.out && !m.read) {
                m.read = true;
                loader.history.set(i, m);
            }
        }
        callback.getOnSuccess().run();
    }
}
