/*
 * Shows the friends list in a pager. onCreate refreshes when the data manager already holds
 * friends, and otherwise clears them and loads them from scratch; in both cases the success step
 * receives this activity. A connectivity receiver is registered in onStart and unregistered in
 * onStop. A static field holds the live screen.
 */
package com.midevan.vkfastmessenger.application;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

public class FriendsActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private static FriendsActivity instance;

    FriendsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Set to true whenever the connectivity receiver is registered.
     */
    boolean isListening;
    private BroadcastReceiver connectivityReceiver;

    static FriendsActivity getInstance() {
        // When no screen is set, a FriendsActivity is built with its constructor and stored.
        if (FriendsActivity.instance == null) {
            FriendsActivity.instance = new FriendsActivity();
        }
        return FriendsActivity.instance;
    }

    final void loadFriends() {
        // Clearing first means the load refills an empty list.
        VKFMApplication.getDataManager().clearFriends();
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new FriendsRefreshRunnable(this));
        VKFMApplication.getDataManager().loadFriends(callbacks);
    }

    final void refreshFriends() {
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new FriendsPagerSetupRunnable(this));
        // Updates the existing friends and sets up the pager on success.
        VKFMApplication.getDataManager().updateFriends(callbacks);
    }

    private void registerConnectivityReceiver() {
        isListening = true;
        connectivityReceiver = new FriendsReceiver(this);
        // Listens for the system's connectivity-change broadcast.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FriendsActivity.instance = this;
        setContentView(R.layout.activity_friends);
        Toolbar toolbar = (Toolbar) findViewById(R.id.usersToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // An empty cached list forces a full load; otherwise the cached list is updated.
        if (VKFMApplication.getDataManager().getFriends().size() != 0) {
            refreshFriends();
        } else {
            loadFriends();
        }
    }

    @Override
    protected void onDestroy() {
        FriendsActivity.instance = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerConnectivityReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        this.unregisterReceiver(connectivityReceiver);
    }
}
