/*
 * Applies one page of the online-friends reply to the statuses of users already in the loader's
 * shared list, then either requests the next page or finishes through onSuccess. Ids in the reply
 * that match no stored user are ignored.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnlineFriendsPageListener extends VKRequestListener {
    final FriendsLoader owner;
    final int offset;
    final Callbacks callbacks;

    OnlineFriendsPageListener(FriendsLoader owner, int offset, final Callbacks callbacks) {
        super();

        this.owner = owner;
        this.offset = offset;
        this.callbacks = callbacks;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        owner.owner.handleError(error, callbacks);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);

        // The first page resets every status to Offline, so friends missing from this check do
        // not keep an older online state; later pages add to what the earlier ones set.
        if (offset == 0) {
            for (User user : (List<User>) owner.friends) {
                user.status = OnlineStatus.Offline;
            }
        }

        try {
            JSONObject jsonFriendsArray = response.json.getJSONObject("response");

            JSONArray jsonFriendsOnlineArray = jsonFriendsArray.getJSONArray("online");
            for (int i = 0; i < jsonFriendsOnlineArray.length(); i++) {
                int id = (int) jsonFriendsOnlineArray.get(i);
                for (User user : (List<User>) owner.friends) {
                    if (id == user.id) {
                        user.status = OnlineStatus.Online;
                    }
                }
            }

            // Ids in online_mobile are applied after online, so a user in both arrays ends as
            // OnlineMobile.
            JSONArray jsonFriendsOnlineMobileArray = jsonFriendsArray.getJSONArray("online_mobile");
            for (int i = 0; i < jsonFriendsOnlineMobileArray.length(); i++) {
                int id = (int) jsonFriendsOnlineMobileArray.get(i);
                for (User user : (List<User>) owner.friends) {
                    if (id == user.id) {
                        user.status = OnlineStatus.OnlineMobile;
                    }
                }
            }
        } catch (JSONException e) {
            // A missing array or bad value stops the update midway; the statuses set so far stay,
            // and paging still proceeds.
            e.printStackTrace();
        }

        // Paging stops on the number of online users in the whole list: at offset 0, 100 online
        // requests offset 100, while 40 online is below 100 and onSuccess runs.
        int count = 0;
        for (User user : (List<User>) owner.friends) {
            if (user.isOnline()) {
                count++;
            }
        }

        int itemsPerPage = 100;
        if (count < offset + itemsPerPage) {
            callbacks.getOnSuccess().run();

        } else {
            owner.loadOnlineFriendsPage(offset + itemsPerPage, callbacks);
        }
    }
}
