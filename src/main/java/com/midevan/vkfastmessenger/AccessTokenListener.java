/*
 * Reacts to the VK SDK reporting an access token change: when the new token is null, it shows a
 * toast and sends the user back to MainActivity.
 */
package com.midevan.vkfastmessenger;

import android.content.Intent;
import android.widget.Toast;

import com.midevan.vkfastmessenger.application.MainActivity;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;

class AccessTokenListener extends VKAccessTokenTracker {

    final VKFMApplication application;

    AccessTokenListener(VKFMApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
        // A non-null new token, such as a refreshed one, causes no action.
        if (newToken == null) {
            Toast.makeText(application, "AccessToken invalidated", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(application, MainActivity.class);
            // NEW_TASK lets an activity start from the application context, and CLEAR_TOP drops
            // activities above an existing MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }

    }
}
