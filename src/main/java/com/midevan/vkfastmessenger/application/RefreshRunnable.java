package com.midevan.vkfastmessenger.application;

class RefreshRunnable implements Runnable {
    final ConfirmClickListener listener;

    RefreshRunnable(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The item count comes from getDialogs() before a new adapter replaces the old one.
        listener.owner.activity.recyclerView.setItemCount(listener.owner.activity.getDialogs().size());

        DialogMessagesAdapter adapter = new DialogMessagesAdapter();
        listener.owner.activity.recyclerView.setAdapter(adapter);
        // -1 is the value of Activity.RESULT_OK.
        listener.owner.activity.setResult(-1);
        listener.owner.activity.updateDialogs();
    }
}
