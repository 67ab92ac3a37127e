/*
 * Tests the background check for new messages together with the main screen. The test launches
 * MainActivity against a seeded VkApiServer and starts CheckNewMessageService from the intent the
 * app itself started. It then calls pollMessages directly instead of waiting for the timer. The
 * state it checks is VKFMApplication's load mode, the first dialog row and the notifications
 * posted to NotificationManager. Native graphics mode lets it read real pixels from the large
 * icon.
 */
package com.midevan.vkfastmessenger.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

/** Job 13: the background check for new messages, its broadcast, the reload and the notification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMessageTest {
    static final String SEED = """
            {"users":[{"id":1,"first_name":"Anna","last_name":"Lake"},
              {"id":2,"first_name":"Ben","last_name":"Ford","photo_50":"img/ben.jpg","photo_100":"img/ben.jpg"},
              {"id":3,"first_name":"Cara","last_name":"Moss"}],
             "friends":[[1,2],[1,3]],
             "chats":[{"id":1,"title":"Club","photo":"","members":[1,2,3]}],
             "messages":[{"id":1,"from":2,"peer":1,"date":1700000000,"body":"Hello","read_state":1}]}""";

    private VkApiServer server;
    private ActivityController<MainActivity> main;
    private ServiceController<CheckNewMessageService> service;

    @After
    public void tearDown() {
        // The service is destroyed only if the test got far enough to start it; main and the
        // server are always closed.
        if (service != null) service.destroy();
        main.close();
        Host.stop(server);
    }

    /** The text of the first dialog row of the main screen. */
    static String firstRow(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0)
                .findViewById(R.id.lastMessageDialogItemTextView)).getText().toString();
    }

    /** The one notification posted, once it is there. */
    static Notification notification() {
        NotificationManager manager = (NotificationManager) VKFMApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until something is posted, then requires exactly one notification, so a duplicate
        // post fails the test.
        Host.waitFor(() -> shadowOf(manager).size() > 0);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Whether the large icon is opaque at its corner: a photo is, the app's white icons are not. */
    static boolean opaqueIcon(Notification notification) {
        BitmapDrawable icon = (BitmapDrawable) notification.getLargeIcon().loadDrawable(VKFMApplication.getInstance());
        // Alpha 255 at pixel (0, 0) means fully opaque; the test expects the sender's photo, not
        // the app's icon.
        return Color.alpha(icon.getBitmap().getPixel(0, 0)) == 255;
    }

    @Test
    public void newMessageReloadsVisibleScreenOrNotifies() throws Exception {
        server = Host.serve(SEED, 1);
        main = Host.launch();
        Host.waitFor(() -> firstRow(main.get()).equals("Hello"));

        // the app started the service; load mode 0: the first check stores the newest incoming id
        Intent started = shadowOf(VKFMApplication.getInstance()).getNextStartedService();
        assertEquals(CheckNewMessageService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the captured intent and delivers one start command with flags 0
        // and start id 1.
        service = Robolectric.buildService(CheckNewMessageService.class, started).create().startCommand(0, 1);
        // Waiting for load mode 1 ensures the baseline id, message 1, is stored before the new
        // message is sent, so "Are you there?" counts as newer.
        Host.waitFor(() -> VKFMApplication.getLoadMode() == 1);

        // a poll step finds a newer incoming message: the visible main screen reloads
        Host.call(2, "messages.send", "user_id", "1", "message", "Are you there?");
        service.get().pollMessages();
        Host.waitFor(() -> firstRow(main.get()).equals("Are you there?"));

        // no screen visible: a notification from the sender, with the sender's avatar
        main.pause().stop();
        Host.call(2, "messages.send", "user_id", "1", "message", "Call me");
        service.get().pollMessages();
        Notification shown = notification();
        assertEquals("Ben Ford", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Call me", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(true, opaqueIcon(shown));
    }
}
