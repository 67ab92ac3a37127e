/*
 * Unit checks of rules the main screen relies on, run against the app's own data manager and image
 * cache under Robolectric. They cover when the dialog loader fetches another page, how unread
 * responses mark dialogs as replied, how TimeFormatter shows dates and durations, how
 * NameComparator orders users, and how the image cache index recovers from missing or empty files.
 * Dialog and User objects are built by hand and a VKResponse through reflection, so each rule runs
 * without a server.
 */
package com.midevan.vkfastmessenger.messages;

import static com.midevan.vkfastmessenger.application.TimeFormatter.formatDate;
import static com.midevan.vkfastmessenger.application.TimeFormatter.formatDuration;
import static com.midevan.vkfastmessenger.application.TimeFormatter.formatShortDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.cache.ImageCache;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the main screen's jobs rest on: paging, replied marks, dates, name order, the image cache index. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * userId is stored as lastMessage.id, out as unread and read as replied; the tests pass their
     * arguments in that order.
     */
    private static Dialog dialog(int chatId, int userId, boolean out, boolean read) {
        Dialog dialog = new Dialog();
        dialog.chatId = chatId;
        dialog.lastMessage.id = userId;
        dialog.unread = out;
        dialog.replied = read;
        return dialog;
    }

    private static MessagesModel model() {
        // The data manager is cast to MessagesModel, the type the loader and the checker take.
        return (MessagesModel) VKFMApplication.getDataManager();
    }

    @Test
    public void nextDialogPageOnlyOnceTheLoadedRowsAreShownAndNotTwiceAtOnce() {
        DialogsLoader loader = new DialogsLoader(model());
        // Thirty loaded dialogs, all with chatId 0 and distinct ids from 2 to 31.
        for (int i = 0; i < 30; i++) loader.dialogs.add(dialog(0, i + 2, false, true));
        int[] starts = {0};
        Callbacks callbacks = new Callbacks();
        callbacks.setOnStart(() -> starts[0]++);
        // Position 29 is the last loaded row, yet no page starts; only position 30, one past it,
        // starts a load, and the repeated call while that page is pending starts nothing.
        loader.loadMoreIfNeeded(29, callbacks);
        assertEquals(0, starts[0]);
        loader.loadMoreIfNeeded(30, callbacks);
        loader.loadMoreIfNeeded(30, callbacks);
        assertEquals(1, starts[0]);
    }

    @Test
    public void readOutgoingMessageMarksOnlyItsOwnDialog() throws Exception {
        BackgroundChecker checker = new BackgroundChecker(model());
        // All three are outgoing and not replied; withBen and chat share id 2 and differ only in
        // chatId.
        Dialog withBen = dialog(0, 2, true, false), chat = dialog(1, 2, true, false), withCara = dialog(0, 3, true, false);
        checker.dialogs.addAll(List.of(withBen, chat, withCara));
        UnreadDialogsTask task = new UnreadDialogsTask(checker, null);
        // Only the first item is outgoing and read, and it names chat 1, so it marks the dialog
        // with chatId 1 but not withBen with the same id; the second is unread and the third
        // incoming, so withCara stays unmarked.
        task.handleUnreadResponse(response("{\"out\":1,\"read_state\":1,\"user_id\":2,\"chat_id\":1}",
                "{\"out\":1,\"read_state\":0,\"user_id\":3}", "{\"out\":0,\"read_state\":1,\"user_id\":3}"));
        assertTrue(chat.replied);
        assertFalse(withBen.replied);
        assertFalse(withCara.replied);
        assertTrue(task.callbackPending);
    }

    private static VKResponse response(String... messages) throws Exception {
        JSONArray items = new JSONArray();
        for (String message : messages) items.put(new JSONObject().put("message", new JSONObject(message)));
        JSONObject json = new JSONObject().put("response", new JSONObject().put("items", items));
        // The constructor taking a request, the JSON and the raw string is reached through
        // reflection and setAccessible; no request is passed.
        Constructor<VKResponse> response = VKResponse.class.getDeclaredConstructor(VKRequest.class, JSONObject.class, String.class);
        response.setAccessible(true);
        return response.newInstance(null, json, json.toString());
    }

    private static String format(String pattern, Date date) {
        // Uses the default locale, the same one the formatter output is compared under.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    @Test
    public void datesShowTheTimeTodayYesterdayOrTheDay() {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        // Today shows only the time, and the long form adds seconds.
        assertEquals(format("HH:mm", now), formatShortDate(now));
        assertEquals(format("HH:mm:ss", now), formatDate(now));
        int year = calendar.get(Calendar.YEAR), day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date yesterday = calendar.getTime();
        // "yesterday" holds within a year: on 1 January the day before shows with its year
        assertEquals(day > 1 ? "Yest., " + format("HH:mm", yesterday) : format("d-MMM-yyyy", yesterday),
                formatShortDate(yesterday));
        assertEquals(day > 1 ? "Yesterday, " + format("HH:mm", yesterday) : format("d-MMM-yyyy, HH:mm", yesterday),
                formatDate(yesterday));
        // For day of year 3 or later this is noon on 1 January; on days 1 and 2 it is 31 December
        // of the same year, so it is never today or yesterday, and its year is still the current
        // one.
        Date thisYear = new GregorianCalendar(year, day > 2 ? 0 : 11, day > 2 ? 1 : 31, 12, 0).getTime();
        assertEquals(format("d-MMM", thisYear), formatShortDate(thisYear));
        assertEquals(format("d-MMM, HH:mm", thisYear), formatDate(thisYear));
        // Month index 5 is June of last year, so both forms include the year.
        Date older = new GregorianCalendar(year - 1, 5, 15, 9, 5).getTime();
        assertEquals(format("d-MMM-yyyy", older), formatShortDate(older));
        assertEquals(format("d-MMM-yyyy, HH:mm", older), formatDate(older));
    }

    @Test
    public void durationsIgnoreTheTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A half-hour offset would shift the minutes if the formatter used the zone: 75
            // seconds must read 01:15.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // +5:30
            assertEquals("01:15", formatDuration(75));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore")); // +8 now, +7:30 in 1970
            // 3725 seconds is 1 h 2 min 5 s, so hours show once a duration reaches an hour.
            assertEquals("01:02:05", formatDuration(3725));
        } finally {
            // Restores the default zone so later tests keep theirs.
            TimeZone.setDefault(zone);
        }
    }

    private static User user(String first, String last) {
        User user = new User();
        user.firstName = first;
        user.lastName = last;
        return user;
    }

    @Test
    public void usersSortByFirstNameIgnoringCaseAndNotByLastName() {
        User bob = user("bob", "Zed"), anna = user("Anna", "Young"), alex = user("alex", "Xu"), bobAdams = user("Bob", "Adams");
        List<User> users = new ArrayList<>(List.of(bob, anna, alex, bobAdams));
        Collections.sort(users, new NameComparator());
        // alex, Anna, then the two Bobs in input order: case is ignored, and Collections.sort is
        // stable, so equal first names keep their order although Adams would sort before Zed.
        assertEquals(List.of(alex, anna, bob, bobAdams), users);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageCacheDropsAnEntryWhoseFileIsGoneAndLoadsPastOneThatDoesNotDecode() throws Exception {
        // The shared instance; clearing and calling init again makes it read back what it stored
        // on disk.
        ImageCache cache = VKFMApplication.getImageCache();
        cache.init();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cache.put("http://host/a.jpg", bitmap);
        cache.put("http://host/b.jpg", bitmap);
        // a.jpg was stored as 1.jpg; deleting that file leaves an index row with no file behind
        // it.
        assertTrue(new File(VKFMApplication.getInstance().getFilesDir(), "1.jpg").delete());
        cache.clear();
        cache.init();
        // a misses because its file is gone, while b still loads.
        assertNull(cache.get("http://host/a.jpg"));
        assertNotNull(cache.get("http://host/b.jpg"));
        // its index row went too, so the image is stored again
        cache.put("http://host/a.jpg", bitmap);
        assertNotNull(cache.get("http://host/a.jpg"));

        // a file left empty by a failed write
        new FileOutputStream(new File(VKFMApplication.getInstance().getFilesDir(), "2.jpg")).close();
        cache.clear();
        cache.init();
        // b now misses, while a, stored again after the first reload, is still found.
        assertNull(cache.get("http://host/b.jpg"));
        assertNotNull(cache.get("http://host/a.jpg"));
    }
}
