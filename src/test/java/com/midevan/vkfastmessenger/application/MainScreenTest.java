/*
 * Robolectric tests drive MainActivity against a VkApiServer seeded from JSON, one test per job of
 * the main screen. Each test starts the server with Host.serve, then launches or builds the
 * activity, and adds each ActivityController to `launched`. The @After method closes those
 * controllers before idling and stopping the server. The helpers read the dialog RecyclerView by
 * view id, waiting through Host.waitFor until the adapter holds the expected row count. Tests that
 * restart the screen close one controller and build another, while the same server keeps
 * answering.
 */
package com.midevan.vkfastmessenger.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.ExceptionReporter;
import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.R;
import com.vk.sdk.SignInActivity;
import com.vk.sdk.VKSdk;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import vkstandin.VkApiServer;

/** The main screen's jobs: sign-in, the dialog list, the drawer, online status, replied marks, analytics, image cache, connectivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** Me (1); dialogs, newest first: Ben (my unread text), Dan (a forward), Cara (an attachment), the chat (an action). */
    static final String SEED = """
        {"users":[{"id":1,"first_name":"Anna","last_name":"Lake","photo_50":"img/u1.jpg","photo_100":"img/u1b.jpg"},
          {"id":2,"first_name":"Ben","last_name":"Ford","photo_50":"img/u2.jpg","photo_100":"img/u2b.jpg"},
          {"id":3,"first_name":"Cara","last_name":"Moss","photo_50":"img/u3.jpg","photo_100":"img/u3b.jpg"},
          {"id":4,"first_name":"Dan","last_name":"Reed","photo_50":"img/u4.jpg","photo_100":"img/u4b.jpg"}],
         "chats":[{"id":1,"title":"Club","photo":"img/c1.jpg","members":[1,2,3]}],
         "messages":[{"id":1,"from":2,"peer":1,"date":1700000000,"body":"Hello","read_state":1},
          {"id":2,"from":1,"peer":2000000001,"date":1700000100,"action":"chat_create","action_text":"Club","read_state":1},
          {"id":3,"from":3,"peer":1,"date":1700000200,"attachments":[{"type":"photo","photo":{"id":7,"owner_id":3,"photo_75":"img/p7.jpg"}}]},
          {"id":4,"from":4,"peer":1,"date":1700000300,"fwd":[1],"read_state":1},
          {"id":5,"from":1,"peer":2,"date":1700000400,"body":"Hi Ben"}]}
        """;

    /**
     * Each test sets this, and end() passes it to Host.stop; the avatar test stops the server
     * itself and nulls the field, so end() then hands Host.stop a null.
     */
    private VkApiServer server;
    /**
     * Every controller a test opens goes here so end() can close it; a test that closes one itself
     * removes it first, so it is not closed twice.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @After
    public void end() {
        // Controllers are closed before Host.idle and Host.stop, so work that closing starts, such
        // as the offline call the online test waits for, still reaches a running server.
        for (ActivityController<?> controller : launched) {
            controller.close();
        }
        Host.idle();
        Host.stop(server);
    }

    /**
     * Serves the seed signed in as the given user id, launches through Host.launch and registers
     * the controller for cleanup; the result is the live activity.
     */
    private MainActivity launch(String seed, int user) throws Exception {
        server = Host.serve(seed, user);
        ActivityController<MainActivity> main = Host.launch();
        launched.add(main);
        return main.get();
    }

    /**
     * Returns only once the adapter exists, holds exactly `rows` items and has at least one child
     * laid out; with SEED that is 4 rows: Ben, Dan, Cara and the chat.
     */
    private static RecyclerView list(Activity main, int rows) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first row's text, or "" while the list has no rows laid out. */
    private static String first(RecyclerView list, int id) {
        return list.getChildCount() == 0 ? "" : text(list.getChildAt(0), id);
    }

    /**
     * Searches only children that are laid out, so a row scrolled off screen is not found and
     * raises AssertionError.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.friendItemNameTextView).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The bubble background must be a ColorDrawable or the cast fails; the colour encodes the read
     * state the dialog tests check.
     */
    private static int colour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.bubbleLayoutDialogItem).getBackground()).getColor();
    }

    /**
     * A loaded avatar is a BitmapDrawable; a placeholder or a null drawable counts as not loaded.
     */
    private static boolean hasBitmap(View row, int id) {
        return ((ImageView) row.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    /** Waits up to 30 s: the background check asks every 10 s. */
    private static void waitLong(BooleanSupplier done) {
        // Retries Host.waitFor on attempts 0, 1 and 2 and rethrows the third failure, so the wait
        // spans three of its timeouts.
        for (int i = 0; ; i++) {
            try {
                Host.waitFor(done);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    // Job 1
    @Test
    public void firstStartSignsInAndLoadsTheDialogs() throws Exception {
        // The activity is built directly instead of through Host.launch, so nothing signs in
        // first; it must itself ask for SignInActivity with VKSdk.LOGIN_REQUEST_CODE.
        server = Host.serve(SEED, 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).peekNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(VKSdk.LOGIN_REQUEST_CODE, request.requestCode);
        // Once sign-in completes, the four dialog rows load and the drawer header shows the full
        // name followed by the id on a second line.
        Host.signIn(controller.get());
        list(controller.get(), 4);
        Host.waitFor(() -> text(controller.get().getWindow().getDecorView(), R.id.navHeaderNameTextView).equals("Anna Lake\n(id: 1)"));
    }

    @Test
    public void unknownAccountIsNotLoggedIn() throws Exception {
        // User 99 is not among SEED's users, so sign-in ends in the "not logged in" toast and the
        // list never gets an adapter.
        server = Host.serve(SEED, 99);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        Host.signIn(controller.get());
        assertEquals("You are not logged in! ", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void revokedTokenSignsInAgain() throws Exception {
        MainActivity main = launch(SEED, 1);
        list(main, 4);
        server.revokeTokens(1);
        // With the token revoked, the broadcast under the service's action name makes the screen
        // call the API. It fails, so the screen toasts and restarts MainActivity through the
        // application context, which is why the restart is read from the Application shadow.
        main.sendBroadcast(new Intent("com.midevan.vkfastmessenger.CheckNewMessageService"));
        Host.waitFor(() -> ShadowToast.showedToast("AccessToken invalidated"));
        Application app = RuntimeEnvironment.getApplication();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The new activity is built from the restart intent and must sign in again before its rows
        // load.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, restart).setup();
        launched.add(again);
        Host.signIn(again.get());
        list(again.get(), 4);
    }

    // Job 2
    @Test
    public void dialogListShowsRowsAndReloads() throws Exception {
        MainActivity main = launch(SEED, 1);
        RecyclerView list = list(main, 4);
        int white = ContextCompat.getColor(main, R.color.vk_white), grey = ContextCompat.getColor(main, R.color.vk_grey_color);
        // Messages without a body render as placeholders: a forward as "[forwarded message]",
        // attachments as "[attachment]" and an action as "[chat action]". A chat row takes the
        // chat's title as its name.
        String[][] rows = {{"Ben Ford", "Hi Ben"}, {"Dan Reed", "[forwarded message]"}, {"Cara Moss", "[attachment]"},
                {"Club", "[chat action]"}};
        // Rows whose last message has read_state 1 (Dan, Club) are white; Ben's row (my unread "Hi
        // Ben") and Cara's (an unread photo) are grey.
        int[] colours = {grey, white, grey, white};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.friendItemNameTextView));
            assertEquals(rows[i][1], text(row, R.id.lastMessageDialogItemTextView));
            assertEquals(colours[i], colour(row));
            Host.waitFor(() -> hasBitmap(row, R.id.avatarDialogMessageImageView) && hasBitmap(row, R.id.avatarLastDialogMessageImageView));
        }
        // The newest row's status is its date as "d-MMM-yyyy" in the default locale; seconds
        // 1700000400 times 1000 gives the millisecond Date.
        assertEquals(new SimpleDateFormat("d-MMM-yyyy", Locale.getDefault()).format(new Date(1700000400000L)),
                text(list.getChildAt(0), R.id.friendItemStatusTextView));

        // back from a conversation (the chat's peer id is 2000000000 + chat id): the list reloads
        Host.call(3, "messages.send", "user_id", "1", "message", "Back from the chat");
        row(list, "Club").performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DialogMessagesActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(2000000001, open.intent.getIntExtra("historyId", 0));
        // Returning RESULT_OK to the screen triggers the reload, so Cara's message sent to user 1
        // just before now leads the list.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, new Intent());
        Host.waitFor(() -> first(list, R.id.lastMessageDialogItemTextView).equals("Back from the chat"));

        // a new-message broadcast while the list shows: it reloads
        Host.call(4, "messages.send", "user_id", "1", "message", "Any news?");
        // Dan's new message moves his dialog to the top after the reload, which the last assertion
        // checks.
        main.sendBroadcast(new Intent("com.midevan.vkfastmessenger.CheckNewMessageService"));
        Host.waitFor(() -> first(list, R.id.lastMessageDialogItemTextView).equals("Any news?"));
        assertEquals("Dan Reed", first(list, R.id.friendItemNameTextView));
    }

    @Test
    public void dialogListLoadsTheNextPageOnScroll() throws Exception {
        // Builds users 2 to 36, each sending one message "m<i>" dated 1700000000 + i, so the
        // newest is m36 and the oldest m2: 35 dialogs in all.
        StringBuilder users = new StringBuilder("{\"id\":1,\"first_name\":\"Anna\"}"), messages = new StringBuilder();
        for (int i = 2; i <= 36; i++) {
            users.append(",{\"id\":").append(i).append(",\"first_name\":\"U").append(i).append("\"}");
            messages.append(i > 2 ? "," : "").append("{\"id\":").append(i).append(",\"from\":").append(i)
                    .append(",\"peer\":1,\"date\":").append(1700000000 + i).append(",\"body\":\"m").append(i).append("\"}");
        }
        MainActivity main = launch("{\"users\":[" + users + "],\"messages\":[" + messages + "]}", 1);
        // The first page holds 30 rows; scrolling to index 29, the last of them, must fetch the
        // next page and bring the count to 35.
        RecyclerView list = list(main, 30);
        list.scrollToPosition(29);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 35);
        list.scrollToPosition(34);
        // The last laid-out child must be m2, the oldest message, which proves the second page was
        // appended in date order.
        Host.waitFor(() -> list.getChildCount() > 0
                && text(list.getChildAt(list.getChildCount() - 1), R.id.lastMessageDialogItemTextView).equals("m2"));
        // past the last page an empty answer ends the bottom spinner
        Host.waitFor(() -> main.findViewById(R.id.recyclerProgressBar).getVisibility() == View.GONE);
    }

    // Job 12
    @Test
    public void drawerOpensMyProfileAndLogsOutAfterConfirmation() throws Exception {
        MainActivity main = launch(SEED, 1);
        list(main, 4);
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item's handler as a tap would; my profile opens
        // an ACTION_VIEW intent on the profile address built from user id 1.
        drawer.getMenu().performIdentifierAction(R.id.nav_my_profile, 0);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals("http://vk.com/id1", profile.getDataString());

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout first shows a confirmation dialog, and the activity keeps running until its
        // positive button is clicked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(main.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued click work run, after which the activity is finishing and the token is
        // gone from both VKSdk and the "vk_stub_sdk" preferences.
        Host.idle();
        assertTrue(main.isFinishing());
        assertNull(VKSdk.accessToken());
        assertNull(main.getSharedPreferences("vk_stub_sdk", 0).getString("access_token", null));
    }

    // Job 15
    @Test
    public void onlineOnStartOfflineWhenTheMainScreenEnds() throws Exception {
        MainActivity main = launch(SEED, 1);
        Host.waitFor(() -> server.isOnline(1));
        // Removed from `launched` before closing so end() does not close it again; closing must
        // set user 1 offline and clear MainActivity.getInstance().
        launched.remove(0).close();
        Host.waitFor(() -> !server.isOnline(1));
        assertNull(MainActivity.getInstance());
        // opened again in the same process, already signed in
        launched.add(Robolectric.buildActivity(MainActivity.class).setup());
        Host.waitFor(() -> server.isOnline(1));
    }

    // Job 16
    @Test
    public void dialogTurnsRepliedWhenMyLastMessageGetsRead() throws Exception {
        MainActivity main = launch(SEED, 1);
        RecyclerView list = list(main, 4);
        int white = ContextCompat.getColor(main, R.color.vk_white);
        assertEquals("Ben Ford", first(list, R.id.friendItemNameTextView));
        // Ben's row starts non-white because my message 5 is unread. Once user 2 marks it read,
        // the periodic check must recolour the row white, hence the long wait.
        assertFalse(colour(list.getChildAt(0)) == white);
        Host.call(2, "messages.markAsRead", "message_ids", "5");
        waitLong(() -> list.getChildCount() > 0 && colour(list.getChildAt(0)) == white);
    }

    // Job 17 (the default handler is JVM-wide and may come from another Robolectric sandbox: it is read by name)
    @Test
    public void uncaughtExceptionsAreReportedWithTheirStackTrace() throws Exception {
        launched.add(Robolectric.buildActivity(MainActivity.class).setup());
        Object reporter = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals(ExceptionReporter.class.getName(), reporter.getClass().getName());
        // Reflection is used because the handler may be loaded by another sandbox's class loader,
        // so its type cannot be cast to here.
        Object installed = reporter.getClass().getMethod("getExceptionParser").invoke(reporter);
        assertEquals(StackTraceExceptionParser.class.getName(), installed.getClass().getName());
        StackTraceExceptionParser parser = new StackTraceExceptionParser();
        // The description reads "Message: <message>, Stacktrace: <trace>", and the trace includes
        // a frame from this test class; an exception with a null message yields "no message".
        String description = parser.getDescription("main", new IllegalStateException("boom"));
        assertTrue(description, description.startsWith("Message: boom, Stacktrace: java.lang.IllegalStateException: boom"));
        assertTrue(description, description.contains("at " + getClass().getName()));
        assertTrue(parser.getDescription("main", new RuntimeException())
                .startsWith("Message: no message, Stacktrace: java.lang.RuntimeException"));
    }

    // Job 18
    @Test
    public void avatarsAreCachedOnDiskAndServedFromThere() throws Exception {
        MainActivity main = launch(SEED, 1);
        RecyclerView list = list(main, 4);
        // Waiting for Ben's avatar ensures the download finished before the test looks up the
        // photo_100 address in the index.
        Host.waitFor(() -> hasBitmap(row(list, "Ben Ford"), R.id.avatarDialogMessageImageView));
        String url = server.baseUrl() + "img/u2b.jpg";
        // images.db maps each URL to an _id, and the image is stored in the files directory as
        // "<_id>.jpg"; for example _id 3 gives 3.jpg.
        SQLiteDatabase index = SQLiteDatabase.openDatabase(main.getDatabasePath("images.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = index.rawQuery("select _id from images where url = ?", new String[] {url});
        assertTrue(cursor.moveToFirst());
        File jpeg = new File(main.getFilesDir(), cursor.getInt(0) + ".jpg");
        cursor.close();
        index.close();
        assertTrue(jpeg.length() > 0);

        // a newer request for the same view cancels the older one, and neither stays pending
        ImageView reused = new ImageView(main);
        AvatarLoader older = new AvatarLoader(reused, false, null);
        older.load(url);
        AvatarLoader newer = new AvatarLoader(reused, false, null);
        newer.load(url);
        // pendingLoaders is a private static list read by reflection; both loaders must leave it,
        // the older by being cancelled and the newer by finishing.
        Field field = AvatarLoader.class.getDeclaredField("pendingLoaders");
        field.setAccessible(true);
        List<?> pending = (List<?>) field.get(null);
        Host.waitFor(() -> !pending.contains(older) && !pending.contains(newer));

        // the main screen ends, the server goes away; a new main screen still shows the avatar, read from the file
        launched.remove(0).close();
        // The server is stopped and the field nulled, so the new loader can only get the image
        // from disk. Its bitmap must come from the cached file's path.
        server.stop();
        server = null;
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(again);
        ImageView view = new ImageView(again.get());
        new AvatarLoader(view, true, null).load(url);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(jpeg.getPath(), shadowOf(bitmap).getCreatedFromPath());
    }

    // Job 19
    @Test
    public void networkLossToastsAndItsReturnReloads() throws Exception {
        // Android keeps the last connectivity broadcast sticky: a receiver gets it when registered
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The sticky broadcast sent before launch reaches the receiver as soon as it registers; it
        // sees a connected network, so no toast appears yet.
        MainActivity main = launch(SEED, 1);
        RecyclerView list = list(main, 4);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        assertNotNull(connected);
        assertFalse(ShadowToast.showedToast("No internet connection"));
        // Swapping in a DISCONNECTED Wi-Fi NetworkInfo and broadcasting again must produce the "No
        // internet connection" toast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        assertTrue(ShadowToast.showedToast("No internet connection"));

        // The message is sent while the screen thinks it is offline; restoring the original
        // NetworkInfo and broadcasting must reload the list to show it.
        Host.call(2, "messages.send", "user_id", "1", "message", "Online again?");
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitFor(() -> first(list, R.id.lastMessageDialogItemTextView).equals("Online again?"));
    }
}
