/*
 * Fetches the friend list 100 users per request into the shared MessageState.messages, with
 * FriendsPageListener requesting each following page, and refreshes online status in pages through
 * OnlineFriendsPageListener. getFriends and getOnlineFriends read that shared list and return new
 * lists sorted by first name.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FriendsLoader {
    final MessagesModel owner;
    /**
     * Same list object that MissingUsersLoader and MergeUsersRunnable search for users, so pages
     * added here are visible to them.
     */
    final List friends;
    private NameComparator nameComparator;

    public FriendsLoader(MessagesModel owner) {
        this.nameComparator = new NameComparator();
        this.owner = owner;
        this.friends = MessageState.messages;
    }

    final void loadFriendsPage(int currentOffset, final Callbacks callbacks) {
        MessagesModel.logStartRequest("mRequestFullListOfFriends");
        VKParameters requestParams = new VKParameters();
        requestParams.put("user_id", MessageState.session.id);
        requestParams.put("count", 100);
        requestParams.put("offset", currentOffset);
        requestParams.put("fields", "id,first_name,last_name,photo_50,photo_100");

        VKRequest request = VKApi.friends().get(requestParams);

        owner.throttle();
        request.executeWithListener(new FriendsPageListener(this, currentOffset, callbacks));
    }

    final void loadOnlineFriendsPage(int currentOffset, final Callbacks callbacks) {
        VKParameters requestParams = new VKParameters();
        requestParams.put("user_id", MessageState.session.id);
        requestParams.put("count", 100);
        requestParams.put("offset", currentOffset);
        requestParams.put("online_mobile", 1);

        VKRequest request = VKApi.friends().getOnline(requestParams);

        owner.throttle();
        request.executeWithListener(new OnlineFriendsPageListener(this, currentOffset, callbacks));
    }

    /**
     * Builds a new list of visible users, so sorting never reorders the shared list.
     */
    public List getFriends() {
        List result = new ArrayList();
        for (User user : (List<User>) friends) {
            if (user.visible) {
                result.add(user);
            }
        }
        Collections.sort(result, nameComparator);
        return result;
    }

    /**
     * Starts at offset 0 without clearing friends; pages are appended to whatever the list already
     * holds.
     */
    public void loadFriends(final Callbacks callbacks) {
        loadFriendsPage(0, callbacks);
    }

    /**
     * Reads the statuses last written by OnlineFriendsPageListener; it does not request them.
     */
    public List getOnlineFriends() {
        List result = new ArrayList();
        for (User user : (List<User>) friends) {
            if (user.isOnline()) {
                result.add(user);
            }
        }
        Collections.sort(result, nameComparator);
        return result;
    }

    public void loadOnlineFriends(final Callbacks callbacks) {
        loadOnlineFriendsPage(0, callbacks);
    }
}
