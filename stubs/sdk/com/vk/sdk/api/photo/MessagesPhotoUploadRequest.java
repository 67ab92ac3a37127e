/*
 * Part of the VK Android SDK stand-in (the served SDK talks only to VK's own servers, which cannot
 * be reached here): the messages photo upload, three steps against the server stand-in: get the
 * upload URL, POST the JPEG (multipart field "photo"), save the photo. Yields a VKPhotoArray.
 */
package com.vk.sdk.api.photo;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.StandInHttp;
import com.vk.sdk.api.ModelParser;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

public class MessagesPhotoUploadRequest extends VKRequest {
    private final VKUploadImage image;

    public MessagesPhotoUploadRequest(VKUploadImage image) {
        super("photos.saveMessagesPhoto");
        this.image = image;
    }

    @Override
    protected Object perform() {
        Object server = exchange(new VKRequest("photos.getMessagesUploadServer"));
        if (!(server instanceof VKResponse)) {
            return server;
        }
        VKParameters saved = new VKParameters();
        try {
            String uploadUrl = ((VKResponse) server).json.getJSONObject("response").getString("upload_url");
            String boundary = "vk-stand-in-" + System.nanoTime();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"file.jpg\""
                    + "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            body.write(image.jpeg);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            String url = new URL(new URL(VKSdk.apiUrl()), uploadUrl).toString();
            JSONObject uploaded = new JSONObject(StandInHttp.exchange(url,
                    "multipart/form-data; boundary=" + boundary, body.toByteArray()));
            if (uploaded.has("error")) {
                return failure(this, VKError.VK_REQUEST_HTTP_FAILED, "upload refused: " + uploaded.get("error"));
            }
            saved.put("server", uploaded.get("server"));
            saved.put("photo", uploaded.get("photo"));
            saved.put("hash", uploaded.get("hash"));
        } catch (IOException e) {
            return failure(this, VKError.VK_REQUEST_HTTP_FAILED, e.getMessage());
        } catch (JSONException e) {
            return failure(this, VKError.VK_JSON_FAILED, e.toString());
        }
        return exchange(new VKRequest("photos.saveMessagesPhoto", saved)
                .setResponseParser(new ModelParser(ModelParser.PHOTOS)));
    }
}
