package com.midevan.vkfastmessenger.application;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

/**
 * Lists VK users from the data manager, with a toolbar that can swap for a search panel. onCreate
 * stores a static instance, builds the views and starts a search with an empty query; its success
 * runs UsersRefreshTask. loadUsers binds a new UsersAdapter over the data manager's current user
 * list. Text and focus changes in the search field go to SearchTextWatcher and
 * SearchFocusListener, which get this activity. onDestroy clears the users and the static
 * instance.
 */
public class UsersActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once the screen is
     * gone.
     */
    private static UsersActivity instance;
    /**
     * Starts empty, matching the empty-query search issued in onCreate.
     */
    String searchQuery = "";
    private Toolbar toolbar;
    EditText searchEditText;
    private LinearLayout searchHeaderPanel;
    RecyclerView recyclerView;

    static UsersActivity getInstance() {
        return instance;
    }

    private void initViews() {
        setupToolbarAndSearch();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The bottom progress bar starts hidden.
        hideProgress();
    }

    private void setupToolbarAndSearch() {
        toolbar = (Toolbar) findViewById(R.id.usersToolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new UsersCloseClickListener(this));

        // If there is no support action bar, the NullPointerException is caught and the up arrow
        // is not shown; toolbar navigation clicks still go to UsersCloseClickListener.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // initialize header panel and search panel
        searchHeaderPanel = (LinearLayout) findViewById(R.id.usersHeaderButtonPanelLayout);
        searchEditText = (EditText) findViewById(R.id.usersSearchEditText);
        searchEditText.setLongClickable(false);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));

        ImageButton cancelSearchButton = (ImageButton) findViewById(R.id.usersCancelButton);
        cancelSearchButton.setOnClickListener(new UsersToggleClickListener(this));

        // set panel and toolbar states - initial state
        setSearchMode(false);
    }

    /**
     * Exactly one of the toolbar and the search panel is visible: true shows the search panel,
     * false shows the toolbar.
     */
    void setSearchMode(final boolean on) {
        if (on) {
            toolbar.setVisibility(View.GONE);
            searchHeaderPanel.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            searchHeaderPanel.setVisibility(View.GONE);
        }
    }

    void loadUsers() {
        // Each call builds a new adapter over the list the data manager returns at that moment,
        // replacing the previous adapter.
        recyclerView.setAdapter(new UsersAdapter(VKFMApplication.getDataManager().getUsers()));
    }

    void showProgress() {
        ProgressBar bottomProgressBar = (ProgressBar) findViewById(R.id.recyclerProgressBar);
        if (bottomProgressBar != null) bottomProgressBar.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        ProgressBar bottomProgressBar = (ProgressBar) findViewById(R.id.recyclerProgressBar);
        if (bottomProgressBar != null) bottomProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_users);
        initViews();

        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new UsersRefreshTask(this));
        // The first load is a search with an empty query.
        VKFMApplication.getDataManager().searchUsers("", callbacks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.users_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Users held by the data manager are cleared before the static instance is dropped.
        VKFMApplication.getDataManager().clearUsers();
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Only the search action is handled; returning false for any other item lets the
            // framework continue its own handling.
            case R.id.actionSearch:
                setSearchMode(true);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackActivity(this);
    }
}
