/*
 * Final step of a dialogs page: swaps each dialog's placeholder sender for the stored User with
 * the same id, then runs the caller's callbacks and clears the loader's loading flag.
 */
package com.midevan.vkfastmessenger.messages;

import java.util.List;

class MergeUsersRunnable implements Runnable {
    final DialogsLoader owner;
    final Callbacks callbacks;

    MergeUsersRunnable(DialogsLoader owner, final Callbacks callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        for (int i = 0; i < owner.dialogs.size(); i++) {
            Dialog dialog = (Dialog) owner.dialogs.get(i);
            for (User user : (List<User>) MessageState.messages) {
                // Chat dialogs don't break out, so the scan goes on and a later user with the same
                // id replaces the earlier one; a dialog with no matching user keeps its
                // placeholder.
                if (dialog.lastMessage.id == user.id) {
                    dialog.lastMessage = user;
                    owner.dialogs.set(i, dialog);

                    if (!dialog.isChat()) {
                        dialog.subtitle = user.firstName + " " + user.lastName;
                        dialog.name = user.photoBig;

                        owner.dialogs.set(i, dialog);
                        break;
                    }
                }
            }
        }

        callbacks.getOnSuccess().run();
        if (callbacks.getOnError() != null) {
            callbacks.getOnError().run();
        }
        owner.loading = false;
    }
}
