/*
 * Opens an image attachment's getName() value as a URI through an ACTION_VIEW intent started from
 * MainActivity.
 */
package com.midevan.vkfastmessenger.application;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.midevan.vkfastmessenger.messages.Video;

class OpenPhotoClickListener implements View.OnClickListener {

    final DialogMessagesAdapter adapter;
    final Video attachment;

    OpenPhotoClickListener(DialogMessagesAdapter adapter, Video attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        // ActivityNotFoundException is a RuntimeException, so when no app accepts the URI the
        // click only logs a stack trace.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getName()));
            MainActivity.getInstance().startActivity(i);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
