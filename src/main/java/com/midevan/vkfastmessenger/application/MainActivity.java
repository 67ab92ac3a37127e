/*
 * Shows the dialog list in a RecyclerView with a navigation drawer, and is the entry point that
 * either starts VK login or sets up messaging. onCreate builds the views, stores the activity in a
 * static field that other components read through getInstance, and then calls checkVkLogin. Each
 * load is handed to the data manager with a Callbacks object, whose success and error runnables
 * call back into this activity. onStart and onStop register and remove the connectivity receiver
 * and set the started flag. onResume and onPause swap the new-message receiver between this
 * activity (30000 ms interval) and the application (60000 ms interval).
 */
package com.midevan.vkfastmessenger.application;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.TrafficMonitor;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;
import com.midevan.vkfastmessenger.messages.User;
import com.vk.sdk.VKSdk;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DialogAdapterCallbacks {

    /**
     * Permission scopes requested from VKSdk.login when no session exists.
     */
    private static final String[] vkScopes = {"friends", "messages", "photos"};
    boolean connectivityListening;
    RecyclerView recyclerView;
    /**
     * Assigned in onCreate and set to null in onDestroy, so getInstance returns null when no
     * MainActivity exists; the push service checks for that before routing to it.
     */
    private static MainActivity instance;

    private BroadcastReceiver connectivityReceiver;
    private BroadcastReceiver messageReceiver;

    private ProgressBar fullProgressBar;
    private NavigationView navigationView;
    private boolean started;

    /**
     * Called from every onStart and paired with unregisterReceiver in onStop, so each start cycle
     * registers its own fresh MainReceiver and removes that same one.
     */
    private void registerConnectivityReceiver() {
        connectivityListening = true;
        connectivityReceiver = new MainReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Must run before anything else calls findViewById, because setContentView supplies the
     * layout; onDataRefreshed looks up the bottom bar itself, so it works even before
     * fullProgressBar and recyclerView are assigned.
     */
    private void setupViews() {
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.usersToolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // hide the bottom progress bar
        onDataRefreshed();
        fullProgressBar = (ProgressBar) findViewById(R.id.fullProgressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * When VKSdk.isLoggedIn() is false, messaging setup is deferred. The outcome of VKSdk.login
     * returns through onActivityResult to LoginCallback.
     */
    private void checkVkLogin() {
        if (!VKSdk.isLoggedIn()) {
            // no active session then login
            VKSdk.login(this, vkScopes);
        } else {
            // session active, initializing
            initMessaging();
        }
    }

    /**
     * First activity load operations
     */
    final void initMessaging() {
        // The data manager is initialized before the first request, the current-user load, is
        // issued on it.
        VKFMApplication.getDataManager().initialize();

        Callbacks callbacks = new Callbacks();
        // GCM registration runs only after the current user loads successfully; nothing is set for
        // a failure.
        callbacks.setOnSuccess(new GcmRegistrationRunnable(this));
        VKFMApplication.getDataManager().loadCurrentUser(callbacks);

        // Foreground polling interval in ms; onPause raises it to 60000 and
        // registerMessageReceiver sets 30000 again on resume.
        VKFMApplication.setUpdateInterval(30000);
        Intent alarmIntent = new Intent(this, CheckNewMessageService.class);
        startService(alarmIntent);

        VKFMApplication.getImageCache().init();
    }

    final void updateNavHeader() {
        User user = VKFMApplication.getDataManager().getCurrentUser();
        // While no user is loaded yet, the header keeps whatever it already shows.
        if (user != null) {
            // update user avatar in navHeader
            ImageView avatarImageView = (ImageView) findViewById(R.id.imageView);
            new AvatarLoader(avatarImageView, true, null).load(user.getPhotoUrl());
            // update user name in navHeader
            TextView navHeaderNameTextView = (TextView) findViewById(R.id.navHeaderNameTextView);
            if (navHeaderNameTextView != null) {
                // A user named Ann Lee with id 5 appears as "Ann Lee" on one line and "(id: 5)" on
                // the next.
                navHeaderNameTextView.setText(user.getFullName() + "\n"
                        + "(id: " + user.getId() + ")");
            }
        }
    }

    private void showLogoutDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.logoutDialogTitle);
        builder.setMessage(R.string.logoutDialogMessage);
        // Only Yes gets a listener; No passes null, so that button just dismisses the dialog.
        builder.setPositiveButton(R.string.dialogYesTitle, new LogoutDialogClickListener(this));
        builder.setNegativeButton(R.string.dialogNoTitle, null);
        builder.create().show();
    }

    /**
     * showLoading and hideLoading always show exactly one of the full-screen spinner and the list.
     */
    final void showLoading() {
        fullProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    final void hideLoading() {
        fullProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Success runs DialogsAdapterRunnable and error runs MainViewRunnable; the dialog list is
     * reset first, so the load starts from empty.
     */
    final void loadDialogs() {
        VKFMApplication.getDataManager().resetDialogs();
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new DialogsAdapterRunnable(this));
        callbacks.setOnError(new MainViewRunnable(this));
        VKFMApplication.getDataManager().loadDialogs(callbacks);
    }

    /**
     * Called on every resume; its success runnable goes through UiThreadRunnable.
     */
    final void refreshMessages() {
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new UiThreadRunnable(this));
        VKFMApplication.getDataManager().loadNewMessages(callbacks);
    }

    /**
     * The action string must match what CheckNewMessageService broadcasts, and it is the same
     * action the push service sends when only the conversation screen is visible.
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
                "com.midevan.vkfastmessenger.CheckNewMessageService");
        registerReceiver(messageReceiver, intentFilter);
        VKFMApplication.setUpdateInterval(30000);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_friends) {
            startActivity(new Intent(this, FriendsActivity.class));
        } else if (id == R.id.nav_users) {
            startActivity(new Intent(this, UsersActivity.class));
        } else if (id == R.id.nav_my_profile) {
            // The current user's numeric id is appended to the profile address, e.g. id 5 ends it
            // with "id5", and ACTION_VIEW opens it in an app that handles the address.
            String profileUrl = "http://vk.com/id" + VKFMApplication.getDataManager().getCurrentUser().getId();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl)));
        } else if (id == R.id.nav_logout) {
            // show confirmation dialog about logging out
            showLogoutDialog();
        }
        // close drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any item, including unmatched ids, and returning true marks the
        // item as handled.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onPositionChanged(int position) {
        // launch new activity - DialogMessagesActivity
        Intent intent = new Intent(this, DialogMessagesActivity.class);
        // The clicked position is sent as historyId; request code 1 routes the result to the first
        // branch of onActivityResult.
        intent.putExtra("historyId", position);
        intent.putExtra("fromMainActivity", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Resets the notification count, then posts DialogUpdateRunnable with runOnUiThread, so
     * callers on any thread can use it.
     */
    void handleNewMessage(final int historyId) {
        NotificationHelper.getInstance().resetNotificationCount();
        runOnUiThread(new DialogUpdateRunnable(this, historyId));
    }

    @Override
    public void onDataLoaded() {
        // onDataLoaded shows the bottom progress bar and onDataRefreshed hides it; both skip the
        // change if the layout has no such view.
        ProgressBar bottomProgressBar = (ProgressBar) findViewById(R.id.recyclerProgressBar);
        if (bottomProgressBar != null) bottomProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataRefreshed() {
        ProgressBar bottomProgressBar = (ProgressBar) findViewById(R.id.recyclerProgressBar);
        if (bottomProgressBar != null) bottomProgressBar.setVisibility(View.GONE);
    }

    /**
     * True only between onStart and onStop; the push service uses it to treat this screen as
     * visible.
     */
    public boolean isStarted() {
        return started;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from onPositionChanged. RESULT_OK reloads the dialogs, and cached
        // messages are cleared for any result code. Other codes go to VKSdk with a LoginCallback,
        // and only results it does not consume reach super.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                VKFMApplication.getDataManager().resetDialogs();
                loadDialogs();
            }
            // returned from DialogMessagesActivity
            VKFMApplication.getDataManager().clearMessages();
        } else if (VKSdk.onActivityResult(requestCode, resultCode, data, new LoginCallback(this))) {
            // result handled by the VK SDK
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The traffic baseline is taken before anything else runs, and logTraffic in onDestroy
        // reports against it.
        TrafficMonitor.captureBaseline();
        super.onCreate(savedInstanceState);
        setupViews();
        // Assigned only after setupViews, so a caller of getInstance never gets an activity whose
        // views are still null.
        instance = this;
        AnalyticsTracker.trackStart();
        // show warning if no internet connection
        if (!VKFMApplication.isNetworkAvailable()) {
            VKFMApplication.showNoInternetToast();
        }

        // Login or messaging setup runs last, after the views and the network warning.
        checkVkLogin();
    }

    @Override
    protected void onDestroy() {
        VKFMApplication.getImageCache().clear();
        // release runs before stopBackgroundTasks, and neither runs when the data manager is null.
        if (VKFMApplication.getDataManager() != null) {
            VKFMApplication.getDataManager().release();
            VKFMApplication.getDataManager().stopBackgroundTasks();
        }

        AnalyticsTracker.trackStop();
        // Cleared so the push service stops routing to a destroyed activity and falls back to
        // broadcast or notification.
        instance = null;
        TrafficMonitor.logTraffic();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration from onResume; while paused, polling slows to 60000 ms and the
        // application-level receiver takes new-message broadcasts.
        unregisterReceiver(messageReceiver);
        VKFMApplication.setUpdateInterval(60000);
        VKFMApplication.registerNewMessageReceiver();
        VKFMApplication.getDataManager().pauseUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackActivity(this);
        setTitle(getResources().getString(R.string.app_name));
        navigationView.setVisibility(View.VISIBLE);
        // The update is posted 1000 ms later on the main thread, and only when VKSdk.isLoggedIn() is
        // true.
        if (VKSdk.isLoggedIn()) {
            // perform info update after 1 second sleep
            new Handler().postDelayed(new MainUpdateRunnable(this), 1000);
        }
        // The application receiver is removed before this activity registers its own, so one of
        // them handles the broadcast at a time.
        VKFMApplication.unregisterNewMessageReceiver();
        registerMessageReceiver();
        refreshMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NotificationHelper.getInstance().resetNotificationCount();
        registerConnectivityReceiver();
        // Set after the connectivity receiver is registered; onStop clears it again.
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
        started = false;
    }

    /**
     * The list is reset here and again inside loadDialogs.
     */
    void reloadDialogs() {
        VKFMApplication.getDataManager().resetDialogs();
        loadDialogs();
    }
}
