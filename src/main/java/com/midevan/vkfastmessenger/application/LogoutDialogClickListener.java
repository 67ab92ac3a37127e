/*
 * Dialog button listener that logs out of the VK SDK and then closes the main activity; which
 * button was pressed is not checked.
 */
package com.midevan.vkfastmessenger.application;

import android.content.DialogInterface;

import com.vk.sdk.VKSdk;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    LogoutDialogClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VKSdk.logout();
        this.activity.finish();
    }
}
