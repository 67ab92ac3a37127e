/*
 * Static helpers the tests share, built around one VkApiServer and the app's Robolectric
 * activities. The expected order is serve, then launch, then waits and calls, then stop. serve
 * starts the server and records the user for sign-in. launch builds MainActivity and completes its
 * sign-in. waitFor and idle run the main looper so that answers from background threads get
 * delivered. call acts as another user on the same server. stop ends the server and wakes
 * lingering ping threads.
 */
package com.midevan.vkfastmessenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.MediaStore;

import com.midevan.vkfastmessenger.application.MainActivity;
import com.vk.sdk.SignInActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import vkstandin.VkApiServer;

/** The host's part, for the start and the tests: the server stand-in, the launch, the sign-in, waiting. */
public final class Host {
    private Host() {}

    /** Starts the server stand-in with the given data; the stand-in sign-in signs in as {@code user}. */
    public static VkApiServer serve(String seed, int user) throws Exception {
        VkApiServer server = VkApiServer.start(seed);
        // A system property, so any code in this JVM can read it. A later serve call replaces it
        // for every test that follows.
        System.setProperty("vk.user", String.valueOf(user));
        return server;
    }

    /**
     * Ends a test's server. The app's cancelled online ping still sleeps ten minutes in the AsyncTask pool
     * that every test of this JVM shares: it is woken so that it ends and the pool does not fill up.
     */
    public static void stop(VkApiServer server) {
        if (server != null) server.stop();
        // Scans the stack of every live thread in the JVM and interrupts any thread with a
        // doPingLoop frame anywhere in its stack, including ones left over from earlier tests.
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) if (frame.getMethodName().equals("doPingLoop")) thread.interrupt();
        });
    }

    /**
     * Launches the launcher activity, as Android would, and completes the sign-in it asks for. The device's media
     * provider is there first (its stand-in).
     */
    public static ActivityController<MainActivity> launch() {
        Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
        // setup runs create, start, postCreate, resume and visible. By the time it returns,
        // MainActivity has already started the sign-in that signIn picks up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        signIn(main.get());
        return main;
    }

    /** Runs the sign-in activity that {@code activity} started and hands its result back. */
    public static void signIn(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the most recent started-for-result intent and removes it. If the activity started
        // none, request is null and the next line throws.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // Only create is run on the sign-in activity. It must finish by itself within waitFor's 10
        // s, otherwise an AssertionError ends the test.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).create().get();
        waitFor(signIn::isFinishing);
        // Returns the sign-in's result code and data to the launching activity. The original
        // request intent is passed so the shadow can match it to the request code it was started
        // with.
        shadow.receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
    }

    /** Runs the main looper until {@code done} holds, letting the HTTP answers arrive. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is 10000 ms of wall-clock time. The condition is checked after each idle
        // and before the deadline check, so a condition that comes true right at the limit still
        // passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The 10 ms sleep lets background threads such as HTTP answers make progress.
                // Whatever they post to the main looper runs on the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silently ended wait.
                throw new AssertionError(e);
            }
        }
    }

    /** Calls the server stand-in's API as {@code user}, the other party of a test: params are name, value pairs. */
    public static JSONObject call(int user, String method, String... params) throws Exception {
        String base = System.getProperty("vk.api.url");
        // A fresh token for the given user is fetched from oauth/token on every call. The paths
        // are appended directly to vk.api.url, so that value must end with a slash.
        String token = new JSONObject(read(new URL(base + "oauth/token?user_id=" + user).openConnection()))
                .getString("access_token");
        // Builds a form body: API version 5.40, the token, then each name=value pair. Values are
        // URL-encoded and names are not. An odd number of params throws
        // ArrayIndexOutOfBoundsException when it reaches the last name.
        StringBuilder body = new StringBuilder("v=5.40&access_token=" + token);
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(base + "method/" + method).openConnection();
        // With doOutput set, HttpURLConnection sends the request as a POST instead of a GET.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the answer is what sends the request. An HTTP error status makes getInputStream
        // throw, so a failed call surfaces as an exception.
        return new JSONObject(read(post));
    }

    private static String read(java.net.URLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole answer into memory, then decodes it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper for a while, so that pending HTTP answers and their chains finish. */
    public static void idle() {
        // A fixed pause of 500 ms of wall-clock time during which the main looper keeps running.
        // It cannot time out, because the condition comes true well before waitFor's 10 s limit.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
