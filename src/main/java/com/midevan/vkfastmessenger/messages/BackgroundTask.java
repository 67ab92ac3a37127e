/*
 * Base for the unread-polling tasks; it holds the checker, a Runnable and a callbackPending flag
 * that subclasses and their callbacks set. From Honeycomb on, start uses the thread-pool executor,
 * so several tasks can run side by side. When the background loop returns without a cancel,
 * onPostExecute runs the callback once more.
 */
package com.midevan.vkfastmessenger.messages;

import android.os.AsyncTask;
import android.os.Build;

abstract class BackgroundTask extends AsyncTask<String, Void, Void> {
    final BackgroundChecker manager;
    protected Runnable callback;
    protected boolean callbackPending = false;

    protected BackgroundTask(BackgroundChecker manager, Runnable callback){
        this.manager = manager;
        this.callback = callback;
    }

    protected void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            execute(new String[]{});
        }
    }

    protected void onSuccess(Void aVoid) {
        callback.run();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onSuccess(aVoid);
    }

}
