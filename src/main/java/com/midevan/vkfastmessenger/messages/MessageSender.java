/*
 * Sends the composed message, registers the device token and deletes selected messages, each
 * request going through the model's throttle. For a send, each selected bitmap is uploaded first;
 * the PhotoUploadListeners fill one shared id list and the upload that completes it runs
 * SendAfterUploadRunnable, whose SendMessageListener reloads the history.
 */
package com.midevan.vkfastmessenger.messages;

import android.graphics.Bitmap;
import android.provider.Settings;

import com.midevan.vkfastmessenger.application.SelectionState;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class MessageSender {
    final MessagesModel owner;

    public MessageSender(MessagesModel owner) {
        this.owner = owner;
    }

    public void sendMessage(final Callbacks callbacks) {
        // Selection mode serves as a busy flag: it is set true below and set false by
        // SendMessageListener, so a send while one is running, or with nothing selected, returns
        // at once.
        if (SelectionState.getInstance().isSelectionMode() || !SelectionState.getInstance().hasSelection()) {
            return;
        }

        final SelectionState selection = SelectionState.getInstance();
        selection.setSelectionMode(true);

        // Shared by every upload listener and the send step; it stays empty when there are no
        // attachments.
        final List uploadedPhotoIds = new ArrayList();
        final Runnable sendMessage = new SendAfterUploadRunnable(this, uploadedPhotoIds, callbacks);

        MessagesModel.logStartRequest("requestSendMessage");

        if (selection.getSelectedAttachments().size() == 0) {
            sendMessage.run();
        } else {
            List<Bitmap> bitmaps = selection.getSelectedAttachments();
            for (Bitmap bitmap : bitmaps) {
                // Each bitmap is encoded as JPEG at quality 0.5 and uploaded in its own throttled
                // request.
                VKUploadImage vkImage = new VKUploadImage(bitmap, VKImageParameters.jpgImage(0.5f));

                VKRequest request = VKApi.uploadMessagesPhotoRequest(vkImage);
                owner.throttle();
                request.executeWithListener(new PhotoUploadListener(this, uploadedPhotoIds, bitmap, selection, sendMessage, callbacks));
            }
        }
    }

    public void registerDevice(String token) {
        String androidID = Settings.Secure.getString(owner.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        VKParameters requestParams = new VKParameters();
        requestParams.put("token", token);
        requestParams.put("device_model", "android");
        requestParams.put("device_id", androidID);
        requestParams.put("system_version", "22");
        requestParams.put("sandbox", "0");
        requestParams.put("settings", "{\"msg\":\"on\", \"chat\":\"on\"}");

        MessagesModel.logCompleteRequest("registerDevice");

        VKRequest request = new VKRequest("account.registerDevice", requestParams);
        owner.throttle();
        // executeSyncWithListener runs the request on the calling thread, which waits for the
        // reply.
        request.executeSyncWithListener(new RegisterDeviceListener(this));
    }

    /**
     * Joins the ids of selected history messages with commas, e.g. selected ids 5 and 9 give
     * "5,9"; with none selected onSuccess runs at once and no request is sent.
     */
    public void deleteSelectedMessages(final Callbacks callbacks) {
        String mids = "";
        for (Message m : (List<Message>) MessageState.historyMessages) {
            if (m.isSelected()) {
                if (!mids.isEmpty()) {
                    mids += ",";
                }

                mids += m.getId();
            }
        }

        if (mids.isEmpty()) {
            callbacks.getOnSuccess().run();
        } else {
            VKRequest request = new MessageRequests(Objects.requireNonNull(owner)).deleteMessages(mids);
            owner.throttle();
            request.executeWithListener(new MarkReadListener(this, callbacks));
        }
    }
}
