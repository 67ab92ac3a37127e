/*
 * Stand-in for the VK Android SDK's entry to the API method groups: no registry serves the SDK
 * under the names the app calls. a() users, b() friends, c() messages, a(image) the messages
 * photo upload.
 */
package com.vk.sdk.api;

import com.vk.sdk.api.b.FriendsMethods;
import com.vk.sdk.api.b.UsersMethods;
import com.vk.sdk.api.photo.MessagesPhotoUploadRequest;
import com.vk.sdk.api.photo.VKUploadImage;

public class a_2 {
    public static UsersMethods a() {
        return new UsersMethods();
    }

    public static FriendsMethods b() {
        return new FriendsMethods();
    }

    public static com.vk.sdk.api.b.c c() {
        return new com.vk.sdk.api.b.c();
    }

    public static f a(VKUploadImage image) {
        return new MessagesPhotoUploadRequest(image);
    }
}
