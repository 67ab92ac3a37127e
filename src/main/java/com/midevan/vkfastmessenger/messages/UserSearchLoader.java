package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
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
            VKParameters searchParams = new VKParameters();
            searchParams.put("q", query);
            searchParams.put("offset", users.size());
            searchParams.put("count", 50);
            searchParams.put("fields", "id,first_name,last_name,photo_50,photo_100");

            VKRequest request = VKApi.users().search(searchParams);

            owner.throttle();
            request.executeWithListener(new UserSearchCallback(this, callback));
        }
    }


    void addSearchResults(VKResponse response, Callbacks callback) {
        MessagesModel.logCompleteRequest("requestUsersInSearchIfNeeded");
        VKList<VKApiUserFull> vkApiUserFullList = (VKList<VKApiUserFull>) response.parsedModel;
        User m;
        for (VKApiUserFull vkApiUser : vkApiUserFullList) {
            m = new User();
            m.id = vkApiUser.id;
            m.visible = true;
            m.firstName = vkApiUser.first_name;
            m.lastName = vkApiUser.last_name;
            m.photo = vkApiUser.photo_50;
            m.photoBig = vkApiUser.photo_100;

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
