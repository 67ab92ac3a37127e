/*
 * Pages the dialog list from the VK API into the shared MessageState.pendingMessages, 30 per
 * request, with the list's current size as the offset. loadDialogs sends the request, and
 * DialogsRequestListener hands the reply to handleResponse. That method turns each item into a
 * Dialog, gathers the sender ids and asks the model to load those users. MergeUsersRunnable then
 * swaps the users into the dialogs, runs the caller's callbacks and clears loading, the flag
 * loadMoreIfNeeded checks before starting another page.
 */
package com.midevan.vkfastmessenger.messages;

import com.midevan.vkfastmessenger.R;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DialogsLoader {
    final MessagesModel owner;
    /**
     * Shared list that grows by one page per load; its size is both the next offset and the
     * threshold loadMoreIfNeeded compares against.
     */
    final List dialogs;
    boolean loading;

    public DialogsLoader(MessagesModel owner) {
        this.loading = false;
        this.owner = owner;
        this.dialogs = MessageState.pendingMessages;
    }

    /**
     * Any JSONException, including a key missing from one item, ends the page: dialogs already
     * added stay in the list, no user load is made, onError runs if set and loading is reset.
     */
    void handleResponse(VKResponse response, final Callbacks callbacks) {
        try {
            parseDialogs(response, callbacks);
        } catch (JSONException e1) {
            if (callbacks.getOnError() != null) {
                callbacks.getOnError().run();
            }
            loading = false;
            e1.printStackTrace();
        }
    }

    private void loadUsers(Set userIds, final Callbacks callbacks) {
        Callbacks c = new Callbacks();
        c.setOnSuccess(new MergeUsersRunnable(this, callbacks));

        owner.loadUsersByIds(userIds, c);
    }

    private void parseDialogs(VKResponse response, final Callbacks callbacks) throws JSONException {
        Dialog dialog;
        Set userIds = new HashSet();

        JSONObject jsonResponse = response.json.getJSONObject("response");
        JSONArray items = jsonResponse.getJSONArray("items");
        // An empty items array is reported through onError, not onSuccess, and leaves the list
        // unchanged.
        if (items.length() == 0) {
            if (callbacks.getOnError() != null) {
                callbacks.getOnError().run();
            }

            loading = false;
        } else {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = (JSONObject) items.get(i);
                JSONObject jsonMessage = item.getJSONObject("message");
                dialog = new Dialog();
                // The sender id is parked in the placeholder lastMessage; MergeUsersRunnable later
                // replaces it with the stored User of that id.
                dialog.lastMessage.id = jsonMessage.getInt("user_id");

                // A null chat_id leaves chatId at 0; otherwise the first of photo_100, photo_200
                // and photo_50 that is present goes into chatTitle, and none of them leaves it
                // unset.
                if (jsonMessage.isNull("chat_id")) {
                    dialog.chatId = 0;
                } else {
                    dialog.chatId = jsonMessage.getInt("chat_id");

                    if (jsonMessage.has("photo_100")) {
                        dialog.chatTitle = jsonMessage.getString("photo_100");
                    } else if (jsonMessage.has("photo_200")) {
                        dialog.chatTitle = jsonMessage.getString("photo_200");
                    } else if (jsonMessage.has("photo_50")) {
                        dialog.chatTitle = jsonMessage.getString("photo_50");
                    }
                }

                userIds.add(dialog.lastMessage.id);

                String title = jsonMessage.getString("title");
                // A title of exactly " ... " becomes a null subtitle; for dialogs where isChat()
                // is false, MergeUsersRunnable later overwrites subtitle with the user's name.
                if (title.equals(" ... ")) {
                    title = null;
                }
                dialog.subtitle = title;
                dialog.title = jsonMessage.getString("body");
                // unread is true when out is nonzero, and replied, below, is true when read_state
                // is nonzero.
                dialog.unread = jsonMessage.getInt("out") != 0;

                long date = jsonMessage.getLong("date");
                // date is a long, so the product is computed in long arithmetic; seconds become
                // milliseconds, e.g. 90 becomes 90000.
                dialog.date = new Date(date * 1000);

                // An action message shows the system-action string; otherwise an empty body falls
                // back to the attachment pointer, then the forwarded-message pointer, and stays
                // empty if neither field is set.
                if (jsonMessage.has("action")) {
                    dialog.title = owner.getContext().getResources().getString(R.string.dialogs_message_system_action);
                } else if (dialog.title.isEmpty()) {
                    if (!jsonMessage.isNull("attachments")) {
                        dialog.title = owner.getContext().getResources().getString(R.string.dialogs_attachment_pointer);
                    } else if (!jsonMessage.isNull("fwd_messages")) {
                        dialog.title = owner.getContext().getResources().getString(R.string.dialogs_forwarded_message_pointer);
                    }
                }

                dialog.replied = jsonMessage.getInt("read_state") != 0;

                dialogs.add(dialog);
            }

            // One user request per page; the HashSet drops repeated sender ids.
            loadUsers(userIds, callbacks);
        }
    }

    /**
     * With 30 dialogs loaded and 30 visible items a new page starts; with 25 visible nothing
     * happens. onStart runs before the request.
     */
    public void loadMoreIfNeeded(int visibleItemsCount, final Callbacks callbacks) {
        if (!loading && visibleItemsCount >= dialogs.size()) {
            if (callbacks.getOnStart() != null) {
                callbacks.getOnStart().run();
            }

            loadDialogs(callbacks);
        }
    }

    /**
     * Sets loading without checking it; loadMoreIfNeeded is the entry point that checks the flag
     * first.
     */
    public void loadDialogs(final Callbacks callbacks) {
        loading = true;

        final int count = 30;
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("count", count);

        int currentOffset = dialogs.size();
        if (currentOffset > 0) {
            requestParams.put("offset", currentOffset);
        }

        MessagesModel.logStartRequest("requestDialogs");
        VKRequest request = VKApi.messages().getDialogs(new VKParameters(requestParams));
        owner.throttle();
        request.executeWithListener(new DialogsRequestListener(this, callbacks));
    }
}
