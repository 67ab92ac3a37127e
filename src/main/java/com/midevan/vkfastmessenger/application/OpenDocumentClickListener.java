/*
 * Opens a document attachment's getName() value as a URI through an ACTION_VIEW intent started
 * from MainActivity.
 */
package com.midevan.vkfastmessenger.application;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.midevan.vkfastmessenger.messages.Document;

class OpenDocumentClickListener implements View.OnClickListener {

    final DialogMessagesAdapter adapter;
    final Document attachment;

    OpenDocumentClickListener(DialogMessagesAdapter adapter, Document attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        // RuntimeException covers ActivityNotFoundException when no app handles the URI, so the
        // click prints a stack trace instead of crashing.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getName()));
            MainActivity.getInstance().startActivity(i);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
