/*
 * Facade behind the MessengerApi interface. The constructor resets the shared MessageState lists
 * and creates one loader of each kind, and each interface method forwards to a loader or reads or
 * clears a MessageState list. Loaders call back into it for error handling, user loading, logging
 * and the request throttle. Each construction replaces the static lists and Message.app, so this
 * state is held per process rather than per instance.
 */
package com.midevan.vkfastmessenger.messages;

import android.content.Context;

import com.midevan.vkfastmessenger.AppLog;
import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.application.AnalyticsTracker;
import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessagesModel implements MessengerApi {
    /**
     * Taken from the application singleton and handed out through getContext.
     */
    private final Context context = VKFMApplication.getInstance();
    private FriendsLoader friendsLoader;
    private MissingUsersLoader missingUsersLoader;
    private UserSearchLoader userSearchLoader;
    private MessageSender messageSender;
    private DialogMessagesLoader dialogPager;
    private DialogsLoader dialogsLoader;
    private LastIncomeLoader lastIncomeLoader;
    private MyProfileLoader myProfileLoader;
    private BackgroundChecker stateHelper;
    /**
     * The lists must exist before the loaders are built, since DialogMessagesLoader captures
     * historyMessages in its constructor.
     */
    public MessagesModel() {
        Message.app = this;
        MessageState.session = new User();
        MessageState.messages = new ArrayList<>();
        MessageState.pendingMessages = new ArrayList<>();
        MessageState.historyMessages = new ArrayList<>();
        MessageState.conversations= new ArrayList<>();
        MessageState.lastIncomeMessage = new Participant();
        if (myProfileLoader == null) myProfileLoader = new MyProfileLoader(this);
        if (friendsLoader == null) friendsLoader = new FriendsLoader(this);
        if (missingUsersLoader == null) missingUsersLoader = new MissingUsersLoader(this);
        if (dialogsLoader == null) dialogsLoader = new DialogsLoader(this);
        if (dialogPager == null)          dialogPager = new DialogMessagesLoader(this);
        if (userSearchLoader == null) userSearchLoader = new UserSearchLoader(this);
        if (messageSender == null) messageSender = new MessageSender(this);
        if (lastIncomeLoader == null) lastIncomeLoader = new LastIncomeLoader(this);
        if (stateHelper == null)                    stateHelper = new BackgroundChecker(this);
    }



    // Helper ////////////////////////////////////////////////////////////////////////////////////////////////////////
    static void logRequest(String message) {
        // All request logging goes through AppLog.logVkManager, with a start, complete or error
        // prefix added by the helpers below.
        AppLog.logVkManager(message);
    }
    static void logStartRequest(String message) {
        logRequest("start request " + message);
    }
    static void logCompleteRequest(String message) {
        logRequest("complete request " + message);
    }
    static void logErrorRequest(String message) {
        logRequest("error request " + message);
    }

    @Override public User getCurrentUser() {
        return MessageState.session;
    }
    @Override
    public User getUser(int userId) {
        return missingUsersLoader.findUser(userId);
    }
    @Override
    public void loadDialogs(int visibleCount, Callbacks callback) {
        dialogsLoader.loadMoreIfNeeded(visibleCount, callback);
    }
    @Override
    public void loadUsersPage(int offset, String query, Callbacks callback) {
        userSearchLoader.loadPage(offset, query, callback);
    }
    @Override
    public void loadCurrentUser(Callbacks callback) {
        myProfileLoader.loadMyProfile(callback);
    }
    @Override
    public void cacheUser(User user) {
        missingUsersLoader.fillUser(user);
    }

    /**
     * Shared failure path for loaders. When the network is available, it reports the error to
     * analytics and shows a toast; each null check guards the next dereference, e.g. a null
     * apiError stops before request is read. Without a network both are skipped. onFinish runs in
     * either case whenever it is set.
     */
    void handleError(VKError error, Callbacks callback) {
        if (VKFMApplication.isNetworkAvailable()) {
            String analyticsMessage = "VKError - ";
            if (error == null) {
                analyticsMessage += "[error == null]";
            } else if (error.apiError == null) {
                analyticsMessage += "[error.apiError == null];" + " Error message: " + error.toString();
            } else if (error.apiError.request == null) {
                analyticsMessage += "[error.apiError.request == null];" + " Error message: " + error.toString();
            } else {
                analyticsMessage += "Request: " + error.apiError.request.methodName + ";" + " Error message: " + error.toString();
            }
            AnalyticsTracker.trackError(analyticsMessage);
            if (error == null) {
                VKFMApplication.showToast(VKFMApplication.getAppResources().getString(R.string.unknown_network_error));
            } else {
                VKFMApplication.showToast(VKFMApplication.getAppResources().getString(R.string.network_error) + " " + error.toString());
            }
        }
        if (callback != null && callback.getOnFinish() != null) {
            callback.getOnFinish().run();
        }
    }
    @Override
    public void registerGcmToken(String token) {
        messageSender.registerDevice(token);
    }

    @Override
    public void searchUsers(String query, Callbacks callback) {
        userSearchLoader.search(query, callback);
    }

    @Override
    public void loadUsersByIds(Set result, Callbacks callback) {
        missingUsersLoader.loadMissingUsers(result, callback);
    }

    @Override public List getFriends() {
        return friendsLoader.getFriends();
    }
    @Override
    public void reloadMessages(int size, Callbacks callback) {
        dialogPager.loadDialogMessages(size, callback);
    }
    @Override
    public void loadFriends(Callbacks callback) {
        friendsLoader.loadFriends(callback);
    }
    @Override
    public List getOnlineFriends() {
        return friendsLoader.getOnlineFriends();
    }
    @Override
    public void loadMessages(int page, Callbacks callback) {
        // The page argument is the list position that loadMessagesIfNeeded compares with the
        // history size.
        dialogPager.loadMessagesIfNeeded(page, callback);
    }
    @Override
    public void updateFriends(Callbacks callback) {
        friendsLoader.loadOnlineFriends(callback);
    }
    @Override
    public void clearFriends() {
        MessageState.messages.clear();
    }
    @Override
    public void loadDialogs(Callbacks callback) {
        dialogsLoader.loadDialogs(callback);
    }
    /**
     * Dialogs are kept in MessageState.pendingMessages, the same list resetDialogs clears.
     */
    @Override public List getDialogs() {
        return MessageState.pendingMessages;
    }
    @Override
    public void loadNewMessages(Callbacks callback) {
        // The unread-dialogs check started here is cancelled by pauseUpdates, just as
        // updateHistory and stopHistoryUpdates pair up for unread messages.
        stateHelper.startUnreadDialogsCheck(callback);
    }
    @Override
    public void resetDialogs() {
        MessageState.pendingMessages.clear();
    }
    @Override
    public void refreshMessages(Callbacks callback) {
        dialogPager.loadUnreadMessages(callback);
    }
    @Override
    public void pauseUpdates() {
        stateHelper.cancelUnreadDialogsCheck();
    }
    @Override
    public void updateHistory(Callbacks callback) {
        stateHelper.startUnreadMessagesCheck(callback);
    }

    /**
     * The same list DialogMessagesLoader appends to.
     */
    @Override public List getMessages() {
        return MessageState.historyMessages;
    }
    @Override
    public void sendMessage(Callbacks callback) {
        messageSender.sendMessage(callback);
    }
    @Override
    public int getCurrentPeerId() {
        return dialogPager.getPeerId();
    }
    @Override
    public void deleteSelectedMessages(Callbacks callback) {
        messageSender.deleteSelectedMessages(callback);
    }
    @Override
    public void clearMessages() {
        MessageState.historyMessages.clear();
    }
    @Override
    public void checkNewMessages(Callbacks callback) {
        lastIncomeLoader.loadLastIncome(callback);
    }
    @Override
    public void stopHistoryUpdates() {
        stateHelper.cancelUnreadMessagesCheck();
    }

    /**
     * Users are held in MessageState.conversations, which clearUsers empties.
     */
    @Override public List getUsers() {
        return MessageState.conversations;
    }
    @Override
    public void clearUsers() {
        MessageState.conversations.clear();
    }
    @Override
    public void initialize() {
        // Pairs with release: this starts the online ping, and release calls goOffline.
        stateHelper.startOnlinePing();
    }
    @Override public void release() {
        stateHelper.goOffline();
    }
    @Override public void stopBackgroundTasks() {
        stateHelper.stopTasks();
    }
    @Override
    public Participant getLastUpdate() {
        return MessageState.lastIncomeMessage;
    }

    Context getContext() {
        return context;
    }


    /**
     * Blocks the calling thread for 100 ms while holding the model's lock, so concurrent callers
     * wait in turn and n simultaneous requests are spread over at least n times 100 ms. An
     * interrupt ends the sleep early and is printed.
     */
    synchronized void throttle() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
