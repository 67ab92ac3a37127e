/*
 * Receives the result of VK login for the main activity: a token starts messaging through
 * initMessaging, while an error only tells the user they are not logged in.
 */
package com.midevan.vkfastmessenger.application;

import android.view.Gravity;
import android.widget.Toast;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.api.VKError;

class LoginCallback implements VKCallback<VKAccessToken> {

    final MainActivity activity;

    LoginCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onResult(VKAccessToken token) {
        // The token itself is not read here.
        activity.initMessaging();
    }

    @Override
    public void onError(VKError error) {
        // Failure only shows a long toast, centred.
        Toast toast = Toast.makeText(this.activity, "You are not logged in! ", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
