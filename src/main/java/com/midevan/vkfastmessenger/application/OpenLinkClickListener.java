/*
 * Opens a link attachment's getName() value as a URI through an ACTION_VIEW intent started from
 * MainActivity.
 */
package com.midevan.vkfastmessenger.application;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.midevan.vkfastmessenger.messages.LinkAttachment;

class OpenLinkClickListener implements View.OnClickListener {

    final DialogMessagesAdapter adapter;
    final LinkAttachment attachment;

    OpenLinkClickListener(DialogMessagesAdapter adapter, LinkAttachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        // Catching RuntimeException includes ActivityNotFoundException, so an unhandled URI only
        // prints a stack trace rather than crashing.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getName()));
            MainActivity.getInstance().startActivity(i);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
