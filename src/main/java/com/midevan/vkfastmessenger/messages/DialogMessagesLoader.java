/*
 * Pages through the message history of one peer and turns the server's reply into the app's
 * Message objects. loadDialogMessages sends a history request guarded by the loading flag, and
 * DialogMessagesCallback routes the reply to handleHistoryResponse. That method appends parsed
 * messages to the shared history list, then asks the model to load the senders and actors involved
 * before a FinishRunnable completes the caller's callback. Service messages are parsed from the
 * raw JSON because they carry an action field, while ordinary messages, their forwards and their
 * attachments come from the SDK model. loadUnreadMessages marks incoming unread history entries as
 * read on the server.
 */
package com.midevan.vkfastmessenger.messages;

import com.midevan.vkfastmessenger.AppLog;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiAudio;
import com.vk.sdk.api.model.VKApiDocument;
import com.vk.sdk.api.model.VKApiGetMessagesResponse;
import com.vk.sdk.api.model.VKApiLink;
import com.vk.sdk.api.model.VKApiMessage;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKApiPost;
import com.vk.sdk.api.model.VKApiSticker;
import com.vk.sdk.api.model.VKApiVideo;
import com.vk.sdk.api.model.VKAttachments;
import com.vk.sdk.api.model.VKList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DialogMessagesLoader {
    final MessagesModel model;
    /**
     * Same list object as MessageState.historyMessages, which MessagesModel creates before
     * building this loader, so appends here are what getMessages returns and what clearMessages
     * empties.
     */
    final List history;
    /**
     * True while a history request is in flight; loadDialogMessages ignores calls while it is set.
     */
    boolean loading = false;
    /**
     * Set when a page comes back empty; loadMessagesIfNeeded then stops requesting pages until a
     * direct loadDialogMessages call resets it.
     */
    private boolean endReached = false;
    private int peerId;

    public DialogMessagesLoader(MessagesModel messagesModel) {
        this.model = messagesModel;
        this.history = MessageState.historyMessages;
    }

    /**
     * Fills m in place, or a new Message when m is null; forwarded messages are parsed recursively
     * through addForwardedMessages, so nesting depth follows the server data.
     */
    private Message parseMessage(VKApiMessage message, Message m) {
        if (m == null) {
            m = new Message();
        }

        m.id = message.id;
        m.sender.id = message.user_id;
        m.out = message.out;
        m.title = message.title;
        m.text = message.body;
        // Seconds from the API become milliseconds for Date, e.g. 1500000000 s becomes
        // 1500000000000 ms.
        m.date = new Date(message.date * 1000L);
        m.read = message.read_state;

        addForwardedMessages(message, m);
        addAttachments(message.attachments, m.attachments);
        return m;
    }

    /**
     * Builds a service message from a raw JSON item that has an action field; a missing
     * action_text leaves empty text and a missing action_mid leaves actor id 0.
     */
    private Message parseAction(JSONObject json) throws JSONException {
        Message message = new Message();
        message.id = json.getInt("id");
        message.sender.id = json.getInt("user_id");
        message.date = new Date(json.getInt("date") * 1000);
        String actionType = json.getString("action");
        String actionText = "";
        if (json.has("action_text")) {
            actionText = json.getString("action_text");
        }

        int extra = 0;
        if (json.has("action_mid")) {
            extra = json.getInt("action_mid");
        }
        MessageAction action = new MessageAction();
        if (actionType.equals("chat_create")) {
            action.type = ChatAction.ChatCreated;
        } else if (actionType.equals("chat_title_update")) {
            action.type = ChatAction.ChatTitleUpdated;
        } else if (actionType.equals("chat_kick_user")) {
            // A kick whose target is the sender is a self-leave; clearing extra makes the actor id
            // 0, which handleHistoryResponse skips when collecting user ids.
            if (message.sender.id == extra) {
                action.type = ChatAction.ChatLeft;
                extra = 0;
            } else {
                action.type = ChatAction.ChatKickedUser;
            }
        } else if (actionType.equals("chat_invite_user")) {
            action.type = ChatAction.ChatInvitedUser;
        } else if (actionType.equals("chat_photo_update")) {
            action.type = ChatAction.ChatUpdatedPhoto;
        } else {
            // Unrecognized action strings still yield a message, with type None.
            action.type = ChatAction.None;
        }
        action.actor.id = extra;
        action.text = actionText;
        message.action = action;
        // Service messages count as read, so loadUnreadMessages never sends their ids.
        message.read = true;
        return message;
    }

    /**
     * Called from DialogMessagesCallback on success. Action items are first collected from the raw
     * JSON; then each SDK item is appended in server order, reusing the parsed action message when
     * the ids match (with its date taken from the SDK item) and parsing a normal message
     * otherwise.
     */
    void handleHistoryResponse(VKResponse res, final Callbacks callback) {
        VKApiGetMessagesResponse response = (VKApiGetMessagesResponse) res.parsedModel;
        VKList<VKApiMessage> items = response.items;
        // An empty page ends paging: endReached stops loadMessagesIfNeeded, and loading is
        // released here because no user lookup follows on this path.
        if (items.size() == 0) {
            endReached = true;
            callback.getOnSuccess().run();
            if (callback.getOnError() != null) {
                callback.getOnError().run();
            }
            loading = false;
        } else {
            Set userIds = new HashSet<>();
            List<Message> staleMessages = new ArrayList<>();
            // A JSON error is only printed; action items parsed before it are kept, and the
            // remaining items fall through to normal parsing below.
            try {
                JSONArray itemsJson = res.json.getJSONObject("response").getJSONArray("items");
                for (int i = 0; i < itemsJson.length(); i++) {
                    JSONObject item = (JSONObject) itemsJson.get(i);
                    if (item.has("action")) {
                        Message m = parseAction(item);
                        staleMessages.add(m);
                        userIds.add(m.sender.id);
                        // Actor id 0 means no second user, e.g. a self-leave or an action without
                        // action_mid.
                        if (m.action.actor.id > 0)
                            userIds.add(m.action.actor.id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < items.size(); i++) {
                VKApiMessage msg = items.get(i);
                boolean found = false;
                // Linear search for each item; pages are requested with count 50, so the nested
                // loop stays small.
                for (Message m : staleMessages) {
                    if (m.id == msg.id) {
                        m.date = new Date(msg.date * 1000L);
                        history.add(m);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    Message message = parseMessage(msg, null);
                    history.add(message);
                    userIds.add(message.sender.id);
                }
            }
            // FinishRunnable is the onSuccess of the user load, so the caller's callback is
            // completed from there rather than here, and loading is left set on this path.
            Callbacks prepareCallback = new Callbacks();
            prepareCallback.setOnSuccess(new FinishRunnable(this, callback));
            model.loadUsersByIds(userIds, prepareCallback);
        }
    }

    private void addAudio(VKApiAudio audio, List attachments) {
        Photo attachment = new Photo();
        attachment.caption = audio.artist;
        attachment.title = audio.title;
        attachment.duration = audio.duration;
        attachment.name = audio.url;
        attachments.add(attachment);
    }

    private void addDocument(VKApiDocument document, List attachments) {
        Document attachment = new Document();
        attachment.name = document.url;
        attachment.url = document.title;
        attachment.fileSize = document.size;
        if (!document.photo_130.isEmpty()) {
            attachment.extension = document.photo_130;
        } else if (!document.photo_100.isEmpty()) {
            attachment.extension = document.photo_100;
        }
        attachments.add(attachment);
    }

    private void addLink(VKApiLink link, List attachments) {
        LinkAttachment attachment = new LinkAttachment();
        attachment.imageUrl = link.image_src;
        attachment.title = link.title;
        attachment.name = link.url;
        attachment.description = link.description;
        attachments.add(attachment);
    }

    /**
     * Takes the first non-empty of four URL fields. If all four are empty, name stays unset.
     */
    private void addPhoto(VKApiPhoto photo, List attachments) {
        Video attachment = new Video();
        if (!photo.photo_604.isEmpty()) {
            attachment.name = photo.photo_604;
        } else if (!photo.photo_807.isEmpty()) {
            attachment.name = photo.photo_807;
        } else if (!photo.photo_130.isEmpty()) {
            attachment.name = photo.photo_130;
        } else if (!photo.photo_75.isEmpty()) {
            attachment.name = photo.photo_75;
        }
        attachment.live = true;
        attachments.add(attachment);
    }

    private void addSticker(VKApiSticker sticker, List attachments) {
        Video attachment = new Video();
        // Prefers 256, then 352, 512 and 128; photo_64 is taken without an emptiness check as the
        // last resort.
        if (!sticker.photo_256.isEmpty()) {
            attachment.name = sticker.photo_256;
        } else if (!sticker.photo_352.isEmpty()) {
            attachment.name = sticker.photo_352;
        } else if (!sticker.photo_512.isEmpty()) {
            attachment.name = sticker.photo_512;
        } else if (!sticker.photo_128.isEmpty()) {
            attachment.name = sticker.photo_128;
        } else {
            attachment.name = sticker.photo_64;
        }
        attachments.add(attachment);
    }

    private void addVideo(VKApiVideo video, List attachments) {
        Audio attachment = new Audio();
        attachment.title = video.title;
        attachment.duration = video.duration;
        attachment.url = video.player;
        if (!video.photo_640.isEmpty()) {
            attachment.artist = video.photo_640;
        } else if (!video.photo_320.isEmpty()) {
            attachment.artist = video.photo_320;
        } else {
            attachment.artist = video.photo_130;
        }
        attachments.add(attachment);
    }

    /**
     * Dispatches each SDK attachment by runtime type into the given list; a null source adds
     * nothing. A wall post becomes a Group whose items are filled by recursion, so a post's
     * attachments sit under it rather than in the message's own list. Unknown types are logged and
     * dropped.
     */
    private void addAttachments(VKAttachments vkattachments, List attachments) {
        if (vkattachments != null) {
            for (VKAttachments.VKApiAttachment first : vkattachments) {
                if (first instanceof VKApiPost) {
                    VKApiPost post = (VKApiPost) first;
                    Group group = new Group();
                    group.title = post.text;
                    group.date = new Date(post.date * 1000L);
                    attachments.add(group);
                    addAttachments(post.attachments, group.items);
                } else if (first instanceof VKApiLink) {
                    addLink((VKApiLink) first, attachments);
                } else if (first instanceof VKApiPhoto) {
                    addPhoto((VKApiPhoto) first, attachments);
                } else if (first instanceof VKApiAudio) {
                    addAudio((VKApiAudio) first, attachments);
                } else if (first instanceof VKApiVideo) {
                    addVideo((VKApiVideo) first, attachments);
                } else if (first instanceof VKApiSticker) {
                    addSticker((VKApiSticker) first, attachments);
                } else if (first instanceof VKApiDocument) {
                    addDocument((VKApiDocument) first, attachments);
                } else {
                    AppLog.logMain("processAttachments :: unknown type of the attachment " + first.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Each forwarded message gets a fresh Message filled by parseMessage, which in turn handles
     * that message's own forwards.
     */
    private void addForwardedMessages(VKApiMessage vkmessage, Message m) {
        for (int i = 0; i < vkmessage.fwd_messages.size(); i++) {
            VKApiMessage msg = vkmessage.fwd_messages.get(i);
            Message message = new Message();
            parseMessage(msg, message);
            m.forwarded.add(message);
        }
    }

    public int getPeerId() {
        return peerId;
    }

    /**
     * Ignored while a request is in flight. Otherwise it resets endReached, runs onStart,
     * remembers the peer and requests a page with isNew false, so the offset is the current
     * history size, e.g. 50 loaded messages request items from offset 50.
     */
    public void loadDialogMessages(int peerId, final Callbacks callback) {
        if (!loading) {
            loading = true;
            endReached = false;
            if (callback.getOnStart() != null) {
                callback.getOnStart().run();
            }

            this.peerId = peerId;
            MessagesModel.logStartRequest("requestDialogMessages");
            VKRequest request = new MessageRequests(Objects.requireNonNull(model))
                    .loadHistory(peerId, false);
            // Sleeps on the calling thread before sending, spacing this request from others that
            // also go through the model's throttle.
            model.throttle();
            request.executeWithListener(new DialogMessagesCallback(this, callback));
        }
    }

    /**
     * Joins the ids of incoming unread history messages with commas, e.g. ids 7 and 9 give "7,9".
     * When there are none, no request is sent and the callback is never invoked.
     */
    public void loadUnreadMessages(final Callbacks callback) {
        String messageIds = "";
        for (Object _m : history) {
            Message m = (Message) _m;
            if (!m.out && !m.read) {
                if (!messageIds.isEmpty()) {
                    messageIds += ",";
                }

                messageIds += Integer.valueOf(m.id).toString();
            }
        }
        if (!messageIds.isEmpty()) {
            VKRequest request = new MessageRequests(Objects.requireNonNull(model)).markAsRead(messageIds);
            model.throttle();
            request.executeWithListener(new MarkAsReadCallback(this, callback));
        }
    }

    /**
     * Requests the next page once the caller's position reaches the end of what is loaded, e.g.
     * position 50 with 50 entries, unless an empty page already ended paging.
     */
    public void loadMessagesIfNeeded(int currentPosition, Callbacks callback) {
        if (history != null) {
            if (currentPosition >= history.size() && !endReached) {
                loadDialogMessages(peerId, callback);
            }
        } else {
            new RuntimeException("Model::requestDialogMessagesIfNeeded() PreparedData.messages == null. Should to exec requestDialogMessages(first) ");
        }
    }
}
