/*
 * Gives the activity held by its UiThreadRunnable a newly built DialogsAdapter on that activity's
 * recyclerView.
 */
package com.midevan.vkfastmessenger.application;

class SetAdapterTask implements Runnable {
    final UiThreadRunnable runnable;

    SetAdapterTask(UiThreadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.activity.recyclerView.setAdapter(new DialogsAdapter(this.runnable.activity));
    }
}
