package com.midevan.vkfastmessenger.messages;

/**
 * Presence of a user; User.isOnline treats both online values as online.
 */
public enum OnlineStatus {
    Offline,
    Online,
    OnlineMobile,
}
