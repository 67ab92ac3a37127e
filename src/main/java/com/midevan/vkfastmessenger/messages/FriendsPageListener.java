package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

class FriendsPageListener extends k {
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
    public void a(c error) {
        super.a(error);
        owner.owner.handleError(error, callbacks);
    }

    @Override
    public void a(l response) {
        super.a(response);

        MessagesModel.logCompleteRequest("mRequestFullListOfFriends");
        VKList<VKApiUserFull> fullListOfFriends = (VKList<VKApiUserFull>) response.d;

        // Appends every returned user without checking for ids already in the shared list.
        for (VKApiUserFull vkFullUser : fullListOfFriends) {
            User m = new User();
            m.id = vkFullUser.a;
            m.visible = true;
            m.firstName = vkFullUser.d;
            m.lastName = vkFullUser.e;
            m.photo = vkFullUser.h;
            m.photoBig = vkFullUser.i;
            owner.friends.add(m);
        }

        int itemsPerPage = 100;
        // Counts the whole shared list, so entries present before the first page also count.
        // Paging stops when the count is short of offset + 100, e.g. 250 after offset 200 is under
        // 300.
        if (owner.friends.size() < offset + itemsPerPage) {
            callbacks.getOnSuccess().run();

        } else {
            owner.loadFriendsPage(offset + itemsPerPage, callbacks);
        }
    }
}
