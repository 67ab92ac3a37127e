/*
 * Looks up users in the shared MessageState.messages list and fetches from the VK API those whose
 * ids it lacks; findUser and fillUser read the list, loadMissingUsers decides what to request, and
 * UsersRequestCallback handles the reply.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MissingUsersLoader {
    final MessagesModel owner;
    final List friends;

    public MissingUsersLoader(MessagesModel owner) {
        this.owner = owner;
        this.friends = MessageState.messages;
    }

    private void requestUsers(String mids, final Callbacks callbacks) {
        MessagesModel.logStartRequest("requestUsersIfNeeded");

        final Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("fields", "id,first_name,last_name,photo_50,photo_100");
        requestParams.put("user_ids", mids);

        VKRequest request = VKApi.users().get(new VKParameters(requestParams));

        owner.throttle();
        request.executeWithListener(new UsersRequestCallback(this, callbacks));
    }

    /**
     * Linear scan returning the first user with the id, or null when none matches.
     */
    public User findUser(int id) {
        for (User u : (List<User>) friends) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public void fillUser(User m) {
        // A user is filled only when it has no first name and the list holds a match; otherwise it
        // is left unchanged.
        if (!m.hasNoFirstName()) {
            return;
        }

        User mUser = findUser(m.id);
        if (mUser != null) {
            m.firstName = mUser.firstName;
            m.lastName = mUser.lastName;
            m.photo = mUser.photo;
            m.photoBig = mUser.photoBig;
        }
    }

    public void loadMissingUsers(Set uids, final Callbacks callbacks) {
        // A null or empty set succeeds at once without a request.
        if (uids == null || uids.isEmpty()) {
            callbacks.getOnSuccess().run();
            return;
        }

        String mids = "";

        // For uids {3, 7} with user 3 already stored, mids becomes "7"; if all are stored
        // onSuccess runs with no request. The id order follows the set's iteration order.
        for (int uid : (Set<Integer>) uids) {
            boolean found = false;
            for (User m : (List<User>) friends) {
                if (uid == m.id) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                if (!mids.isEmpty()) {
                    mids += ",";
                }
                mids += uid;
            }
        }

        if (mids.isEmpty()) {
            callbacks.getOnSuccess().run();
        } else {
            requestUsers(mids, callbacks);
        }
    }
}
