/*
 * Stand-in for the VK Android SDK's entry to the API method groups (VKApi): the served SDK talks
 * only to VK's own servers, which cannot be reached here.
 */
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiFriends;
import com.vk.sdk.api.methods.VKApiMessages;
import com.vk.sdk.api.methods.VKApiUsers;
import com.vk.sdk.api.photo.MessagesPhotoUploadRequest;
import com.vk.sdk.api.photo.VKUploadImage;

/**
 * The SDK's wall, photos, groups and other method groups are missing here.
 */
public class VKApi {
    public static VKApiUsers users() {
        return new VKApiUsers();
    }

    public static VKApiFriends friends() {
        return new VKApiFriends();
    }

    public static VKApiMessages messages() {
        return new VKApiMessages();
    }

    public static VKRequest uploadMessagesPhotoRequest(VKUploadImage image) {
        return new MessagesPhotoUploadRequest(image);
    }
}
