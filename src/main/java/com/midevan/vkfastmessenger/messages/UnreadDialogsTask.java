/*
 * Polls the latest 30 dialogs every ten seconds while any tracked dialog is unread and not
 * replied. It marks a tracked dialog replied once a response item for it carries an outgoing
 * message that has been read. A mark sets callbackPending, and the loop runs the callback at the
 * top of its next pass, right after the request returns. When the loop ends because nothing unread
 * is left, onPostExecute runs the callback once more.
 */
package com.midevan.vkfastmessenger.messages;

import com.midevan.vkfastmessenger.AppLog;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UnreadDialogsTask extends BackgroundTask {

    final BackgroundChecker owner;

    protected UnreadDialogsTask(BackgroundChecker owner, Runnable callback) {
        super(owner, callback);
        this.owner = owner;
    }

    void handleUnreadResponse(VKResponse response){
        try {
            // The response is read as response.items, each item holding a message object. A
            // missing key throws JSONException, which stops processing of this response only.
            JSONArray dialogItems = response.json.getJSONObject("response").getJSONArray("items");
            for (int i = 0; i < dialogItems.length(); i++) {
                JSONObject object = ((JSONObject) dialogItems.get(i)).getJSONObject("message");

                // Outgoing message that has been read
                if ((object.getInt("read_state") == 1) && (object.getInt("out") == 1)){

                    for (int m = 0; m < owner.dialogs.size(); m++) {

                        Dialog dialog = owner.dialogs.get(m);

                        if ((dialog.unread) && (!dialog.replied)) {

                            int chat_id, user_id;
                            // isNull is true for a missing or null chat_id, so one-to-one messages
                            // count as chat 0.
                            chat_id = object.isNull("chat_id") ? 0 : object.getInt("chat_id");
                            user_id = object.getInt("user_id");

                            // Example: chat_id 0 with user_id 42 matches a dialog whose
                            // lastMessage.id is 42, while chat_id 7 matches only the dialog with
                            // chatId 7.
                            boolean messsageIsListed =
                                    ( chat_id > 0 && chat_id == dialog.chatId ) ||
                                            ( chat_id == 0 && user_id == dialog.lastMessage.id );

                            if (messsageIsListed) {
                                dialog.replied = true;
                                owner.dialogs.set(m, dialog);
                                callbackPending = true;
                                // Each response item marks at most one dialog.
                                break;
                            }
                        }

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected Void doCheckLoop(String... params) {

        // Besides a cancel, the loop ends once no dialog among the first 31 is unread and not
        // replied.
        while( !this.isCancelled() && owner.hasUnreadDialogs() ) {
            try {

                // Callback processor
                if(this.callbackPending){
                    this.callback.run();
                    this.callbackPending = false;
                }

                // Sleeping before each request keeps requests 10000 ms apart, the first one
                // included.
                Thread.sleep(1000 * 10);
                Map<String, Object> dialogsParams = new HashMap<>();
                dialogsParams.put("count", 30);
                VKApi.messages()
                        .getDialogs(new VKParameters(dialogsParams))
                        .executeSyncWithListener(new UnreadDialogsCallback(this));


                AppLog.logMain("CheckMyUnreadAmongDialogsTask doInBackground");

            } catch (InterruptedException e) {
                // An interrupt is only logged, and polling continues.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return doCheckLoop(params);
    }
}
