/*
 * Stand-in for Google Play services' GcmListenerService: no registry serves it and Google cannot be
 * reached here. A push is delivered by starting the subclass with the push extras (VK's uid,
 * msg_id, text; optionally "from"): onMessageReceived runs off the main thread, then the service
 * stops.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final Handler main = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any intent counts as a message whatever its action; the library also reports
                    // deleted messages and send results, which this never does.
                    if (intent != null) {
                        Bundle extras = intent.getExtras();
                        onMessageReceived(extras == null ? null : extras.getString("from"), extras);
                    }
                } finally {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                }
            }
        }, "gcm-stand-in").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
