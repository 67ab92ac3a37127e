/*
 * Handles the upload of one selected bitmap: the new photo's id is added to the list shared with
 * the other uploads, and the upload that brings the list to the selection's size runs the send
 * step.
 */
package com.midevan.vkfastmessenger.messages;

import android.graphics.Bitmap;

import com.midevan.vkfastmessenger.application.SelectionState;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKPhotoArray;

import java.util.List;

class PhotoUploadListener extends VKRequestListener {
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
    public void onError(VKError error) {
        super.onError(error);
        sender.owner.handleError(error, callbacks);
        // On failure the bitmap is recycled and no id is added to the shared list.
        bitmap.recycle();
    }

    @Override
    public void onComplete(VKResponse response) {
        VKPhotoArray photos = (VKPhotoArray) response.parsedModel;
        // Only the first photo of the reply is used.
        photoIds.add(photos.get(0).id);

        bitmap.recycle();
        // Send the message once every selected attachment has been uploaded
        if (photoIds.size() == selection.getSelectedAttachments().size()) {
            onAllUploaded.run();
        }
    }
}
