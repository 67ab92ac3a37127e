/*
 * Every ten seconds, while it is not cancelled and an outgoing unread message is among the first
 * 51 in the shared list, reloads history for the model's current peer and lets
 * UnreadMessagesCallback update the read flags. A pending change runs the callback at the top of
 * the next pass.
 */
package com.midevan.vkfastmessenger.messages;

import com.midevan.vkfastmessenger.AppLog;

import java.util.Objects;

class UnreadMessagesTask extends BackgroundTask {
    final BackgroundChecker owner;

    protected UnreadMessagesTask(BackgroundChecker owner, Runnable callback) {
        super(owner, callback);
        this.owner = owner;
    }

    protected Void doCheckLoop(String... params) {
        while (!this.isCancelled() && owner.hasUnreadMessages()) {
            try {
                if(this.callbackPending){
                    callback.run();
                    this.callbackPending = false;
                }
                Thread.sleep(1000 * 10);

                // requireNonNull throws NullPointerException if the checker has no model; a new
                // MessageRequests is built on each pass.
                new MessageRequests(Objects.requireNonNull(owner.owner))
                    .loadHistory(owner.owner.getCurrentPeerId(), true)
                    .executeSyncWithListener(new UnreadMessagesCallback(this));

                AppLog.logMain("CheckMyUnreadAmongDialogMessagesTask doInBackground");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return doCheckLoop(params);
    }
}
