/*
 * Application subclass that holds the app-wide services and exposes them through static methods
 * backed by the single instance set in onCreate. onCreate starts token tracking, initializes the
 * VK SDK, creates the messages model and the disk image cache, and registers the new-message
 * receiver. Each static accessor dereferences instance, so it needs onCreate to have run first.
 */
package com.midevan.vkfastmessenger;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.midevan.vkfastmessenger.cache.BitmapDiskCache;
import com.midevan.vkfastmessenger.cache.ImageCache;
import com.midevan.vkfastmessenger.messages.MessagesModel;
import com.midevan.vkfastmessenger.messages.MessengerApi;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKSdk;

public class VKFMApplication extends Application {

    private static VKFMApplication instance;

    /**
     * Built with this during construction, but it only starts listening once onCreate calls
     * startTracking.
     */
    private VKAccessTokenTracker accessTokenTracker = new AccessTokenListener(this);
    /**
     * The default is 60*1000, which is 60000, until setUpdateInterval replaces it.
     */
    private int updateInterval = 60*1000;
    /**
     * This field is null whenever no receiver is registered, and the register and unregister
     * methods keep it in step with the system.
     */
    private BroadcastReceiver newMessageReceiver;
    private MessagesModel dataManager;
    private int loadMode;

    private BitmapDiskCache imageCache;

    public static VKFMApplication getInstance() {
        return instance;
    }

    public static synchronized void setLoadMode(int loadMode) {
        instance.loadMode = loadMode;
    }

    public static void showToast(String message) {
        Toast toast = Toast.makeText(instance, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static void setUpdateInterval(int updateInterval) {
        instance.updateInterval = updateInterval;
    }

    public static Resources.Theme getAppTheme() { return instance.getTheme(); }

    public static MessengerApi getDataManager() { return instance.dataManager; }

    public static ImageCache getImageCache() { return instance.imageCache; }


    public static void registerNewMessageReceiver() {
        AppLog.logService("VKFMApplication :: registerCheckNewMessageBroadcastReceiver()");
        // The null check makes repeated calls register only one receiver.
        if (instance.newMessageReceiver == null) {
            instance.newMessageReceiver = new NewMessageReceiver();
            // Only broadcasts with this exact action string reach NewMessageReceiver.
            IntentFilter filter = new IntentFilter("com.midevan.vkfastmessenger.CheckNewMessageService");

            instance.registerReceiver(instance.newMessageReceiver, filter);
        }
    }

    public static void unregisterNewMessageReceiver() {
        AppLog.logService("VKFMApplication :: unregisterCheckNewMessageBroadcastReceiver()");
        if (instance.newMessageReceiver != null) {
            instance.unregisterReceiver(instance.newMessageReceiver);
            // Clearing the field lets a later register call create and register a fresh receiver.
            instance.newMessageReceiver = null;
        }
    }

    public static int getLoadMode() {
        return instance.loadMode;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // Returns false when there is no active network, and true while it is connected or still
        // connecting.
        return info != null && info.isConnectedOrConnecting();
    }

    public static int getUpdateInterval() {
        return instance.updateInterval;
    }

    public static void showNoInternetToast() {
        String message = instance.getResources().getString(R.string.error_no_internet);
        Toast toast = Toast.makeText(instance, message, Toast.LENGTH_LONG);
        toast.show();
    }




    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, since the BitmapDiskCache constructor and
        // registerNewMessageReceiver both read instance.
        instance = this;
        accessTokenTracker.startTracking();

        VKSdk.initialize(this);

        dataManager = new MessagesModel();
        imageCache = new BitmapDiskCache();

        registerNewMessageReceiver();
    }
}
