package com.midevan.vkfastmessenger.messages;

import android.graphics.Bitmap;

import com.midevan.vkfastmessenger.application.SelectionState;
import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;
import com.vk.sdk.api.model.VKPhotoArray;

import java.util.List;

class PhotoUploadListener extends k {
    final MessageSender sender;
    final List photoIds;
    final Bitmap bitmap;
    final SelectionState selection;
    final Runnable onAllUploaded;
    final Callbacks callbacks;

    PhotoUploadListener(MessageSender sender, List photoIds, Bitmap bitmap,
                        SelectionState selection, Runnable onAllUploaded, final Callbacks callbacks) {
        super();

        this.sender = sender;
        this.photoIds = photoIds;
        this.bitmap = bitmap;
        this.selection = selection;
        this.onAllUploaded = onAllUploaded;
        this.callbacks = callbacks;
    }

    @Override
    public void a(c error) {
        super.a(error);
        sender.owner.handleError(error, callbacks);
        // The bitmap is recycled on failure too. The id list then never reaches the attachment
        // count, so no send follows.
        bitmap.recycle();
    }

    @Override
    public void a(l response) {
        VKPhotoArray arr;
        arr = (VKPhotoArray) response.d;
        // Only the first photo of the response is used.
        photoIds.add(arr.a(0).a);

        // After recycling, this bitmap cannot be uploaded again from the selection.
        bitmap.recycle();
        // Send the message once every selected attachment has been uploaded
        if (photoIds.size() == selection.getSelectedAttachments().size()) {
            onAllUploaded.run();
        }
    }
}
