/*
 * Stand-in for the VK Android SDK's sign-in screen: the real one cannot reach VK here. Shows
 * nothing; asks the server stand-in for a token for the account in the system property vk.user and
 * finishes with RESULT_OK (extras access_token, user_id, expires_in) or RESULT_CANCELED (extra error).
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vk.sdk.api.StandInHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String scope = getIntent().getStringExtra("scope");
        StandInHttp.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final Intent result = new Intent();
                int code = RESULT_CANCELED;
                // No user is asked anything: unlike the SDK's sign-in through the VK app or a VK
                // web page, the account is fixed by vk.user, and without it the result is
                // RESULT_CANCELED.
                String user = System.getProperty("vk.user");
                try {
                    if (user == null) {
                        throw new IOException("vk.user is not set");
                    }
                    JSONObject json = new JSONObject(StandInHttp.exchange(VKSdk.apiUrl() + "oauth/token?user_id="
                            + Uri.encode(user) + "&scope=" + Uri.encode(scope == null ? "" : scope), null, null));
                    if (!json.isNull("access_token")) {
                        result.putExtra("access_token", json.getString("access_token"));
                        result.putExtra("user_id", json.optString("user_id", user));
                        result.putExtra("expires_in", json.optInt("expires_in"));
                        result.putExtra("scope", scope);
                        code = RESULT_OK;
                    } else {
                        String error = json.optString("error", "no token");
                        result.putExtra("error", json.optString("error_description", error));
                    }
                } catch (IOException | JSONException e) {
                    result.putExtra("error", String.valueOf(e.getMessage()));
                }
                final int resultCode = code;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(resultCode, result);
                        finish();
                    }
                });
            }
        });
    }
}
