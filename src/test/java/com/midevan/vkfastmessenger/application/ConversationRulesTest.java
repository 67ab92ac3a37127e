/*
 * Two Robolectric tests of rules the conversation screens rely on. The first drives the
 * SelectionState singleton directly: what makes hasSelection true, what entering and leaving
 * selection mode keep or clear, how message ids are joined, and how a peer id maps to a chat. The
 * second launches the app against 60 messages and calls the data manager's message loading by
 * hand. It counts onStart and onSuccess through one Callbacks object to see exactly when a page
 * request starts.
 */
package com.midevan.vkfastmessenger.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;
import com.midevan.vkfastmessenger.messages.Message;
import com.midevan.vkfastmessenger.messages.MessengerApi;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the conversation jobs rest on: what counts as a selection, and when history pages load. */
@RunWith(RobolectricTestRunner.class)
public class ConversationRulesTest {

    @Test
    public void selectionStateRules() {
        // SelectionState is a singleton that other tests may have changed, so the
        // setSelectionMode(false) call that follows resets it before any check.
        SelectionState selection = SelectionState.getInstance();
        selection.setSelectionMode(false);
        assertFalse(selection.hasSelection());
        selection.title = "Hi";
        assertTrue(selection.hasSelection());
        selection.setSelectionMode(true); // entering keeps what is selected
        assertEquals("Hi", selection.getTitle());
        selection.setSelectionMode(false); // leaving clears it
        assertEquals("", selection.getTitle());
        // A bitmap attachment on its own counts as a selection, with no title or message.
        selection.selectedAttachments.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertTrue(selection.hasSelection());
        selection.setSelectionMode(false);
        assertEquals("", selection.getSelectedMessageIds());
        selection.selectedMessages.add(message(12));
        assertTrue(selection.hasSelection());
        selection.selectedMessages.add(message(15));
        // Ids are joined with commas in no guaranteed order, so they are sorted before comparing.
        String[] ids = selection.getSelectedMessageIds().split(",");
        Arrays.sort(ids);
        assertEquals(Arrays.asList("12", "15"), Arrays.asList(ids));
        selection.setSelectionMode(false);
        assertFalse(selection.hasSelection());

        // Peer ids above 2000000000 are chats, with the chat id being the remainder: 2000000005
        // gives chat 5. Neither 2000000000 itself nor a user id such as 7 is a chat.
        selection.peerId = 2000000005;
        assertTrue(selection.isChat());
        assertEquals(5, selection.getChatId());
        selection.peerId = 2000000000;
        assertFalse(selection.isChat());
        selection.peerId = 7;
        assertFalse(selection.isChat());
    }

    @Test
    public void historyPagesLoadOnlyAtTheEndUntilAnEmptyPage() throws Exception {
        // 60 messages in conversation 2. The first request answers with 50 of them.
        Screens.serve(Screens.pages(60));
        Screens.main = Host.launch();
        try {
            MessengerApi model = VKFMApplication.getDataManager();
            // One-element arrays let the lambdas change the counters.
            int[] started = {0};
            boolean[] done = {false};
            Callbacks callbacks = new Callbacks();
            callbacks.setOnStart(() -> started[0]++);
            callbacks.setOnSuccess(() -> done[0] = true);
            model.reloadMessages(2, callbacks);
            Host.waitFor(() -> done[0]);
            List<Message> history = model.getMessages();
            assertEquals(50, history.size());
            // With 50 rows loaded, position 49 starts no request, so started stays at 1 from the
            // reload. Position 50, one past the last loaded row, starts the next page.
            model.loadMessages(49, callbacks); // the last loaded row is not the end yet
            assertEquals(1, started[0]);
            done[0] = false;
            model.loadMessages(50, callbacks);
            assertEquals(2, started[0]);
            Host.waitFor(() -> done[0]);
            assertEquals(60, history.size());
            // Ids run from 60 down to 1. The second page of 10 continues straight after id 11,
            // with no gap and no repeat.
            for (int i = 0; i < 60; i++) {
                assertEquals(60 - i, history.get(i).getId()); // the next page starts after the first
            }
            done[0] = false;
            model.loadMessages(60, callbacks);
            Host.waitFor(() -> done[0]);
            // The third request returned no rows, so a fourth call at position 60 starts nothing
            // and started stays at 3.
            model.loadMessages(60, callbacks); // an empty page ended the history
            assertEquals(3, started[0]);
            assertEquals(60, history.size());
        } finally {
            Screens.close();
        }
    }

    private static Message message(int id) {
        return new Message() {
            @Override
            public int getId() {
                return id;
            }
        };
    }
}
