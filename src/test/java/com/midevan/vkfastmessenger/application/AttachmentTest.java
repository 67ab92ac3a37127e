/*
 * Two Robolectric tests that drive attachment rows of the seeded chat through Screens. The first
 * plays, pauses, seeks and resumes the audio in row 6 under ShadowMediaPlayer, then taps a second
 * track whose loading fails. The second taps the document, link and photo rows and checks the
 * ACTION_VIEW intent the main activity started. Media info for the track URLs is registered before
 * the chat opens, so the player finds it when the row hands over the URL. tearDown closes the
 * screens after each test.
 */
package com.midevan.vkfastmessenger.application;

import static com.midevan.vkfastmessenger.application.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.R;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import vkstandin.VkApiServer;

/** Jobs 8 and 9: playing an audio attachment, and opening documents, links and photos in other apps. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void playsPausesAndSeeksAudio() throws Exception {
        VkApiServer server = Screens.serve(Screens.SEED);
        // Registers the track as 185000 ms long with a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/rows.mp3"),
                new ShadowMediaPlayer.MediaInfo(185000, 0));
        // Loading this URL throws IOException. The second audio attachment in row 6 uses it
        // further down.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.baseUrl() + "files/gone.mp3"), new IOException("gone"));
        DialogMessagesActivity chat = Screens.open(Screens.CHAT);
        View row = row(chat, 6);
        View play = row.findViewById(R.id.audioPlayImageButton);
        SeekBar seek = (SeekBar) row.findViewById(R.id.audioSeekBar);
        // The first tap starts playback and changes the button to the adapter's pause icon.
        play.performClick();
        assertTrue(chat.mediaPlayer.isPlaying());
        DialogMessagesAdapter adapter = (DialogMessagesAdapter) chat.messagesList.getAdapter();
        assertSame(adapter.pauseIcon, ((ImageButton) play).getDrawable());
        assertTrue(seek.isEnabled());
        // Runs 2.5 s of emulated looper time. The seek bar counts whole seconds, so it reads 2.
        // The duration text then shows 03:03, which is the 185 s length minus the 2 s played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(seek.isEnabled());
        assertEquals(2, seek.getProgress());
        assertEquals("03:03", Screens.text(row, R.id.audioDurationTextView));

        // Calls the listener directly with fromUser true, as a drag would. Progress 90 becomes a
        // player position of 90 × 1000 = 90000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 90, true);
        Host.idle();
        assertEquals(90000, chat.mediaPlayer.getCurrentPosition());
        // A second tap on the same button pauses playback.
        play.performClick();
        assertFalse(chat.mediaPlayer.isPlaying());
        // Five seconds pass while paused. The position check after resuming counts only the time
        // played since resumed, so this pause must not move it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long resumed = SystemClock.uptimeMillis();
        play.performClick();
        Host.idle();
        assertTrue(chat.mediaPlayer.isPlaying());
        // playing goes on while the looper runs: the position counts from 90 s by the (emulated) time played since
        assertEquals(90000 + SystemClock.uptimeMillis() - resumed, chat.mediaPlayer.getCurrentPosition());

        // a track that cannot be loaded leaves the earlier one playable (the rows may have been bound anew meanwhile)
        row = row(chat, 6);
        // as on a device, a call in a state that does not allow it plays nothing (Robolectric's default ignores the state)
        shadowOf(chat.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ((ViewGroup) row.findViewById(R.id.embeddedLayout)).getChildAt(1).findViewById(R.id.audioPlayImageButton).performClick();
        // The track that failed to load leaves nothing playing. This check runs with EMULATE set,
        // so calls made in the wrong state have no effect.
        assertFalse(chat.mediaPlayer.isPlaying());
        // The button is looked up again on the freshly fetched row, because the earlier view may
        // have been bound to other data meanwhile.
        play = row.findViewById(R.id.audioPlayImageButton);
        play.performClick();
        assertTrue(chat.mediaPlayer.isPlaying());
        // Tapping the first track again plays it and restores the pause icon, so the failed load
        // did not break the player.
        assertSame(adapter.pauseIcon, ((ImageButton) play).getDrawable());
    }

    @Test
    public void opensDocumentLinkAndPhotoInOtherApps() throws Exception {
        VkApiServer server = Screens.serve(Screens.SEED);
        DialogMessagesActivity chat = Screens.open(Screens.CHAT);
        // Rows 4, 3 and 7 hold the document, the link and the photo. Each tap must start
        // ACTION_VIEW on that attachment's URL, served from the test server's base URL.
        row(chat, 4).findViewById(R.id.dialogMessageAttachmentDocImageView).performClick();
        assertViews(server.baseUrl() + "files/plan.pdf");
        row(chat, 3).findViewById(R.id.dialogMessageAttachmentLinkTitleTextView).performClick();
        assertViews(server.baseUrl() + "files/compost.html");
        Screens.image(row(chat, 7).findViewById(R.id.embeddedLayout), 0).performClick();
        assertViews(server.baseUrl() + "img/p604.jpg");
    }

    private static void assertViews(String url) {
        // getNextStartedActivity removes the intent it returns, so each check sees the intent from
        // the latest tap. If nothing was started it returns null, and getAction then throws.
        Intent view = shadowOf(Screens.main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
