/*
 * Click handler for the remove button on an attachment preview. It takes the preview row out of
 * the activity's attachment layout and drops the matching entry from the shared SelectionState,
 * either a selected message or a bitmap.
 */
package com.midevan.vkfastmessenger.application;

import android.graphics.Bitmap;
import android.view.View;

import com.midevan.vkfastmessenger.messages.Message;

class AttachmentRemoveListener implements View.OnClickListener {
    final DialogMessagesActivity activity;
    final Message message;
    final Bitmap attachment;

    AttachmentRemoveListener(DialogMessagesActivity activity, Message message, Bitmap attachment) {
        this.activity = activity;
        this.message = message;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        // The button sits three levels below the preview row, so the great-grandparent is the view
        // that gets removed. If the preview layout nesting changes, this depth must change with
        // it.
        this.activity.attachmentLayout.removeView((View) view.getParent().getParent().getParent());
        // A non-null message wins. The bitmap list is touched only when message is null, and when
        // both are null only the view is removed.
        if (this.message != null) {
            SelectionState.getInstance().selectedMessages.remove(this.message);
        } else if (this.attachment != null) {
            SelectionState.getInstance().selectedAttachments.remove(this.attachment);
        }
    }
}
