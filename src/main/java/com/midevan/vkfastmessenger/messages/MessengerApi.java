package com.midevan.vkfastmessenger.messages;

import java.util.List;
import java.util.Set;

/**
 * Operations that take Callbacks report their outcome through those callbacks rather than through
 * a return value.
 */
public interface MessengerApi {
    MessengerState getState();

    User getUser(int id);

    void loadUser(int id, Callbacks callback);

    void searchUsers(int offset, String query, Callbacks callback);

    void loadUsers(Callbacks callback);

    void addUser(User user);

    void setSearchQuery(String query);

    void startSearch(String query, Callbacks callback);

    /**
     * Ids are passed here as strings, unlike the int ids used by getUser and loadUser.
     */
    void loadUsersByIds(Set<String> notLoadedFriendsIds, Callbacks callback);

    List<User> getSearchResults();

    void loadDialogsPage(int offset, Callbacks callback);

    void refreshDialogs(Callbacks callback);

    List<Dialog> getDialogs();

    void loadMessagesPage(int offset, Callbacks callback);

    void refreshMessages(Callbacks callback);

    void clearSearch();

    void loadOnlineStatus(Callbacks callback);

    List<Message> getForwardedMessages();

    void loadForwardedMessages(Callbacks callback);

    void resetUnreadChecks();

    void startUnreadChecks(Callbacks callback);

    void stopUnreadChecks();

    void startOnlineChecks(Callbacks callback);

    List<Message> getSelectedMessages();

    void loadSelectedMessages(Callbacks callback);

    int getUnreadCount();

    void loadUnreadCount(Callbacks callback);

    void goOnline();

    void setOnline(Callbacks callback);

    void markAllRead();

    List<Dialog> getSelectedDialogs();

    void selectAllDialogs();

    void deselectAllDialogs();

    void saveState();

    void restoreState();

    Participant getParticipant();

}
