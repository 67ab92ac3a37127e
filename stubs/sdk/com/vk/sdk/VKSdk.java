/*
 * Stand-in for the VK Android SDK's entry point (VKSdk): no registry serves the SDK under the names
 * the app calls. Holds the signed-in token (memory and SharedPreferences), the token trackers and
 * the server setting (system property vk.api.url).
 */
package com.vk.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class VKSdk {
    /** Request code of the sign-in stand-in (SignInActivity); request code 1 is the app's own. */
    public static final int LOGIN_REQUEST_CODE = 2001;
    static final String PREFS = "vk_stub_sdk";

    static volatile f current;
    static Context appContext;
    static final CopyOnWriteArrayList<g> trackers = new CopyOnWriteArrayList<g>();
    /** Trackers registered since the last initialize with a new application. */
    static int newTrackers;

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
        f token = current;
        return token == null ? null : token.accessToken;
    }

    /** The server rejected usedToken: if it is still the current one, clear it and tell the trackers. */
    public static void invalidateToken(String usedToken) {
        f old;
        synchronized (VKSdk.class) {
            old = current;
            if (old == null || !old.accessToken.equals(usedToken)) {
                return;
            }
            logout();
        }
        notifyTrackers(old, null);
    }

    static synchronized void track(g tracker) {
        if (trackers.addIfAbsent(tracker)) {
            newTrackers++;
        }
    }

    static synchronized void store(f token) {
        current = token;
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", token.accessToken)
                .putString("user_id", token.userId)
                .putInt("expires_in", token.expiresIn)
                .putLong("created", token.created)
                .putString("scope", token.scope)
                .commit();
    }

    static void notifyTrackers(final f oldToken, final f newToken) {
        final Object[] targets = trackers.toArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object tracker : targets) {
                    ((g) tracker).a(oldToken, newToken);
                }
            }
        });
    }
}
