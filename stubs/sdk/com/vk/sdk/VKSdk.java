/*
 * Stand-in for the VK Android SDK's entry point (VKSdk): the served SDK signs in only through VK
 * and sends every request to VK's own servers, neither of which can be reached here. Holds the
 * signed-in token (memory and SharedPreferences), the token trackers and the server setting (system
 * property vk.api.url). Sign-in goes through SignInActivity, which asks the server stand-in for a
 * token.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

import java.util.concurrent.CopyOnWriteArrayList;

public class VKSdk {
    /** Request code of the sign-in stand-in (SignInActivity); request code 1 is the app's own. */
    public static final int LOGIN_REQUEST_CODE = 2001;
    static final String PREFS = "vk_stub_sdk";

    static volatile VKAccessToken current;
    static Context appContext;
    static final CopyOnWriteArrayList<VKAccessTokenTracker> trackers = new CopyOnWriteArrayList<VKAccessTokenTracker>();
    /** Trackers registered since the last initialize with a new application. */
    static int newTrackers;

    /** Keeps the application, reloads the saved token. No network, trackers not told. */
    public static void initialize(Context context) {
        // Unlike the SDK's initialize, no app id is read from resources and nothing is returned;
        // trackers left by an earlier application are dropped.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (VKSdk.class) {
            if (app != appContext) {
                // a new application: drop trackers left by an earlier one
                while (trackers.size() > newTrackers) {
                    trackers.remove(0);
                }
                newTrackers = 0;
                appContext = app;
            }
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString("access_token", null);
            current = token == null ? null : new VKAccessToken(token, prefs.getString("user_id", ""),
                    prefs.getInt("expires_in", 0), prefs.getLong("created", 0L), prefs.getString("scope", ""));
        }
    }

    /** A token is held and not expired. */
    public static boolean isLoggedIn() {
        VKAccessToken token = current;
        return token != null && (token.expiresIn == 0
                || token.created + token.expiresIn * 1000L > System.currentTimeMillis());
    }

    /** Starts the sign-in stand-in; its result comes back to activity.onActivityResult. */
    public static void login(Activity activity, String... scope) {
        // The SDK opens the VK app or a VK web page here; this screen reads no user input at all.
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("scope", scope == null ? "" : TextUtils.join(",", scope));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** False for other request codes; else stores the token or reports the failure. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null) {
            VKAccessToken newToken = new VKAccessToken(token, String.valueOf(data.getExtras().get("user_id")),
                    data.getIntExtra("expires_in", 0), System.currentTimeMillis(), data.getStringExtra("scope"));
            VKAccessToken old = current;
            store(newToken);
            notifyTrackers(old, newToken);
            callback.onResult(newToken);
        } else {
            VKError error = new VKError(VKError.VK_CANCELED);
            error.errorMessage = data == null || data.getStringExtra("error") == null ? "canceled" : data.getStringExtra("error");
            callback.onError(error);
        }
        return true;
    }

    /** Clears the token in memory and the saved one; trackers are not told. */
    public static synchronized void logout() {
        current = null;
        if (appContext != null) {
            appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** Base URL of the server stand-in, read at each use, always ending with "/". */
    public static String apiUrl() {
        String url = System.getProperty("vk.api.url", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** The current access token, or null when nobody is signed in. */
    public static String accessToken() {
        VKAccessToken token = current;
        return token == null ? null : token.accessToken;
    }

    /** The server rejected usedToken: if it is still the current one, clear it and tell the trackers. */
    public static void invalidateToken(String usedToken) {
        VKAccessToken old;
        synchronized (VKSdk.class) {
            old = current;
            if (old == null || !old.accessToken.equals(usedToken)) {
                return;
            }
            logout();
        }
        notifyTrackers(old, null);
    }

    static synchronized void track(VKAccessTokenTracker tracker) {
        if (trackers.addIfAbsent(tracker)) {
            newTrackers++;
        }
    }

    static synchronized void store(VKAccessToken token) {
        current = token;
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", token.accessToken)
                .putString("user_id", token.userId)
                .putInt("expires_in", token.expiresIn)
                .putLong("created", token.created)
                .putString("scope", token.scope)
                .commit();
    }

    static void notifyTrackers(final VKAccessToken oldToken, final VKAccessToken newToken) {
        final Object[] targets = trackers.toArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object tracker : targets) {
                    ((VKAccessTokenTracker) tracker).onVKAccessTokenChanged(oldToken, newToken);
                }
            }
        });
    }
}
