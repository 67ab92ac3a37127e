/*
 * Shared test steps for conversation screens: a seed of users, a chat and messages for the server,
 * a generator for long dialogs, and helpers that launch the main screen, tap a dialog row, build
 * the conversation activity from the intent the tap fires and wait until it has loaded. The static
 * fields hold the screens and server of the current test, so serve and then open or start must
 * come before row, history or the other lookups. close must end each test to stop the server and
 * clear the fields for the next one. Lookups find rows in a RecyclerView by tag or by adapter
 * position, and turn API replies into plain lists.
 */
package com.midevan.vkfastmessenger.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import vkstandin.VkApiServer;

/** The conversation tests' own steps: open a conversation as the app does, find its rows, close all. */
final class Screens {
    /**
     * Peer value of chat 1 in SEED; chat rows in the dialog lists are tagged with it, as the
     * tagged lookups with CHAT rely on.
     */
    static final int CHAT = 2000000001;
    /**
     * Me (1), Ben (2), Cara (3), Dan (4); a chat with actions, forwards and every attachment kind; a dialog with Ben;
     * a dialog with Dan: two messages with a photo each forwarded in one, and a message with two wall posts and a shared one.
     */
    static final String SEED = """
        {"users": [{"id": 1, "first_name": "Anna", "last_name": "Lake"},
          {"id": 2, "first_name": "Ben", "last_name": "Ford"},
          {"id": 3, "first_name": "Cara", "last_name": "Moss"},
          {"id": 4, "first_name": "Dan", "last_name": "Reed"}],
         "chats": [{"id": 1, "title": "Garden club", "members": [1, 2, 3]}],
         "messages": [
          {"id": 1, "from": 1, "peer": 2000000001, "date": 1700000000, "action": "chat_create", "action_text": "Garden"},
          {"id": 2, "from": 1, "peer": 2000000001, "date": 1700000010, "action": "chat_title_update", "action_text": "Garden club"},
          {"id": 3, "from": 1, "peer": 2000000001, "date": 1700000020, "action": "chat_invite_user", "action_mid": 4},
          {"id": 4, "from": 1, "peer": 2000000001, "date": 1700000030, "action": "chat_kick_user", "action_mid": 4},
          {"id": 5, "from": 3, "peer": 2000000001, "date": 1700000040, "action": "chat_kick_user", "action_mid": 3},
          {"id": 6, "from": 2, "peer": 2000000001, "date": 1700000045, "action": "chat_photo_update"},
          {"id": 7, "from": 2, "peer": 2000000001, "date": 1700000048, "action": "chat_pin_message"},
          {"id": 8, "from": 2, "peer": 2000000001, "date": 1700000050, "body": "Pictures", "read_state": 1, "attachments": [
            {"type": "photo", "photo": {"photo_75": "img/p75.jpg", "photo_604": "img/p604.jpg"}},
            {"type": "sticker", "sticker": {"photo_64": "img/s64.jpg", "photo_256": "img/s256.jpg"}}]},
          {"id": 9, "from": 2, "peer": 2000000001, "date": 1700000060, "body": "Song", "read_state": 1, "attachments": [
            {"type": "audio", "audio": {"artist": "Field Band", "title": "Rows", "duration": 185, "url": "files/rows.mp3"}},
            {"type": "audio", "audio": {"artist": "Field Band", "title": "Gone", "duration": 60, "url": "files/gone.mp3"}}]},
          {"id": 10, "from": 3, "peer": 2000000001, "date": 1700000070, "body": "Film", "read_state": 1, "attachments": [
            {"type": "video", "video": {"title": "Planting", "duration": 240, "player": "files/v.html", "photo_320": "img/v.jpg"}}]},
          {"id": 11, "from": 3, "peer": 2000000001, "date": 1700000080, "body": "Plan", "read_state": 1, "attachments": [
            {"type": "doc", "doc": {"title": "plan.pdf", "size": 245760, "url": "files/plan.pdf", "photo_130": "img/d.jpg"}}]},
          {"id": 12, "from": 2, "peer": 2000000001, "date": 1700000090, "body": "Read this", "read_state": 1, "attachments": [
            {"type": "link", "link": {"url": "files/compost.html", "title": "Compost", "description": "Five steps", "image_src": "img/l.jpg"}}]},
          {"id": 13, "from": 3, "peer": 2000000001, "date": 1700000100, "body": "Wall", "read_state": 1, "attachments": [
            {"type": "wall", "wall": {"date": 1700000000, "text": "First harvest", "attachments": [
              {"type": "photo", "photo": {"photo_604": "img/w.jpg"}}]}}]},
          {"id": 14, "from": 1, "peer": 2000000001, "date": 1700000110, "body": "Mine", "read_state": 1},
          {"id": 15, "from": 2, "peer": 2000000001, "date": 1700000120, "body": "See this", "fwd": [14]},
          {"id": 16, "from": 2, "peer": 1, "date": 1700000200, "body": "Hello Anna", "read_state": 1},
          {"id": 17, "from": 1, "peer": 2, "date": 1700000210, "body": "Hi Ben"},
          {"id": 18, "from": 4, "peer": 1, "date": 1700000300, "body": "Seeds", "read_state": 1, "attachments": [
            {"type": "photo", "photo": {"photo_604": "img/f1.jpg"}}]},
          {"id": 19, "from": 1, "peer": 4, "date": 1700003900, "body": "Pots", "read_state": 1, "attachments": [
            {"type": "photo", "photo": {"photo_604": "img/f2.jpg"}}]},
          {"id": 20, "from": 4, "peer": 1, "date": 1700007500, "body": "Both", "read_state": 1, "fwd": [18, 19]},
          {"id": 21, "from": 4, "peer": 1, "date": 1700011100, "body": "Posts", "read_state": 1, "attachments": [
            {"type": "wall", "wall": {"date": 1699000000, "text": "Spring", "attachments": [
              {"type": "photo", "photo": {"photo_604": "img/w1.jpg"}}]}},
            {"type": "wall", "wall": {"date": 1699100000, "text": "Summer", "attachments": [
              {"type": "photo", "photo": {"photo_604": "img/w2.jpg"}}]}},
            {"type": "wall", "wall": {"date": 1699200000, "text": "Shared", "attachments": [
              {"type": "wall", "wall": {"date": 1699150000, "text": "Autumn"}}]}}]}]}
        """;

