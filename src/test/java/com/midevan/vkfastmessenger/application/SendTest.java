/*
 * Exercises the conversation's send paths with user 2: typed text, the emoji panel, a photo picked
 * from the gallery, a photo from the camera after the screen is recreated, and a send the server
 * rejects. Each test serves SEED, opens the conversation through Screens, acts on its views or
 * feeds activity results through the Robolectric shadow, then compares the screen with the
 * server's history. sendsPhoto holds the checks shared by both photo paths, jpeg writes the test
 * pictures, and grid finds the emoji grid inside the panel.
 */
package com.midevan.vkfastmessenger.application;

import static com.midevan.vkfastmessenger.application.Screens.history;
import static com.midevan.vkfastmessenger.application.Screens.row;
import static com.midevan.vkfastmessenger.application.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: sending typed text, emoji, and a photo from the gallery or the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void sendsTypedTextOnceAndNothingForEmptyInput() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        View send = dialog.findViewById(R.id.sendButton);
        // An empty input and then the hint text itself both count as nothing to send; the history
        // stays at the two seeded messages 16 and 17.
        send.performClick();
        dialog.messageEditText.setText(dialog.getString(R.string.dialog_message_edittext_type_here_text));
        send.performClick();
        Host.idle();
        assertEquals(2, history(1, 2).size());

        dialog.messageEditText.setText("Hello there");
        send.performClick();
        send.performClick(); // a second tap while sending sends nothing more
        // Waiting for the third shown message and then idling lets any second send finish before
        // the server count is checked.
        Host.waitFor(() -> dialog.getMessages().size() == 3);
        Host.idle();
        assertEquals(3, history(1, 2).size());
        assertEquals("Hello there", history(1, 2).get(0).optString("body"));
        assertEquals("Hello there", text(row(dialog, 0), R.id.dialogMessageBodyTextView));
        // The input is cleared after a successful send.
        assertEquals("", dialog.messageEditText.getText().toString());
    }

    @Test
    public void emojiPanelTypesIntoInput() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        View button = dialog.findViewById(R.id.emojiButton);
        ViewGroup panel = (ViewGroup) dialog.findViewById(R.id.emojiLayout);
        button.performClick();
        // The panel fills its grid only after the tap, so the lookup waits for a grid that has
        // items.
        Host.waitFor(() -> grid(panel) != null);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = grid(panel);
        // The input held nothing before, so after tapping the first emoji it must equal exactly
        // that emoji's text.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(((Emojicon) grid.getItemAtPosition(0)).getEmoji(), dialog.messageEditText.getText().toString());
        button.performClick();
        Host.idle();
        assertEquals(View.GONE, panel.getVisibility());
        // grid skips empty grids, so null here means the closed panel holds no grid with items.
        assertNull(grid(panel));
    }

    @Test
    public void sendsPhotoPickedFromGallery() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        ShadowActivity shadow = shadowOf(dialog);
        shadow.clickMenuItem(R.id.actionDialogMessagesAttachmentFromGallery);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A file that is not an image: the pick must be refused with the failure toast and no
        // attachment added.
        File notes = new File(dialog.getCacheDir(), "notes.txt");
        Files.writeString(notes.toPath(), "no picture here");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals(dialog.getString(R.string.toast_failed_to_take_a_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dialog.attachmentLayout.getChildCount());

        // A 60 by 40 picture; the server reports these sizes back, which is how the upload is
        // checked.
        File picked = jpeg(new File(dialog.getCacheDir(), "picked.jpg"), 60, 40);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        sendsPhoto(dialog, 60, 40);
    }

    @Test
    public void sendsPhotoTakenWithTheCameraAfterTheScreenIsRebuilt() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        ShadowActivity shadow = shadowOf(dialog);
        shadow.clickMenuItem(R.id.actionDialogMessagesAttachmentFromCamera);
        ShadowActivity.IntentForResult take = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // the camera writes its picture to the file the app asked for; meanwhile the system rebuilt the screen
        jpeg(new File(dialog.getExternalCacheDir(), "photo_attach.jpg"), 80, 50);
        // recreate destroys and rebuilds the activity, so the pending capture must survive it; the
        // wait lets the rebuilt screen reload messages 16 and 17.
        DialogMessagesActivity rebuilt = Screens.conversation.recreate().get();
        Host.waitFor(() -> rebuilt.getMessages().size() == 2);
        // The request code from before the rebuild is reused, and the data intent is null.
        shadowOf(rebuilt).callOnActivityResult(take.requestCode, Activity.RESULT_OK, null);
        sendsPhoto(rebuilt, 80, 50);
    }

    /** The picture is previewed, and the send uploads it (read back from the server) and sends it. */
    private static void sendsPhoto(DialogMessagesActivity dialog, int width, int height) throws Exception {
        // A single attachment view holds the preview.
        assertEquals(1, dialog.attachmentLayout.getChildCount());
        ImageView preview = (ImageView) dialog.findViewById(R.id.dialogMessageSendingContentImageView);
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);

        dialog.findViewById(R.id.sendButton).performClick();
        // The history grows from the two seeded messages to three.
        Host.waitFor(() -> history(1, 2).size() == 3);
        JSONObject sent = history(1, 2).get(0);
        JSONObject attachment = sent.getJSONArray("attachments").getJSONObject(0);
        assertEquals("photo", attachment.getString("type"));
        // The stored photo's width and height must equal those of the source picture, so it was
        // not scaled on the way.
        assertEquals(width, attachment.getJSONObject("photo").getInt("width"));
        assertEquals(height, attachment.getJSONObject("photo").getInt("height"));
        // After sending, the attachment is removed and the new message shown.
        Host.waitFor(() -> dialog.attachmentLayout.getChildCount() == 0 && dialog.getMessages().size() == 3);
    }

    @Test
    public void failedSendShowsErrorAndUnlocksSending() throws Exception {
        Screens.serve(Screens.SEED);
        Screens.main = Host.launch();
        // onPositionChanged starts the conversation for that peer directly, without waiting for
        // the dialog list or tapping a row.
        Screens.main.get().onPositionChanged(99); // a user the server does not know
        DialogMessagesActivity dialog = Screens.start(shadowOf(Screens.main.get()).getNextStartedActivityForResult().intent);
        dialog.messageEditText.setText("Anyone?");
        dialog.findViewById(R.id.sendButton).performClick();
        // The error must show in the info bar with the sending-error text, and also as a toast
        // that begins with the network error text.
        Host.waitFor(() -> dialog.findViewById(R.id.infoLayout).getVisibility() == View.VISIBLE
                && text(dialog.findViewById(R.id.infoLayout), R.id.infoTextView)
                        .equals(dialog.getString(R.string.dialog_message_info_error_sending_message)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(dialog.getString(R.string.network_error)));
        // The failure must leave the shared SelectionState out of selection mode.
        assertTrue(!SelectionState.getInstance().isSelectionMode());
    }

    private static File jpeg(File file, int width, int height) throws Exception {
        // A solid red ARGB_8888 bitmap saved as JPEG at quality 90; only its width and height are
        // read back.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static GridView grid(View view) {
        // A grid with no items is skipped, so an empty grid left in the panel counts as none.
        if (view instanceof GridView && ((GridView) view).getCount() > 0) {
            return (GridView) view;
        }
        // Depth-first search; the loop condition doubles as the ViewGroup check, so a leaf view
        // ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = grid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }
}
