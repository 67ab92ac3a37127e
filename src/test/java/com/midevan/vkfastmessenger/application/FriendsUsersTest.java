/*
 * Robolectric tests of the friends and users screens, and of the data manager's paging of friends
 * and users. open serves a seed signed in as user 1, launches the main screen and waits until the
 * current user is 1. It then picks a drawer item and builds the activity from the intent the main
 * screen started. tearDown undoes this in reverse: the screen, then main, then Host.stop. A tap
 * into a conversation is checked through the for-result intent on main, which carries the peer in
 * historyId.
 */
package com.midevan.vkfastmessenger.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevan.vkfastmessenger.Host;
import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;
import com.midevan.vkfastmessenger.messages.MessengerApi;
import com.midevan.vkfastmessenger.messages.OnlineStatus;
import com.midevan.vkfastmessenger.messages.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vkstandin.VkApiServer;

/** Jobs 10 and 11: the friends and users screens, reached from the drawer, and a tap into a conversation. */
@RunWith(RobolectricTestRunner.class)
public class FriendsUsersTest {
    /**
     * Four users. User 1 is friends with 2, 3 and 4: user 2 is online, user 3 is online on mobile
     * and user 4 is offline. That gives the tab counts of 3 all and 2 online.
     */
    private static final String FRIENDS = """
            {"users":[{"id":1,"first_name":"Anna","last_name":"Lake"},
              {"id":2,"first_name":"Ben","last_name":"Ford","online":1},
              {"id":3,"first_name":"Cara","last_name":"Moss","online":1,"online_mobile":1},
              {"id":4,"first_name":"Dan","last_name":"Reed"}],
             "friends":[[1,2],[1,3],[1,4]]}""";
    private VkApiServer server;
    private ActivityController<MainActivity> main;
    /**
     * The controller of the screen that open built, kept so tearDown can close it. The wildcard
     * type lets it hold any activity type.
     */
    private ActivityController<?> screen;

    @After
    public void tearDown() {
        if (screen != null) screen.close();
        if (main != null) main.close();
        Host.stop(server);
    }

    /** Opens the drawer item's screen as the app starts it, over a signed-in main screen. */
    private <T extends android.app.Activity> T open(String seed, int item, Class<T> type) throws Exception {
        server = Host.serve(seed, 1);
        main = Host.launch();
        // Waits until the data manager reports user 1 as current, meaning sign-in has taken effect
        // before the drawer is used.
        Host.waitFor(() -> VKFMApplication.getDataManager().getCurrentUser().getId() == 1);
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The screen is built from the intent main actually started, so it gets the same extras
        // the app sent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller;
        return controller.get();
    }

