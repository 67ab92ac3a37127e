package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;

class CheckMessageTask implements Runnable {
    final CheckNewMessageService service;

    CheckMessageTask(CheckNewMessageService service) {
        this.service = service;
    }

    /**
     * Stores the id of the last incoming message as the baseline (load mode), then starts the
     * poller.
     */
    @Override
    public void run() {
        VKFMApplication.setLoadMode(VKFMApplication.getDataManager().getLastUpdate().getId());
        this.service.startWorker();
    }
}
