/*
 * Stand-in for the VK Android SDK's error under the short name the request listeners receive: no
 * registry serves the SDK under these names. An API error is c(-101) whose b holds the server's
 * code and message; -102 sign-in canceled, -104 bad JSON, -105 transport failure.
 */
package com.vk.sdk.api;

public class c extends VKError {
    /** The API-level error, or null. */
    public c b;
    /** The request that failed. */
    public f c;
    /** Error code. */
    public int d;
    /** Error message. */
    public String e;

    public c(int code) {
        d = code;
    }

    @Override
    public String toString() {
        if (b != null) {
            return "VKError (API error " + b.d + ": " + b.e + ")";
        }
        String kind = d == -102 ? "canceled" : d == -104 ? "JSON failed" : d == -105 ? "HTTP failed" : "error " + d;
        return "VKError (" + kind + (e == null ? "" : ": " + e) + ")";
    }
}
