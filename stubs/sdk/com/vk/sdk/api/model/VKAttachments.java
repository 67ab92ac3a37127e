/*
 * Stand-in for the VK Android SDK's attachment list: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 * Each element {"type": T, T: {...}} becomes the model for T; other types are skipped.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKAttachments extends VKList<VKAttachments.VKApiAttachment> {

    /** Base of every attachment model. */
    public abstract static class VKApiAttachment {
    }

    VKAttachments(JSONArray attachments) {
        for (int n = 0; attachments != null && n < attachments.length(); n++) {
            JSONObject item = attachments.optJSONObject(n);
            String type = item == null ? "" : JsonFields.str(item, "type");
            JSONObject o = item == null ? null : item.optJSONObject(type);
            if (o == null) {
                continue;
            }
            // The SDK's VKAttachments also parses note, poll, page, album and posted_photo, which
            // are skipped here.
            switch (type) {
                case "photo": add(new VKApiPhoto(o)); break;
                case "video": add(new VKApiVideo(o)); break;
                case "audio": add(new VKApiAudio(o)); break;
                case "doc": add(new VKApiDocument(o)); break;
                case "wall": add(new VKApiPost(o)); break;
                case "link": add(new VKApiLink(o)); break;
                case "sticker": add(new VKApiSticker(o)); break;
                default: break;
            }
        }
    }
}
