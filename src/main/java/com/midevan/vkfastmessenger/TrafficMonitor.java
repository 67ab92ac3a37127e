/*
 * Measures the bytes this app's UID has sent and received since the last captureBaseline call, and
 * writes them to the main log. Both public methods are synchronized on the class, so a capture and
 * a log never interleave.
 */
package com.midevan.vkfastmessenger;

import android.net.TrafficStats;

public class TrafficMonitor {

    private static TrafficMonitor instance;

    private long txBaseline;
    private long rxBaseline;


    private TrafficMonitor() {

    }

    public static synchronized void captureBaseline() {
        getInstance().txBaseline = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        getInstance().rxBaseline = TrafficStats.getUidRxBytes(android.os.Process.myUid());
    }

    public static synchronized void logTraffic() {
        // Without an earlier capture both baselines are zero, so the totals since the counters
        // began are logged.
        long txDelta = TrafficStats.getUidTxBytes(android.os.Process.myUid()) - getInstance().txBaseline;
        long rxDelta = TrafficStats.getUidRxBytes(android.os.Process.myUid()) - getInstance().rxBaseline;

        AppLog.logMain("TrafficMonitor ------------------------------------------------------------");
        // Dividing twice by 1024 turns bytes into megabytes, so 1572864 bytes prints as 1.5000 Mb.
        AppLog.logMain("Transferred: " + String.format("%.4f Mb", (txDelta * 1f / 1024 / 1024)));
        AppLog.logMain("Received: " + String.format("%.4f Mb", (rxDelta * 1f / 1024 / 1024)));
    }

    private static TrafficMonitor getInstance() {
        if (instance == null) {
            instance = new TrafficMonitor();
        }

        return instance;
    }
}
