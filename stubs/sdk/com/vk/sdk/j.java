/*
 * Stand-in for the VK Android SDK's entry point under the short names the app calls (initialize,
 * isLoggedIn, login, onActivityResult): no registry serves the SDK under these names. Sign-in goes
 * through SignInActivity, which asks the server stand-in for a token.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vk.sdk.api.c;

public class j extends VKSdk {

    /** Initialize: keeps the application, reloads the saved token. No network, trackers not told. */
    public static void a(Context context) {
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
            current = token == null ? null : new f(token, prefs.getString("user_id", ""),
                    prefs.getInt("expires_in", 0), prefs.getLong("created", 0L), prefs.getString("scope", ""));
        }
    }

    /** isLoggedIn: a token is held and not expired. */
    public static boolean e() {
        f token = current;
        return token != null && (token.expiresIn == 0
                || token.created + token.expiresIn * 1000L > System.currentTimeMillis());
    }

    /** Login: starts the sign-in stand-in; its result comes back to activity.onActivityResult. */
    public static void a(Activity activity, String... scope) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("scope", scope == null ? "" : TextUtils.join(",", scope));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** onActivityResult: false for other request codes; else stores the token or reports the failure. */
    public static boolean a(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null) {
            f newToken = new f(token, String.valueOf(data.getExtras().get("user_id")),
                    data.getIntExtra("expires_in", 0), System.currentTimeMillis(), data.getStringExtra("scope"));
            f old = current;
            store(newToken);
            notifyTrackers(old, newToken);
            callback.onResult(newToken);
        } else {
            c error = new c(-102);
            error.e = data == null || data.getStringExtra("error") == null ? "canceled" : data.getStringExtra("error");
            callback.onError(error);
        }
        return true;
    }
}
