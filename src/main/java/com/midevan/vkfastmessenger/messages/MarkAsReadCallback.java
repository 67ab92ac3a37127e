/*
 * Listener for a VK request that holds two things: the DialogMessagesLoader whose history it
 * updates, and the Callbacks to notify. Both result paths call the superclass first. An error goes
 * to the loader's model together with the callbacks. A completed request updates the shared
 * history in place.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

class MarkAsReadCallback extends VKRequestListener {
    final DialogMessagesLoader loader;
    final Callbacks callback;

    MarkAsReadCallback(DialogMessagesLoader dialogMessagesLoader, Callbacks callbacks) {
        super();
        loader = dialogMessagesLoader;
        callback = callbacks;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        loader.model.handleError(error, callback);
    }

    /**
     * Marks every incoming unread message now in history as read, including any added after the
     * request's ids were collected. The callback must have onSuccess set.
     */
    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        for (int i = 0; i < loader.history.size(); i++) {
            // Every history element is cast to Message, so the list must hold only Message objects
            // or this line throws ClassCastException.
            Message m = (Message) loader.history.get(i);
            // Only incoming messages (out false) that are still unread change; outgoing ones keep
            // whatever read flag they have.
            if (!m.out && !m.read) {
                m.read = true;
                loader.history.set(i, m);
            }
        }
        callback.getOnSuccess().run();
    }
}
