package com.midevan.vkfastmessenger.application;

/**
 * Refreshes the chooser's dialog list through updateDialogs.
 */
class ChooseDialogUpdateRunnable implements Runnable {
    final ChooseDialogActivity activity;

    ChooseDialogUpdateRunnable(ChooseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateDialogs();
    }
}
