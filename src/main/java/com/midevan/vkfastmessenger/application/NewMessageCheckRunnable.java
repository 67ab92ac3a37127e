/*
 * Compares the latest update's id with the value kept through VKFMApplication's load mode. When
 * the id is higher, it stores the id, broadcasts the CheckNewMessageService action from the
 * service and records a service-received analytics event.
 */
package com.midevan.vkfastmessenger.application;

import android.content.Intent;

import com.midevan.vkfastmessenger.AppLog;
import com.midevan.vkfastmessenger.VKFMApplication;

class NewMessageCheckRunnable implements Runnable {

    final CheckNewMessageService service;

    NewMessageCheckRunnable(CheckNewMessageService checkNewMessageService) {
        service = checkNewMessageService;
    }

    @Override
    public void run() {
        int newLastIncomeMessageId = VKFMApplication.getDataManager().getLastUpdate().getId();
        // The stored value works as the last seen id: e.g. with 100 stored, a latest id of 105
        // fires once and stores 105, and a later check at 105 fires nothing.
        if (newLastIncomeMessageId > VKFMApplication.getLoadMode()) {
            AppLog.logService("CheckNewMessageService newLastIncomeMessageId = " + newLastIncomeMessageId);
            VKFMApplication.setLoadMode(newLastIncomeMessageId);
            Intent intent = new Intent("com.midevan.vkfastmessenger.CheckNewMessageService");
            this.service.sendBroadcast(intent);
            AnalyticsTracker.trackServiceReceived();
        }
    }
}
