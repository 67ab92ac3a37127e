/*
 * Starts and stops the background polling for one MessagesModel: an online-status ping, a loop
 * that polls dialogs while one is unread and not replied, and a loop that polls history while an
 * outgoing message is unread. The tasks and their callbacks read and update the shared lists
 * MessageState.historyMessages and MessageState.pendingMessages in place. Each start method
 * creates a task only when there is something to wait for and no task of that kind exists or the
 * last one was cancelled. Cancellation is cooperative: tasks are cancelled with cancel(false), and
 * their loops stop at their next isCancelled test.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKRequest;

import java.util.List;

class BackgroundChecker {

    private UnreadDialogsTask unreadDialogsTask;
    private UnreadMessagesTask unreadMessagesTask;
    private OnlineStatusTask onlineTask;
    final MessagesModel owner;
    final List<Message> messages;
    final List<Dialog> dialogs;
    BackgroundChecker(MessagesModel owner) {
        this.owner = owner;
        // Only the list references are stored, so changes the tasks make show up in MessageState
        // and the other way round.
        messages = MessageState.historyMessages;
        dialogs = MessageState.pendingMessages;
    }

    void setOnlineStatus(boolean isOnline) {
        MessagesModel.logStartRequest("setAccountOnlineStatus isOnline = " + isOnline);
        VKRequest request = new VKRequest(isOnline ? "account.setOnline" : "account.setOffline");
        // The request runs synchronously, so the calling thread blocks until the listener has run.
        owner.throttle();
        request.executeSyncWithListener(new OnlineStatusCallback(this, isOnline));
    }


    final boolean hasUnreadDialogs(){
        boolean hasUnread = false;
        int count = 0;
        for (Dialog fastDialogListItem : dialogs) {
            if ((fastDialogListItem.unread) && (!fastDialogListItem.replied)) {
                hasUnread = true;
                break;
            }
            count++;
            // count reaches 31 after the 31st non-matching dialog, so only the first 31 are
            // examined; an empty list gives false.
            if (count > 30) {
                break;
            }
        }
        return hasUnread;
    }

    final boolean hasUnreadMessages() {
        boolean hasUnread = false;
        int count = 0;
        for (Message m : messages) {
            // Unread here means an outgoing message not yet read by the other side.
            if ((m.out) && (!m.read)) {
                hasUnread = true;
                break;
            }
            count++;
            // Same cap as for dialogs: only the first 51 messages are examined.
            if (count > 50) {
                break;
            }
        }
        return hasUnread;
    }

    void stopTasks() {
        cancelUnreadDialogsCheck();
        this.cancelUnreadMessagesCheck();
        if (this.onlineTask != null) {
            if (!this.onlineTask.isCancelled()) {
                this.onlineTask.cancel(false);
            }
        }
    }

    void startUnreadDialogsCheck(Callbacks callback) {
        if (hasUnreadDialogs() && (unreadDialogsTask == null || unreadDialogsTask.isCancelled())) {
            this.unreadDialogsTask = new UnreadDialogsTask(this, callback.getOnSuccess());
            unreadDialogsTask.start();
        }
    }

    void goOffline(){
        if(this.onlineTask != null){
            // The ping is cancelled before setOffline is sent, so its loop ends at its next check
            // instead of marking the account online again.
            this.onlineTask.cancel(false);
        }
        this.setOnlineStatus(false);
    }

    void startUnreadMessagesCheck(Callbacks callback) {
        if (hasUnreadMessages() && (unreadMessagesTask == null || unreadMessagesTask.isCancelled())) {
            this.unreadMessagesTask = new UnreadMessagesTask(this, callback.getOnSuccess());
            unreadMessagesTask.start();
        }
    }

    void startOnlinePing() {
        // A new ping starts only if none exists or the previous one was cancelled, as goOffline
        // does.
        if(onlineTask == null || onlineTask.isCancelled()){
            this.onlineTask = new OnlineStatusTask(this);
            onlineTask.start();
        }
    }

    void cancelUnreadDialogsCheck(){
        if ((this.unreadDialogsTask != null) && (!this.unreadDialogsTask.isCancelled())) {
            this.unreadDialogsTask.cancel(false);
        }
    }
    void cancelUnreadMessagesCheck(){
        if ((this.unreadMessagesTask != null) && (!this.unreadMessagesTask.isCancelled())) {
            this.unreadMessagesTask.cancel(false);
        }
    }

}
