/*
 * Runs the background check for new messages. On each start command, load mode 0 triggers a single
 * check through the data manager. Any other mode starts one MessagePoller thread, which is handed
 * this service and runs until onDestroy interrupts it. Each check hands a Callbacks object to the
 * data manager, whose success step is a runnable that also receives this service.
 */
package com.midevan.vkfastmessenger.application;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.midevan.vkfastmessenger.AppLog;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

public class CheckNewMessageService extends Service {
    private Thread workerThread;
    /**
     * Volatile, so a write made on one thread, such as the worker, is seen by any other thread
     * that reads it.
     */
    volatile int elapsedTime;

    public CheckNewMessageService() {
        AppLog.logService("CheckNewMessageService");
    }

    /**
     * Guarded by the null check, so repeated start commands never create a second thread.
     */
    final void startWorker() {
        if (workerThread == null) {
            workerThread = new Thread(new MessagePoller(this));
            workerThread.start();
        }
    }

    final boolean isActive() {
        PowerManager powerManager = (PowerManager) VKFMApplication.getInstance()
                .getSystemService(Context.POWER_SERVICE);
        // isInteractive only exists from KITKAT_WATCH on; older devices fall back to isScreenOn.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    final void pollMessages() {
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new NewMessageCheckRunnable(this));
        VKFMApplication.getDataManager().checkNewMessages(callbacks);
    }

    private void requestMessageSyncIfReady() {
        // Skips the check entirely while no data manager exists.
        if (VKFMApplication.getDataManager() != null) {
            Callbacks callbacks = new Callbacks();
            callbacks.setOnSuccess(new CheckMessageTask(this));
            VKFMApplication.getDataManager().checkNewMessages(callbacks);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        AppLog.logService("onDestroy");
        // The worker exists only when a non-zero load mode reached startWorker.
        if (workerThread != null) {
            workerThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (VKFMApplication.getLoadMode() == 0) {
            requestMessageSyncIfReady();
        } else {
            startWorker();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
