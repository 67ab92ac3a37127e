/*
 * Part of the VK Android SDK stand-in (the served SDK talks only to VK's own servers, which cannot
 * be reached here): the parser that builds the model a method group's request yields.
 */
package com.vk.sdk.api;

import com.vk.sdk.api.model.VKApiGetMessagesResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKPhotoArray;

import org.json.JSONObject;

public class ModelParser extends VKParser {
    public static final int USERS = 0;
    public static final int MESSAGES = 1;
    public static final int PHOTOS = 2;
    private final int kind;

    public ModelParser(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createModel(JSONObject json) {
        if (kind == USERS) {
            return VKApiUserFull.list(json);
        }
        return kind == MESSAGES ? new VKApiGetMessagesResponse(json) : new VKPhotoArray(json);
    }
}
