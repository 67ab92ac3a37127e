/*
 * Thin wrappers over Log.d, each with its own tag, so each area's messages can be filtered apart
 * in logcat.
 */
package com.midevan.vkfastmessenger;

import android.util.Log;

public class AppLog {

    public static void logMain(String m) {
        Log.d("MyLog", m);
    }

    public static void logVkManager(String m) {
        Log.d("MyVKManager", m);
    }

    public static void logPush(String m) {
        Log.d("MyPush", m);
    }

    public static void logService(String m) { Log.d("MyService", m);}
}
