/*
 * Declares what screens use from the messaging model. Cached users, friends, dialogs and messages
 * are read through getters. Loading, searching, sending and deleting take a Callbacks argument
 * that reports the outcome. initialize, release, pauseUpdates, stopHistoryUpdates and
 * stopBackgroundTasks manage the model's lifetime and its background work.
 */
package com.midevan.vkfastmessenger.messages;

import java.util.List;
import java.util.Set;

public interface MessengerApi {
    User getCurrentUser();

    User getUser(int id);

    /**
     * Overload of loadDialogs that also takes the number of dialogs currently visible.
     */
    void loadDialogs(int visibleCount, Callbacks callback);

    void loadUsersPage(int offset, String query, Callbacks callback);

    void loadCurrentUser(Callbacks callback);

    void cacheUser(User user);

    void registerGcmToken(String token);

    void searchUsers(String query, Callbacks callback);

    /**
     * Ids are the int user ids that getUser takes, boxed as Integer.
     */
    void loadUsersByIds(Set<Integer> notLoadedFriendsIds, Callbacks callback);

    List<User> getFriends();

    void reloadMessages(int offset, Callbacks callback);

    void loadFriends(Callbacks callback);

    List<User> getOnlineFriends();

    void loadMessages(int offset, Callbacks callback);

    void updateFriends(Callbacks callback);

    void clearFriends();

    void loadDialogs(Callbacks callback);

    List<Dialog> getDialogs();

    void loadNewMessages(Callbacks callback);

    void resetDialogs();

    void refreshMessages(Callbacks callback);

    void pauseUpdates();

    void updateHistory(Callbacks callback);

    List<Message> getMessages();

    void sendMessage(Callbacks callback);

    int getCurrentPeerId();

    void deleteSelectedMessages(Callbacks callback);

    void clearMessages();

    void checkNewMessages(Callbacks callback);

    void stopHistoryUpdates();

    List<User> getUsers();

    void clearUsers();

    void initialize();

    void release();

    void stopBackgroundTasks();

    /**
     * Returns a Participant, which holds the newest incoming message and its sender.
     */
    Participant getLastUpdate();

}
