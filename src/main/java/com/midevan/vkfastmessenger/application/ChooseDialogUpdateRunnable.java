package com.midevan.vkfastmessenger.application;

/**
 * Error callback (end of a successful load): hides the chooser's full-screen progress.
 */
class ChooseDialogUpdateRunnable implements Runnable {
    final ChooseDialogActivity activity;

    ChooseDialogUpdateRunnable(ChooseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.hideFullProgress();
    }
}
