/*
 * Fetches a GCM token for the sender id in the app resources and passes it to the data manager.
 * IntentService runs onHandleIntent on its worker thread, so the blocking getToken call stays off
 * the main thread. On IOException the token is not registered and only the stack trace is printed.
 */
package com.midevan.vkfastmessenger.application;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            String token = instanceID.getToken(
                    getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            VKFMApplication.getDataManager().registerGcmToken(token);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
