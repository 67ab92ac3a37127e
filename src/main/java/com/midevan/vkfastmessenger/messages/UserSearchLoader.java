package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.a_2;
import com.vk.sdk.api.d;
import com.vk.sdk.api.f;
import com.vk.sdk.api.l;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import java.util.List;

/**
 * Loads user search results in pages of 50 into the shared MessageState.conversations list. The
 * searching flag keeps at most one page request in flight.
 */
class UserSearchLoader {

    final MessagesModel owner;
    private final List<User> users;

    boolean searching;
    /**
     * Counts the searches started, so an answer to an older search than the latest can be told.
     */
    int searches;

    public UserSearchLoader(MessagesModel owner) {
        this.owner = owner;
        // This list is shared with MessageState, so search() clears the list everyone else reads
        // too.
        users = MessageState.conversations;
    }

    public void search(String query, Callbacks callback) {
        users.clear();
        searching = false;
        searches++;
        loadPage(0, query, callback);
    }

    public void loadPage(int offset, String query, Callbacks callback) {
        // A page is requested only when no request is running and the offset is within 50 of the
        // loaded count. With 100 users loaded, offset 50 fetches and offset 49 is skipped.
        if (!searching && offset + 50 >= users.size()) {
            this.searching = true;
            if (callback.getOnStart() != null) {
                callback.getOnStart().run();
            }

            MessagesModel.logStartRequest("requestUsersInSearchIfNeeded");
            d searchParams = new d();
            searchParams.put("q", query);
            searchParams.put("offset", users.size());
            searchParams.put("count", 50);
            searchParams.put("fields", "id,first_name,last_name,photo_50,photo_100");

            f usersSearch = a_2.a().b(searchParams);

            owner.throttle();
            usersSearch.a(new UserSearchCallback(this, callback));
        }
    }


    void addSearchResults(l response, Callbacks callback) {
        MessagesModel.logCompleteRequest("requestUsersInSearchIfNeeded");
        VKList<VKApiUserFull> vkApiUserFullList = (VKList<VKApiUserFull>) response.d;
        User m;
        for (VKApiUserFull vkApiUser : vkApiUserFullList) {
            m = new User();
            m.id = vkApiUser.a;
            m.visible = true;
            m.firstName = vkApiUser.d;
            m.lastName = vkApiUser.e;
            m.photo = vkApiUser.h;
            m.photoBig = vkApiUser.i;

            users.add(m);
        }

        if (callback.getOnSuccess() != null) {
            callback.getOnSuccess().run();
        }

        // The flag is cleared only after onSuccess has run, so a loadPage call made from inside
        // that callback is ignored. A page short of 50 is the last one: the flag stays set until
        // the next search.
        searching = vkApiUserFullList.size() < 50;
    }

}
