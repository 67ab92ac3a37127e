package com.midevan.vkfastmessenger.application;

class RefreshRunnable implements Runnable {
    final ConfirmClickListener listener;

    RefreshRunnable(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The list scrolls to the message count before a new adapter replaces the old one.
        listener.owner.activity.messagesList.scrollToPosition(listener.owner.activity.getMessages().size());

        DialogMessagesAdapter adapter = new DialogMessagesAdapter();
        listener.owner.activity.messagesList.setAdapter(adapter);
        // -1 is the value of Activity.RESULT_OK.
        listener.owner.activity.setResult(-1);
        listener.owner.activity.updateSelectionMenu();
    }
}
