/*
 * Stand-in for the VK Android SDK's request (VKRequest, with its VKRequestListener): the served SDK
 * sends every request to VK's own servers, which cannot be reached here. Sends the request to the
 * server stand-in (POST <vk.api.url>method/<name>) and turns its JSON answer into a VKResponse or a
 * VKError; executeWithListener delivers on the caller's looper, executeSyncWithListener blocks and
 * calls back in place.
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

/**
 * The SDK's VKRequestListener also has onProgress for upload progress, which this one lacks, and
 * the SDK handles captcha errors by asking the user; here they come back as plain API errors.
 */
public class VKRequest {

    /** Gets exactly one of onComplete and onError per execution. */
    public abstract static class VKRequestListener {
        /** The request succeeded. */
        public void onComplete(VKResponse response) {
        }

        /** The request failed. */
        public void onError(VKError error) {
        }

        /** An attempt failed and will be retried; the stand-in makes one attempt and never calls it. */
        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }
    }

    /**
     * Every request carries this fixed version; the SDK lets the app choose its API version at
     * initialization.
     */
    static final String VERSION = "5.40";

    /** Full method name, e.g. "messages.getHistory". */
    public final String methodName;
    private final VKParameters params;
    private VKParser parser;

    public VKRequest(String method) {
        this(method, null);
    }

    public VKRequest(String method, VKParameters params) {
        methodName = method;
        this.params = params == null ? new VKParameters() : params;
    }

    public VKRequest setResponseParser(VKParser parser) {
        this.parser = parser;
        return this;
    }

    /** Execute asynchronously: the exchange runs on a worker, one listener call is posted to this thread's looper. */
    public void executeWithListener(final VKRequestListener listener) {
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
    public void executeSyncWithListener(VKRequestListener listener) {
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
                outcome = failure(this, VKError.VK_REQUEST_HTTP_FAILED, e.toString());
            }
        } else {
            outcome = outcome();
        }
        try {
            deliver(listener, outcome);
        } catch (RuntimeException e) {
            Log.w("VKSdk", "listener of " + methodName + " failed", e);
        }
    }

    /** The work of one execution: a VKResponse or a VKError. Overridden by requests of several steps. */
    protected Object perform() {
        return exchange(this);
    }

    /** One API call: POST <base>method/<name> with the request's parameters, token and version. */
    protected static Object exchange(VKRequest request) {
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
            body = StandInHttp.exchange(VKSdk.apiUrl() + "method/" + request.methodName,
                    "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            return failure(request, VKError.VK_REQUEST_HTTP_FAILED, e.getMessage());
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error")) {
                JSONObject error = json.optJSONObject("error");
                VKError apiError = new VKError(error == null ? 0 : error.optInt("error_code"));
                apiError.request = request;
                apiError.errorMessage = error == null ? json.getString("error") : error.optString("error_msg", "");
                if (apiError.errorCode == 5) {
                    VKSdk.invalidateToken(token);
                }
                VKError outer = failure(request, VKError.VK_API_ERROR, apiError.errorMessage);
                outer.apiError = apiError;
                return outer;
            }
            VKResponse response = new VKResponse(request, json, body);
            if (request.parser != null) {
                response.parsedModel = request.parser.createModel(json);
            }
            return response;
        } catch (JSONException | RuntimeException e) {
            return failure(request, VKError.VK_JSON_FAILED, e.toString());
        }
    }

    protected static VKError failure(VKRequest request, int code, String message) {
        VKError error = new VKError(code);
        error.request = request;
        error.errorMessage = message;
        return error;
    }

    private Object outcome() {
        try {
            return perform();
        } catch (RuntimeException e) {
            return failure(this, VKError.VK_REQUEST_HTTP_FAILED, e.toString());
        }
    }

    private static void append(StringBuilder form, String key, String value) throws IOException {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    private static void deliver(VKRequestListener listener, Object outcome) {
        if (outcome instanceof VKResponse) {
            listener.onComplete((VKResponse) outcome);
        } else {
            listener.onError((VKError) outcome);
        }
    }
}
