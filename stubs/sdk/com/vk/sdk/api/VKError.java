/*
 * Stand-in for the VK Android SDK's error (VKError): the served SDK talks only to VK's own servers,
 * which cannot be reached here. An API error is VKError(VK_API_ERROR) whose apiError holds the
 * server's code and message.
 */
package com.vk.sdk.api;

public class VKError {
    /**
     * The SDK also has VK_REQUEST_NOT_PREPARED, captcha fields, errorReason and httpError, all
     * missing here.
     */
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;
    public static final int VK_JSON_FAILED = -104;
    public static final int VK_REQUEST_HTTP_FAILED = -105;

    /** The API-level error, or null. */
    public VKError apiError;
    /** The request that failed. */
    public VKRequest request;
    public int errorCode;
    public String errorMessage;

    public VKError(int code) {
        errorCode = code;
    }

    @Override
    public String toString() {
        if (apiError != null) {
            return "VKError (API error " + apiError.errorCode + ": " + apiError.errorMessage + ")";
        }
        String kind = errorCode == VK_CANCELED ? "canceled" : errorCode == VK_JSON_FAILED ? "JSON failed"
                : errorCode == VK_REQUEST_HTTP_FAILED ? "HTTP failed" : "error " + errorCode;
        return "VKError (" + kind + (errorMessage == null ? "" : ": " + errorMessage) + ")";
    }
}
