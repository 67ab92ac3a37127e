/*
 * Stand-in for the VK Android SDK's request class: no registry serves the SDK under these names.
 * Sends the request to the server stand-in (POST <vk.api.url>method/<name>) and turns its JSON
 * answer into an l or a c; a(k) delivers on the caller's looper, b(k) blocks and calls back in place.
 */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vk.sdk.VKSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class f {
    static final String VERSION = "5.40";

    /** Full method name, e.g. "messages.getHistory". */
    public final String b_4;
    private final d params;
    private e parser;

    public f(String method) {
        this(method, null);
    }

    public f(String method, d params) {
        b_4 = method;
        this.params = params == null ? new d() : params;
    }

    public f setResponseParser(e parser) {
        this.parser = parser;
        return this;
    }

    /** Execute asynchronously: the exchange runs on a worker, one listener call is posted to this thread's looper. */
    public void a(final k listener) {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        StandInHttp.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final Object outcome = outcome();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(listener, outcome);
                    }
                });
            }
        });
    }

    /** Execute synchronously: returns after the listener has been called on this thread. */
    public void b(k listener) {
        Object outcome;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                outcome = StandInHttp.WORKER.submit(new Callable<Object>() {
                    @Override
                    public Object call() {
                        return outcome();
                    }
                }).get();
            } catch (InterruptedException | ExecutionException e) {
                outcome = failure(this, -105, e.toString());
            }
        } else {
            outcome = outcome();
        }
        try {
            deliver(listener, outcome);
        } catch (RuntimeException e) {
            Log.w("VKSdk", "listener of " + b_4 + " failed", e);
        }
    }

    /** The work of one execution: an l or a c. Overridden by requests of several steps. */
    protected Object perform() {
        return exchange(this);
    }

    /** One API call: POST <base>method/<name> with the request's parameters, token and version. */
    protected static Object exchange(f request) {
        String token = VKSdk.accessToken();
        String body;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> param : request.params.entrySet()) {
                if (param.getValue() != null) {
                    append(form, param.getKey(), String.valueOf(param.getValue()));
                }
            }
            if (token != null) {
                append(form, "access_token", token);
            }
            append(form, "v", VERSION);
            body = StandInHttp.exchange(VKSdk.apiUrl() + "method/" + request.b_4,
                    "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            return failure(request, -105, e.getMessage());
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error")) {
                JSONObject error = json.optJSONObject("error");
                c apiError = new c(error == null ? 0 : error.optInt("error_code"));
                apiError.c = request;
                apiError.e = error == null ? json.getString("error") : error.optString("error_msg", "");
                if (apiError.d == 5) {
                    VKSdk.invalidateToken(token);
                }
                c outer = failure(request, -101, apiError.e);
                outer.b = apiError;
                return outer;
            }
            l response = new l(request, json, body);
            if (request.parser != null) {
                response.d = request.parser.a(json);
            }
            return response;
        } catch (JSONException | RuntimeException e) {
            return failure(request, -104, e.toString());
        }
    }

    protected static c failure(f request, int code, String message) {
        c error = new c(code);
        error.c = request;
        error.e = message;
        return error;
    }

    private Object outcome() {
        try {
            return perform();
        } catch (RuntimeException e) {
            return failure(this, -105, e.toString());
        }
    }

    private static void append(StringBuilder form, String key, String value) throws IOException {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    private static void deliver(k listener, Object outcome) {
        if (outcome instanceof l) {
            listener.a((l) outcome);
        } else {
            listener.a((c) outcome);
        }
    }
}