    /**
     * Set by open or directly by a test; close destroys whatever is set and clears it.
     */
    static ActivityController<MainActivity> main;
    /**
     * Replaced on every start, so close ends only the last conversation built; a test that builds
     * two must end the first itself.
     */
    static ActivityController<DialogMessagesActivity> conversation;
    static VkApiServer server;

    private Screens() {}

    /** A dialog of me and Ben with {@code n} messages, "m1" the oldest. */
    static String pages(int n) {
        // Odd ids run from user 2 to peer 1 and even ids from user 1 to peer 2: id 1 gives from 2
        // and peer 1, id 2 gives from 1 and peer 2. Dates rise by one per id, so m1 is the oldest;
        // n of 0 gives an empty messages array.
        StringBuilder m = new StringBuilder();
        for (int id = 1; id <= n; id++) {
            m.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"from\":").append(id % 2 + 1)
                    .append(",\"peer\":").append(2 - id % 2).append(",\"date\":").append(1700000000 + id)
                    .append(",\"body\":\"m").append(id).append("\",\"read_state\":1}");
        }
        // The users carry first names only.
        return "{\"users\":[{\"id\":1,\"first_name\":\"Anna\"},{\"id\":2,\"first_name\":\"Ben\"}],\"messages\":["
                + m + "]}";
    }

    /** Launches the app, taps the dialog row of {@code peer} and builds the conversation it starts, loaded. */
    static DialogMessagesActivity open(int peer) {
        // Keeps the launched controller in main so close can end it.
        main = Host.launch();
        RecyclerView dialogs = (RecyclerView) main.get().findViewById(R.id.recyclerView);
        // The rows appear only after the dialog list loads, so the lookup by peer tag is repeated
        // until that row is attached.
        Host.waitFor(() -> tagged(dialogs, peer) != null);
        tagged(dialogs, peer).performClick();
        // The tap starts the conversation for a result, so its intent is taken from that queue
        // rather than from the plain started-activity queue.
        return start(shadowOf(main.get()).getNextStartedActivityForResult().intent);
    }

    /** Builds the conversation screen {@code intent} asks for and waits until its history is shown. */
    static DialogMessagesActivity start(Intent intent) {
        // Fails at once if the tap launched a different screen.
        assertEquals(DialogMessagesActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so the screen begins
        // its first load here.
        conversation = Robolectric.buildActivity(DialogMessagesActivity.class, intent).setup();
        DialogMessagesActivity activity = conversation.get();
        // The full-screen progress bar hides once the history arrives; idling afterwards lets
        // posted layout and adapter work finish before any rows are read.
        Host.waitFor(() -> activity.findViewById(R.id.fullProgressBar).getVisibility() == View.GONE);
        Host.idle();
        return activity;
    }

    /**
     * Scans only attached child views, not the adapter, so a row outside the visible area gives
     * null; equals is used, so an int peer boxed to Integer matches only an Integer tag.
     */
    static View tagged(RecyclerView list, Object tag) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (tag.equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row at adapter position {@code position} (0 is the newest message), scrolled into view. */
    static View row(DialogMessagesActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list is scrolled first and then polled until the holder exists.
        activity.messagesList.scrollToPosition(position);
        Host.waitFor(() -> activity.messagesList.findViewHolderForAdapterPosition(position) != null);
        return activity.messagesList.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // String.valueOf turns the CharSequence, which may be styled, into a plain String for
        // comparison.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** The image of the photo attachment at {@code index} in {@code parent} (the adapter frames each one). */
    static ImageView image(View parent, int index) {
        // Each attachment sits in its own frame, so index picks the frame and its first child is
        // the image; any other layout makes these casts fail.
        return (ImageView) ((ViewGroup) ((ViewGroup) parent).getChildAt(index)).getChildAt(0);
    }

    /** Waits until {@code image} shows a picture loaded from the server stand-in (its JPEGs are 100 px wide). */
    static void loaded(ImageView image) {
        // Visibility alone is not enough: the drawable must also be a bitmap 100 px wide, so a
        // drawable of any other size keeps the wait going.
        Host.waitFor(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100);
    }

    /** The server's history of {@code peer} as {@code user} sees it, newest first. */
    static List<JSONObject> history(int user, int peer) {
        try {
            // The peer is always passed as user_id, including chat peers such as CHAT.
            JSONArray items = Host.call(user, "messages.getHistory", "user_id", String.valueOf(peer))
                    .getJSONObject("response").getJSONArray("items");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                list.add(items.getJSONObject(i));
            }
            return list;
        } catch (Exception e) {
            // Any failure of the call or of the JSON is rethrown unchecked, so history can be used
            // inside wait conditions, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Starts the server stand-in with {@code seed}; me (1) signs in. {@link #close} stops it. */
    static VkApiServer serve(String seed) throws Exception {
        // Kept in a static field so close can stop it.
        server = Host.serve(seed, 1);
        return server;
    }

    /** Ends the screens and the server of a test. */
    static void close() {
        // Each controller is ended only if it is set, since some tests open only the main screen
        // or neither.
        if (conversation != null) {
            conversation.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Cleared so the next test starts with no screens from this one.
        conversation = null;
        main = null;
        // Called even when no server was started; server is then null.
        Host.stop(server);
        server = null;
    }
}
