/*
 * Checks message selection in the conversation with user 2. Tapping a row selects and highlights
 * it and swaps the toolbar for the selection header; cancel clears the selection, and delete asks
 * for confirmation before the server loses the message. Forwarding goes through
 * ChooseDialogActivity, whose pick finishes the old conversation and starts one for the chosen
 * chat with the selection attached; replying attaches the selection in place. Each test serves
 * SEED, opens the dialog through Screens, and reads results both from the screen and from the
 * server's history.
 */
package com.midevan.vkfastmessenger.application;

import static com.midevan.vkfastmessenger.application.Screens.history;
import static com.midevan.vkfastmessenger.application.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 and 7: selecting, deleting, forwarding and replying with messages. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    /**
     * Only the forwarding test builds the chooser; tearDown destroys it before Screens.close ends
     * the rest.
     */
    private ActivityController<ChooseDialogActivity> chooser;

    @After
    public void tearDown() {
        if (chooser != null) {
            chooser.pause().stop().destroy();
        }
        Screens.close();
    }

    @Test
    public void selectsHighlightsClearsAndDeletesAfterConfirmation() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        View header = dialog.findViewById(R.id.dialogMessagesHeaderButtonPanelLayout);
        // Row 0 is the newest message of the dialog, message 17 from user 1.
        row(dialog, 0).performClick();
        // The highlight is read from the row background, which colour casts to a ColorDrawable.
        Host.waitFor(() -> colour(dialog, 0) == ContextCompat.getColor(dialog, R.color.vk_share_blue_color));
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogMessagesToolbar).getVisibility());
        dialog.findViewById(R.id.dialogMessagesHeaderButtonCancel).performClick();
        Host.waitFor(() -> colour(dialog, 0) == ContextCompat.getColor(dialog, R.color.vk_clear));
        assertEquals(View.GONE, header.getVisibility());

        row(dialog, 0).performClick();
        dialog.findViewById(R.id.dialogMessagesHeaderDeleteButton).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The server still holds messages 16 and 17 while the confirmation is open, so nothing is
        // deleted before the positive button is pressed.
        assertEquals(2, history(1, 2).size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server history and the screen's own list must drop to one message.
        Host.waitFor(() -> history(1, 2).size() == 1 && dialog.getMessages().size() == 1);
        // Row 0 was message 17, so 16 is the one that remains.
        assertEquals(16, history(1, 2).get(0).optInt("id"));
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void forwardsSelectedMessagesThroughTheChooser() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        // Row 1 is message 16, the one from user 2.
        row(dialog, 1).performClick();
        dialog.findViewById(R.id.dialogMessagesHeaderForwardButton).performClick();
        Intent choose = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ChooseDialogActivity.class.getName(), choose.getComponent().getClassName());
        chooser = Robolectric.buildActivity(ChooseDialogActivity.class, choose).setup();
        RecyclerView dialogs = chooser.get().dialogList;
        // The chooser loads its list like the main screen does, and chat rows carry the CHAT tag.
        Host.waitFor(() -> Screens.tagged(dialogs, Screens.CHAT) != null);
        Screens.tagged(dialogs, Screens.CHAT).performClick();
        // The pick finishes the conversation that started the forward; it is destroyed here
        // because close ends only the latest conversation, and start replaces it below.
        assertTrue(dialog.isFinishing());
        Screens.conversation.pause().stop().destroy();

        // The chooser starts the chat with a plain startActivity, so its intent comes from that
        // queue, unlike the dialog list's.
        DialogMessagesActivity chat = Screens.start(shadowOf(chooser.get()).getNextStartedActivity());
        // Messages 1 to 15 all have peer CHAT, so the chat shows 15 before sending, and the
        // forwarded message sits as a single attachment.
        assertEquals(15, chat.getMessages().size());
        assertEquals(1, chat.attachmentLayout.getChildCount());
        // No text is typed; the forward attachment alone is sent.
        chat.findViewById(R.id.sendButton).performClick();
        // 16 is the 15 seeded chat messages plus the new one.
        Host.waitFor(() -> history(1, Screens.CHAT).size() == 16);
        JSONArray forwarded = history(1, Screens.CHAT).get(0).getJSONArray("fwd_messages");
        assertEquals(1, forwarded.length());
        assertEquals("Hello Anna", forwarded.getJSONObject(0).getString("body"));
        Host.waitFor(() -> chat.attachmentLayout.getChildCount() == 0 && chat.getMessages().size() == 16);
    }

    @Test
    public void repliesWithSelectedMessages() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        row(dialog, 1).performClick();
        dialog.findViewById(R.id.dialogMessagesHeaderReplyButton).performClick();
        // The reply stays on the same screen; idling lets the attachment view be added before it
        // is counted.
        Host.idle();
        assertEquals(1, dialog.attachmentLayout.getChildCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogMessagesHeaderButtonPanelLayout).getVisibility());
        dialog.messageEditText.setText("Yes, hello");
        dialog.findViewById(R.id.sendButton).performClick();
        // 3 is messages 16 and 17 plus the reply, which carries message 16 forwarded.
        Host.waitFor(() -> history(1, 2).size() == 3);
        assertEquals("Yes, hello", history(1, 2).get(0).getString("body"));
        assertEquals("Hello Anna", history(1, 2).get(0).getJSONArray("fwd_messages").getJSONObject(0).getString("body"));
        Host.waitFor(() -> dialog.attachmentLayout.getChildCount() == 0);
    }

    private static int colour(DialogMessagesActivity dialog, int position) {
        // The cast relies on every row having a plain colour background.
        return ((ColorDrawable) row(dialog, position).getBackground()).getColor();
    }
}
