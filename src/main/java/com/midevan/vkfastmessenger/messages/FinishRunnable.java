/*
 * Completion step for a DialogMessagesLoader load: runs onSuccess, which must be set, then onError
 * if set, and finally clears the loader's loading flag.
 */
package com.midevan.vkfastmessenger.messages;

class FinishRunnable implements Runnable {
    final DialogMessagesLoader owner;
    final Callbacks callbacks;

    FinishRunnable(DialogMessagesLoader owner, Callbacks callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        callbacks.getOnSuccess().run();
        if (callbacks.getOnError() != null) {
            callbacks.getOnError().run();
        }

        owner.loading = false;
    }
}
