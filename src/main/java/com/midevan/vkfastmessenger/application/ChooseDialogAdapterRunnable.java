/*
 * Gives the chooser activity's dialog list a newly built DialogsAdapter, so the list reads its
 * data again from scratch.
 */
package com.midevan.vkfastmessenger.application;

class ChooseDialogAdapterRunnable implements Runnable {
    final ChooseDialogActivity activity;

    ChooseDialogAdapterRunnable(ChooseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dialogList.setAdapter(new DialogsAdapter(this.activity));
    }
}