    /** Me (Anna Lake) and {@code count} others: User2 Hill .. User56 Hill, then User57 Ford and on. */
    private static String users(int count) {
        // User 1 comes first, then ids 2 to count + 1 named UserN. Ids up to 56 are Hill and later
        // ids are Ford. For example, users(60) gives ids 2 to 61: 55 Hill users (ids 2–56) and 5
        // Ford users (ids 57–61).
        StringBuilder users = new StringBuilder("{\"users\":[{\"id\":1,\"first_name\":\"Anna\",\"last_name\":\"Lake\"}");
        for (int id = 2; id <= count + 1; id++) {
            users.append(",{\"id\":").append(id).append(",\"first_name\":\"User").append(id)
                    .append("\",\"last_name\":\"").append(id <= 56 ? "Hill" : "Ford").append("\"}");
        }
        return users + "]}";
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // Reads only the rows currently laid out as children, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /** The conversation the main screen opened after a tap: DialogMessagesActivity with that peer. */
    private void assertOpensConversation(View row, int peer) {
        row.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(DialogMessagesActivity.class.getName(), intent.getComponent().getClassName());
        // historyId carries the peer id. A missing extra reads as 0, which never matches a real
        // peer.
        assertEquals(peer, intent.getIntExtra("historyId", 0));
    }

    @Test
    public void friendsTabsCountStatusesAndOpenConversation() throws Exception {
        FriendsActivity friends = open(FRIENDS, R.id.nav_friends, FriendsActivity.class);
        // Polls until the activity has set its viewPager field, then idles so pending answers fill
        // the tabs.
        Host.waitFor(() -> friends.viewPager != null);
        Host.idle();
        TabLayout tabs = (TabLayout) friends.findViewById(R.id.tabs);
        assertEquals("All (3)", tabs.getTabAt(0).getText().toString());
        assertEquals("Online (2)", tabs.getTabAt(1).getText().toString());

        // Both tab fragments have views, because a ViewPager keeps the page next to the current
        // one alive by default.
        RecyclerView all = (RecyclerView) friends.pagerAdapter.getItem(0).getView().findViewById(R.id.recyclerView);
        RecyclerView online = (RecyclerView) friends.pagerAdapter.getItem(1).getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("Ben Ford", "Cara Moss", "Dan Reed"), names(all, R.id.friendItemNameTextView));
        assertEquals(List.of("Ben Ford", "Cara Moss"), names(online, R.id.friendItemNameTextView));
        // Expected status icons for users 2, 3 and 4: a person for online, a phone for online on
        // mobile, and an outline for offline.
        int[] icons = {R.drawable.ic_person_black_24dp, R.drawable.ic_phone_android_black_24dp,
                R.drawable.ic_person_outline_black_24dp};
        for (int i = 0; i < 3; i++) {
            ImageView status = (ImageView) all.getChildAt(i).findViewById(R.id.friendIteStatusImageView);
            assertEquals(icons[i], shadowOf(status.getDrawable()).getCreatedFromResId());
        }

        // Row 1 of the All tab is user 3, so the conversation opens with peer 3.
        assertOpensConversation(all.getChildAt(1), 3);

        // rebuilt by the system (a rotation), the online tab still lists only the online friends
        FriendsActivity rebuilt = (FriendsActivity) screen.recreate().get();
        Host.waitFor(() -> rebuilt.viewPager != null);
        Host.idle();
        Fragment tab = rebuilt.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":1");
        assertEquals(List.of("Ben Ford", "Cara Moss"),
                names((RecyclerView) tab.getView().findViewById(R.id.recyclerView), R.id.friendItemNameTextView));
    }

    @Test
    public void usersListSearchesPagesAndOpensConversation() throws Exception {
        UsersActivity screen = open(users(60), R.id.nav_users, UsersActivity.class);
        RecyclerView list = screen.recyclerView;
        // all 60 others: a first page of 50, then the rest, since the rows shown are near its end
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 60);

        // focus leaving the empty search box leaves it empty (its hint shows) and every user listed
        shadowOf(screen).clickMenuItem(R.id.actionSearch);
        // Moving focus into the empty box and out again must leave the text empty and the list
        // unchanged at 60.
        screen.searchEditText.requestFocus();
        screen.searchEditText.clearFocus();
        Host.idle();
        assertEquals("", screen.searchEditText.getText().toString());
        assertEquals(60, list.getAdapter().getItemCount());

        // 55 match: a first page of 50, then the rest when the rows near its end show
        screen.searchEditText.setText("hill");
        // Hill matches 55 users (ids 2–56). The first wait is for the first page of 50.
        Host.waitFor(() -> list.getAdapter().getItemCount() >= 50);
        // Scrolling to the last loaded row triggers the next page, which holds the remaining 5.
        list.scrollToPosition(49);
        Host.waitFor(() -> list.getAdapter().getItemCount() >= 55);
        Host.idle();
        List<String> found = new ArrayList<>();
        // Checks the data manager's list rather than the rows, since only some rows are laid out.
        // With distinct, 55 means the second page added no duplicates.
        for (User user : VKFMApplication.getDataManager().getUsers()) {
            found.add(user.getFullName());
        }
        assertEquals(55, found.size());
        assertEquals(55, found.stream().distinct().filter(name -> name.endsWith(" Hill")).count());

        // a new search once the end is reached, typed on before the answer to its first letter: only the latest shows
        screen.searchEditText.setText("h");
        // Typed before the answer to h arrives. Only the answer for ford may end up shown: 5
        // users, ids 57 to 61.
        screen.searchEditText.setText("ford");
        // Waits for exactly 5 rows. The idle that follows lets any late answer to h arrive before
        // the names are checked.
        Host.waitFor(() -> list.getChildCount() == 5);
        Host.idle();
        assertEquals(List.of("User57 Ford", "User58 Ford", "User59 Ford", "User60 Ford", "User61 Ford"),
                names(list, R.id.nameUserItemTextView));
        // Row 0 is user 57, so the conversation opens with peer 57.
        assertOpensConversation(list.getChildAt(0), 57);
    }

    @Test
    public void usersNextPageOnlyNearTheEndOneAtATimeAndNotPastIt() throws Exception {
        // 110 other users, which takes pages of 50, 50 and 10.
        server = Host.serve(users(110), 1);
        main = Host.launch();
        MessengerApi api = VKFMApplication.getDataManager();
        int[] started = {0}, done = {0};
        Callbacks callbacks = new Callbacks();
        callbacks.setOnStart(() -> started[0]++);
        callbacks.setOnSuccess(() -> done[0]++);
        // searchUsers starts the first page and loadUsersPage(1) the second, for 100 users and
        // started at 2.
        api.searchUsers("", callbacks);
        Host.waitFor(() -> done[0] == 1);
        api.loadUsersPage(1, "", callbacks);
        Host.waitFor(() -> done[0] == 2);
        assertEquals(100, api.getUsers().size());
        // Position 49 with 100 loaded starts nothing, so started stays at 2.
        api.loadUsersPage(49, "", callbacks);
        assertEquals(2, started[0]);
        api.loadUsersPage(50, "", callbacks);
        // The first call at position 50 starts the third page. The repeat, made while that page is
        // still pending, starts nothing, so started is 3.
        api.loadUsersPage(50, "", callbacks);
        assertEquals(3, started[0]);
        Host.waitFor(() -> done[0] == 3);
        // 110 distinct ids means the last page of 10 added every remaining user and no repeats.
        assertEquals(110, api.getUsers().stream().map(User::getId).distinct().count());
        // With all 110 loaded, a call past the end starts nothing.
        api.loadUsersPage(60, "", callbacks);
        assertEquals(3, started[0]);
    }

    @Test
    public void friendsOnlineStatusFollowsTheLatestCheck() throws Exception {
        server = Host.serve(FRIENDS, 1);
        main = Host.launch();
        MessengerApi api = VKFMApplication.getDataManager();
        // Waits until the friends loaded at start hold all three.
        Host.waitFor(() -> api.getFriends().size() == 3);
        int[] done = {0};
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(() -> done[0]++);
        // A first update, then user 2 goes offline on the server, then a second update. Only user
        // 3 is still online, and the friend at index 0 now reports Offline.
        api.updateFriends(callbacks);
        Host.waitFor(() -> done[0] == 1);
        Host.call(2, "account.setOffline");
        api.updateFriends(callbacks);
        Host.waitFor(() -> done[0] == 2);
        assertEquals(List.of(3), api.getOnlineFriends().stream().map(User::getId).toList());
        assertEquals(OnlineStatus.Offline, api.getFriends().get(0).getStatus());
    }

    @Test
    public void onlineFriendsOfEveryPageStayOnline() throws Exception {
        // 130 friends (ids 2 to 131), all online. The friend pairs get a comma before every entry
        // except the first.
        StringBuilder seed = new StringBuilder("{\"users\":[{\"id\":1,\"first_name\":\"Anna\"}"), friends = new StringBuilder();
        for (int id = 2; id <= 131; id++) {
            seed.append(",{\"id\":").append(id).append(",\"first_name\":\"F").append(id).append("\",\"online\":1}");
            friends.append(id > 2 ? "," : "").append("[1,").append(id).append("]");
        }
        server = Host.serve(seed + "],\"friends\":[" + friends + "]}", 1);
        main = Host.launch();
        MessengerApi api = VKFMApplication.getDataManager();
        Host.waitFor(() -> api.getFriends().size() == 130);
        int[] done = {0};
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(() -> done[0]++);
        api.updateFriends(callbacks); // two pages of online friends: 100, then 30
        Host.waitFor(() -> done[0] == 1);
        // All 130 must stay online, so the second page of 30 must not replace the first page's
        // 100.
        assertEquals(130, api.getOnlineFriends().size());
    }
}
