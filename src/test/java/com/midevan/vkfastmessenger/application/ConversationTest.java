/*
 * Robolectric tests of DialogMessagesActivity, opened through Screens against VkApiServer. They
 * cover the seeded chat's rows (bodies, forwards, each attachment kind, chat action lines), wall
 * posts and forwards in conversation 4, older pages loaded on scroll, a reload after a new-message
 * broadcast, and read marks in both directions. Other users act on the server through Host.call.
 * Checks that depend on server answers poll with Host.waitFor, because those answers arrive on
 * background threads.
 */
package com.midevan.vkfastmessenger.application;

import static com.midevan.vkfastmessenger.application.Screens.image;
import static com.midevan.vkfastmessenger.application.Screens.loaded;
import static com.midevan.vkfastmessenger.application.Screens.row;
import static com.midevan.vkfastmessenger.application.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.R;

import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a conversation's history, its older pages, and its read marks. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void showsHistoryWithActionsForwardsAttachmentsAndMarksIncomingRead() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity chat = Screens.open(Screens.CHAT);
        assertEquals(15, chat.getMessages().size());
        View row = row(chat, 0);
        assertEquals("See this", text(row, R.id.dialogMessageBodyTextView));
        assertEquals("Anna Lake", text(row, R.id.forwardedMessageUserNameTextView));
        assertEquals("Mine", text(row, R.id.forwardedMessageBodyTextView));
        // The done mark of row 0 starts hidden. It must appear once the message is read, which the
        // last steps of this test check.
        assertEquals(View.GONE, row.findViewById(R.id.dialogMessageDoneImageView).getVisibility());
        // Rows 0 and 1 have view types 0 and 1, so the adapter gives them different layouts.
        assertEquals(0, chat.messagesList.getChildViewHolder(row).getItemViewType());
        assertEquals(1, chat.messagesList.getChildViewHolder(row(chat, 1)).getItemViewType());

        row = row(chat, 2);
        assertEquals("First harvest", text(row, R.id.dialogMessageAttachmentLinkDescriptionTextView));
        loaded(image(row.findViewById(R.id.dialogMessageAttachmentContentLinearLayout), 0));
        row = row(chat, 3);
        assertEquals("Compost", text(row, R.id.dialogMessageAttachmentLinkTitleTextView));
        assertEquals("Five steps", text(row, R.id.dialogMessageAttachmentLinkDescriptionTextView));
        loaded((ImageView) row.findViewById(R.id.dialogMessageAttachmentLinkImageView));
        row = row(chat, 4);
        assertEquals("plan.pdf", text(row, R.id.dialogMessageAttachmentDocTitleTextView));
        assertEquals("0.23 Mb", text(row, R.id.dialogMessageAttachmentSizeDocTextView));
        loaded((ImageView) row.findViewById(R.id.dialogMessageAttachmentDocImageView));
        row = row(chat, 5);
        assertEquals("Planting", text(row, R.id.dialogMessageAttachmentVideoTitleTextView));
        // 04:00 is a 240-second video shown as minutes and seconds.
        assertEquals("04:00", text(row, R.id.dialogMessageAttachmentVideoDurationTextView));
        loaded((ImageView) row.findViewById(R.id.dialogMessageAttachmentVideoImageView));
        row = row(chat, 6);
        assertEquals("Field Band", text(row, R.id.audioArtistTextView));
        assertEquals("Rows", text(row, R.id.audioTitleTextView));
        assertEquals("03:05", text(row, R.id.audioDurationTextView));
        row = row(chat, 7);
        loaded(image(row.findViewById(R.id.embeddedLayout), 0));
        loaded(image(row.findViewById(R.id.embeddedLayout), 1));

        // Rows 8 to 14 are chat action messages, given as top, middle and bottom lines. An empty
        // third entry means the bottom line is either hidden or shows nothing.
        String[][] actions = {{"Ben Ford", "did something in the chat", ""}, {"Ben Ford", "updated the chat photo", ""},
            {"Cara Moss", "left the chat", ""}, {"Anna Lake", "removed", "Dan Reed"}, {"Anna Lake", "invited", "Dan Reed"},
            {"Anna Lake", "changed the chat title to", "\"Garden club\""}, {"Anna Lake", "created the chat", "\"Garden\""}};
        // i runs from 0 to 6, which gives rows 8 to 14, the last seven of the 15 messages.
        for (int i = 0; i < actions.length; i++) {
            row = row(chat, 8 + i);
            assertEquals(actions[i][0], text(row, R.id.dialogMessageSystemTopTextView));
            assertEquals(actions[i][1], text(row, R.id.dialogMessageSystemMiddleTextView));
            boolean shown = row.findViewById(R.id.dialogMessageSystemBottomTextView).getVisibility() == View.VISIBLE;
            assertEquals(actions[i][2], shown ? text(row, R.id.dialogMessageSystemBottomTextView) : "");
        }

        // First runs 3 s of queued main-looper work. It then polls until the server reports
        // read_state 1 for the newest message of the chat, and until row 0 shows its done mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.waitFor(() -> Screens.history(2, Screens.CHAT).get(0).optInt("read_state") == 1);
        Host.waitFor(() -> row(chat, 0).findViewById(R.id.dialogMessageDoneImageView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void forwardedMessagesAndWallPostsShowTheirOwnPhotosAndDates() throws Exception {
        Screens.serve(Screens.SEED);
        // In conversation 4, row 0 holds wall posts and row 1 holds forwarded messages.
        DialogMessagesActivity dialog = Screens.open(4);
        ViewGroup posts = (ViewGroup) row(dialog, 0).findViewById(R.id.embeddedLayout);
        // Each of the first two posts shows exactly one photo, its own.
        for (int i = 0; i < 2; i++) {
            ViewGroup post = (ViewGroup) posts.getChildAt(i).findViewById(R.id.dialogMessageAttachmentContentLinearLayout);
            assertEquals(1, post.getChildCount());
            loaded(image(post, 0));
        }
        // a post shared in a post is indented one level deeper
        View shared = ((ViewGroup) posts.getChildAt(2).findViewById(R.id.dialogMessageAttachmentContentLinearLayout)).getChildAt(0);
        assertEquals("Autumn", text(shared, R.id.dialogMessageAttachmentLinkDescriptionTextView));
        // The shared post nested inside the third post has a left margin of 30.
        assertEquals(30, ((ViewGroup.MarginLayoutParams) shared.getLayoutParams()).leftMargin);
        ViewGroup forwards = (ViewGroup) row(dialog, 1).findViewById(R.id.embeddedLayout);
        for (int i = 0; i < 2; i++) {
            View forward = forwards.getChildAt(i);
            // Forward i is dated 1700000300 + 3600·i seconds, so the second is one hour after the
            // first. The expected text uses the same TimeFormatter as the row, so the check does
            // not depend on the time zone.
            assertEquals(TimeFormatter.formatDate(new Date((1700000300L + 3600 * i) * 1000)),
                    text(forward, R.id.forwardedMessageDateTextView));
            ViewGroup embedded = (ViewGroup) forward.findViewById(R.id.forwardedMessageEmbeddedLayout);
            assertEquals(1, embedded.getChildCount());
            loaded(image(embedded, 0));
        }
    }

    @Test
    public void loadsOlderPagesOnScroll() throws Exception {
        Screens.serve(Screens.pages(60));
        // The first page holds 50 of the 60 messages, with m60 on top.
        DialogMessagesActivity dialog = Screens.open(2);
        assertEquals(50, dialog.getMessages().size());
        assertEquals("m60", text(row(dialog, 0), R.id.dialogMessageBodyTextView));
        // Reaching row 49, the last loaded one, asks for the next page of 10.
        row(dialog, 49);
        Host.waitFor(() -> dialog.getMessages().size() == 60);
        // After the next page is appended, row i shows message 60 − i, so row 49 is m11 and row 59
        // is m1.
        assertEquals("m11", text(row(dialog, 49), R.id.dialogMessageBodyTextView));
        assertEquals("m1", text(row(dialog, 59), R.id.dialogMessageBodyTextView));
    }

    @Test
    public void newMessageBroadcastReloadsTheOpenConversation() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        // User 2 sends to user 1 on the server first, so the reload that the broadcast triggers
        // finds the new message.
        Host.call(2, "messages.send", "user_id", "1", "message", "Are you there?");
        dialog.sendBroadcast(new Intent("com.midevan.vkfastmessenger.CheckNewMessageService"));
        Host.waitFor(() -> "Are you there?".equals(text(row(dialog, 0), R.id.dialogMessageBodyTextView)));
    }

    @Test
    public void readMarksOfOutgoingMessagesUpdateWhileOpen() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        assertEquals(View.GONE, row(dialog, 0).findViewById(R.id.dialogMessageDoneImageView).getVisibility());
        // User 2 marks message 17 read on the server. The open screen learns of it only through
        // its periodic check.
        Host.call(2, "messages.markAsRead", "message_ids", "17");
        // The 10 s check starts on resume while the history holds an unread outgoing message.
        Screens.conversation.pause().resume();
        // 9 s of real sleep plus up to 10 s inside waitFor covers the 10 s check period with
        // margin to spare.
        Thread.sleep(9000);
        Host.waitFor(() -> row(dialog, 0).findViewById(R.id.dialogMessageDoneImageView).getVisibility() == View.VISIBLE);
    }
}
