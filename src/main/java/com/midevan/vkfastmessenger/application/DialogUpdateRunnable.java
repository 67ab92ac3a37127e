/*
 * Rebuilds the dialog list for a given dialog: the data manager's dialogs are reset, the main
 * activity shows loading and reloads them, and the open message screen reloads its history.
 */
package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;

class DialogUpdateRunnable implements Runnable {

    final MainActivity activity;
    final int dialogId;

    DialogUpdateRunnable(MainActivity mainActivity, int i) {
        activity = mainActivity;
        dialogId = i;
    }

    @Override
    public void run() {
        VKFMApplication.getDataManager().resetDialogs();
        activity.showLoading();
        activity.loadDialogs();
        // History is reloaded only when that screen exists, is started and shows the same peer id,
        // so an unrelated open conversation is left alone.
        if (DialogMessagesActivity.getInstance() != null && DialogMessagesActivity.getInstance().isStarted() &&
                VKFMApplication.getDataManager().getCurrentPeerId() == dialogId) {
            DialogMessagesActivity.getInstance().loadHistory(dialogId);
        }
    }
}
