/*
 * Consumes one page of the full friend list, appending each user as a visible User to the loader's
 * shared list, then either asks for the next page or finishes through onSuccess; an error goes to
 * handleError and ends the paging.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

class FriendsPageListener extends VKRequestListener {
    final FriendsLoader owner;
    final int offset;
    final Callbacks callbacks;

    FriendsPageListener(FriendsLoader owner, int offset, final Callbacks callbacks) {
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

        MessagesModel.logCompleteRequest("mRequestFullListOfFriends");
        VKList<VKApiUserFull> fullListOfFriends = (VKList<VKApiUserFull>) response.parsedModel;

        for (VKApiUserFull vkFullUser : fullListOfFriends) {
            User m = new User();
            m.id = vkFullUser.id;
            m.visible = true;
            m.firstName = vkFullUser.first_name;
            m.lastName = vkFullUser.last_name;
            m.photo = vkFullUser.photo_50;
            m.photoBig = vkFullUser.photo_100;
            owner.friends.add(m);
        }

        int itemsPerPage = 100;
        // The check counts the whole shared list: at offset 0 a full page of 100 gives size 100,
        // not below 100, so offset 100 is requested; a page of 37 then gives 137, below 200, and
        // onSuccess runs.
        if (owner.friends.size() < offset + itemsPerPage) {
            callbacks.getOnSuccess().run();

        } else {
            owner.loadFriendsPage(offset + itemsPerPage, callbacks);
        }
    }
}
