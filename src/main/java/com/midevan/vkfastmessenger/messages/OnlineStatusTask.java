/*
 * Background loop that keeps the account marked online: it sends setOnline and then sleeps ten
 * minutes, until it is cancelled.
 */
package com.midevan.vkfastmessenger.messages;

import android.os.AsyncTask;
import android.os.Build;

class OnlineStatusTask extends AsyncTask<Void, Void, Void> {

    final BackgroundChecker owner;

    OnlineStatusTask(BackgroundChecker owner){
        this.owner = owner;
    }

    protected Void doPingLoop(Void... params){
        while (!this.isCancelled()) {
            try {
                owner.setOnlineStatus(true);
                // 1000*60*10 ms is 600000 ms, ten minutes; cancel(false) does not interrupt the
                // sleep, so a cancel can take that long to be noticed.
                Thread.sleep((1000*60*10));
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the loop goes on.
                e.printStackTrace();
            }
        }
        return null;
    }


    protected void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return doPingLoop(params);
    }

}
