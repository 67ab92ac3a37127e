package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.AppLog;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.vk.sdk.VKSdk;

/**
 * Wakes every 10 s and polls once the accumulated time reaches the current period.
 */
class MessagePoller implements Runnable {

    final CheckNewMessageService service;

    MessagePoller(CheckNewMessageService checkNewMessageService) {
        service = checkNewMessageService;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            // Work infinitely while the thread is not interrupted
            try {
                Thread.sleep(10000L);
                service.elapsedTime += 10000;
                int tickPeriod;
                // Example: while active with a 30000 ms interval, polling happens every third
                // tick. While inactive, the 120000 ms period means every twelfth tick.
                if (service.isActive()) {
                    tickPeriod = VKFMApplication.getUpdateInterval();
                } else {
                    tickPeriod = 120000;
                }
                AppLog.logService("step tick period = " + tickPeriod);

                if (service.elapsedTime >= tickPeriod) {
                    if (VKFMApplication.isNetworkAvailable() && VKSdk.isLoggedIn()) {
                        service.pollMessages();
                        AppLog.logService("step online:" + VKFMApplication.getUpdateInterval());
                    } else {
                        // if offline or vk not logged in then not perform polling
                        AppLog.logService("step offline:" + VKFMApplication.getUpdateInterval());
                    }
                    // Reset even when offline or when VKSdk.isLoggedIn() is false, so a skipped poll
                    // waits a full period instead of retrying on the next tick.
                    service.elapsedTime = 0;
                }
            } catch (InterruptedException e) {
                AppLog.logService("startCheckingNewMessages : interrupted");
                e.printStackTrace();
                // sleep() clears the flag; restore it so the loop ends
                Thread.currentThread().interrupt();
            }
        }
    }
}
