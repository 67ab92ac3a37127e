/*
 * Drives the app's push path under Robolectric with a server holding the accounts. The test
 * collects the registration service the app starts after sign-in, runs it, and checks that its
 * token reaches the server. Pushes are then built as intents and handed to MyGcmListenerService,
 * and the assertions read the reloaded dialog list, the reloaded conversation or the posted
 * notification. The private push helper is the only way pushes enter, and it returns once the
 * service has stopped itself, so each assertion sees a fully handled push. tearDown ends the main
 * screen, the server and any screens opened through Screens, since those helpers keep static state
 * between tests.
 */
package com.midevan.vkfastmessenger.application;

import static com.midevan.vkfastmessenger.application.NewMessageTest.firstRow;
import static com.midevan.vkfastmessenger.application.NewMessageTest.notification;
import static com.midevan.vkfastmessenger.application.NewMessageTest.opaqueIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import vkstandin.VkApiServer;

/** Job 14: device token registration and pushes, and the rule that drops a repeated push. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    /**
     * Null in tests that start no server through this field; tearDown passes it to Host.stop
     * either way.
     */
    private VkApiServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // Only the first test sets main; the second test opens its screens through Screens, and
        // Screens.close ends them.
        if (main != null) main.close();
        Host.stop(server);
        Screens.close();
    }

    /** Delivers a push as the push stand-in does and waits until the service has handled it. */
    private static void push(int uid, int msgId, String text) {
        // The service receives string extras only, so the numeric ids are converted here; the
        // tests pass 2000000001 as the uid for chat 1, the peer value that chat has in the seed.
        Intent intent = new Intent(VKFMApplication.getInstance(), MyGcmListenerService.class)
                .putExtra("uid", String.valueOf(uid)).putExtra("msg_id", String.valueOf(msgId)).putExtra("text", text);
        ServiceController<MyGcmListenerService> service =
                Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        Host.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void tokenRegisteredAndPushUpdatesScreenOrNotifies() throws Exception {
        // Seeds the server with NewMessageTest's data and signs in user 1.
        server = Host.serve(NewMessageTest.SEED, 1);
        main = Host.launch();
        // The first dialog row showing "Hello" means sign-in and the first load are done before
        // the started-service queue is searched.
        Host.waitFor(() -> firstRow(main.get()).equals("Hello"));

        // after sign-in the app starts the registration service; its token reaches VK
        Intent started;
        // Other services may be started first, so the queue is drained until the registration
        // service appears; an empty queue returns null and the loop then ends in a
        // NullPointerException.
        do {
            started = shadowOf(VKFMApplication.getInstance()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(RegistrationIntentService.class.getName()));
        // Robolectric does not run started services by itself, so the captured intent is handled
        // here synchronously.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        // The expected token is fetched with the app's sender id and the GCM scope; the wait below
        // needs the server to hold exactly this one token for user 1.
        String token = InstanceID.getInstance(VKFMApplication.getInstance())
                .getToken(VKFMApplication.getInstance().getString(R.string.gcm_defaultSenderId), "GCM", null);
        Host.waitFor(() -> server.deviceTokens(1).equals(List.of(token)));

        // a push while the main screen shows: the list reloads
        int id = Host.call(2, "messages.send", "user_id", "1", "message", "See you at six").getInt("response");
        push(2, id, "See you at six");
        Host.waitFor(() -> firstRow(main.get()).equals("See you at six"));

        // a push for a chat with no screen visible: a notification with the chat icon
        main.pause().stop();
        id = Host.call(3, "messages.send", "chat_id", "1", "message", "Club news").getInt("response");
        push(2000000001, id, "Club news");
        Notification shown = notification();
        assertEquals(VKFMApplication.getInstance().getString(R.string.push_someone_in_chat_message),
                shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Club news", shown.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(opaqueIcon(shown));
    }

    @Test
    public void pushReloadsTheOpenConversationWhenTheMainScreenIsGone() throws Exception {
        Screens.serve(Screens.SEED);
        DialogMessagesActivity dialog = Screens.open(2);
        // The main screen is destroyed and Screens.main cleared so Screens.close does not end it a
        // second time, leaving the conversation as the only screen to receive the push.
        Screens.main.pause().stop().destroy();
        Screens.main = null;
        int id = Host.call(2, "messages.send", "user_id", "1", "message", "Still there?").getInt("response");
        push(2, id, "Still there?");
        // Row 0 is the newest message, so the pushed text appearing there shows that the
        // conversation reloaded.
        Host.waitFor(() -> "Still there?".equals(Screens.text(Screens.row(dialog, 0), R.id.dialogMessageBodyTextView)));
    }

    @Test
    public void repeatedOrOlderPushIsDropped() {
        // The notification count lives in a shared instance, so it is zeroed first for the number
        // check at the end to hold.
        NotificationHelper.getInstance().resetNotificationCount();
        // No server is started here; only the message ids decide: 7 shows, the repeated 7 and the
        // older 6 are dropped, then 8 shows.
        push(2000000001, 7, "first");
        push(2000000001, 7, "again");
        push(2000000001, 6, "older");
        assertEquals("first", notification().extras.getString(Notification.EXTRA_TEXT));
        push(2000000001, 8, "newer");
        Notification shown = notification();
        assertEquals("newer", shown.extras.getString(Notification.EXTRA_TEXT));
        // The number counts the pushes that were shown, 7 and 8, so the two dropped ones add
        // nothing.
        assertEquals(2, shown.number);
    }
}
