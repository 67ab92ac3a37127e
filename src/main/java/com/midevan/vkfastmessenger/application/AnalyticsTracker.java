/*
 * Sends Google Analytics hits for app lifecycle, message and error events through one lazily
 * created, class-wide Tracker. Every public method is static and synchronized on the class,
 * fetches the tracker through getTracker and sends either a single event (category plus action) or
 * a screen view. The first getTracker call builds the tracker from the R.xml.global_tracker
 * configuration and installs an ExceptionReporter as the default uncaught-exception handler, so
 * uncaught crashes are reported with the StackTraceExceptionParser description. No call order is
 * required: whichever tracking method runs first performs that setup.
 */
package com.midevan.vkfastmessenger.application;

import android.app.Activity;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;

public class AnalyticsTracker {
    /**
     * Created by the first getTracker call and reused for the life of the process.
     */
    private static Tracker tracker = null;
    /**
     * Categories group the events: Application holds Start and Stop, Message holds the send,
     * receive and notification actions, and VKError holds error texts.
     */
    private static String categoryApplication = "Application";
    private static String categoryMessage = "Message";
    private static String categoryError = "VKError";

    public static synchronized void trackStart() {
        if (getTracker() != null) {
            getTracker().send(new HitBuilders.EventBuilder().setCategory(categoryApplication).setAction("Start").build());
        }
    }

    public static synchronized void trackActivity(Activity activity) {
        if (getTracker() != null) {
            // The screen name is the activity's simple class name, e.g. MainActivity; it stays set
            // on the tracker, so later hits also carry it until the next trackActivity.
            getTracker().setScreenName(activity.getClass().getSimpleName());
            getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static synchronized void trackError(String message) {
        if (getTracker() != null) {
            // The error text itself is the event action, so each distinct message shows up as its
            // own action under VKError.
            getTracker().send(new HitBuilders.EventBuilder().setCategory(categoryError).setAction(message).build());
        }
    }

    public static synchronized void trackStop() {
        if (getTracker() != null) {
            getTracker().send(new HitBuilders.EventBuilder().setCategory(categoryApplication).setAction("Stop").build());
        }
    }

    public static synchronized void trackSent() {
        if (getTracker() != null) {
            getTracker().send(new HitBuilders.EventBuilder().setCategory(categoryMessage).setAction("Sent").build());
        }
    }

    public static synchronized void trackPushReceived() {
        if (getTracker() != null) {
            getTracker().send(new HitBuilders.EventBuilder().setCategory(categoryMessage).setAction("IsReceivedViaPush").build());
        }
    }

    public static synchronized void trackServiceReceived() {
        if (getTracker() != null) {
            getTracker().send(new HitBuilders.EventBuilder().setCategory(categoryMessage).setAction("IsReceivedViaService").build());
        }
    }

    public static synchronized void trackNotification() {
        if (getTracker() != null) {
            getTracker().send(new HitBuilders.EventBuilder().setCategory(categoryMessage).setAction("Notification").build());
        }
    }

    private static synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(VKFMApplication.getInstance()).newTracker(R.xml.global_tracker);
            // The reporter gets the previous default handler, so after reporting a crash it passes
            // the crash on to that handler.
            ExceptionReporter handler = new ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), VKFMApplication.getInstance());
            handler.setExceptionParser(new StackTraceExceptionParser());
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        return tracker;
    }
}
