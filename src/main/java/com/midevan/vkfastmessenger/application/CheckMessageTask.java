package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;

class CheckMessageTask implements Runnable {
    final CheckNewMessageService service;

    CheckMessageTask(CheckNewMessageService service) {
        this.service = service;
    }

    /**
     * Re-reads the load mode from saved settings before every check, so a changed setting applies
     * on the next run.
     */
    @Override
    public void run() {
        VKFMApplication.setLoadMode(VKFMApplication.getDataManager().getSettings().getLoadMode());
        this.service.checkNewMessages();
    }
}
