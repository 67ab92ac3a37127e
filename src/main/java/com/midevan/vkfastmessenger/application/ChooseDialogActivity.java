/*
 * Lets the user choose which dialog to send into. onCreate shows the full-screen progress bar and
 * starts loadDialogs, which resets the cached dialogs before asking the data manager to load them
 * again. The success and error steps are runnables that receive this activity. Picking an entry
 * opens DialogMessagesActivity, first finishing any instance of it that is still alive.
 */
package com.midevan.vkfastmessenger.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

public class ChooseDialogActivity extends android.support.v7.app.AppCompatActivity implements DialogAdapterCallbacks {
    private ProgressBar fullProgressBar;
    /**
     * Package-private, so the runnables handed this activity can reach the list.
     */
    RecyclerView dialogList;

    private void showFullProgress() {
        fullProgressBar.setVisibility(View.VISIBLE);
    }

    final void hideFullProgress() {
        fullProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPositionChanged(int position) {
        // Finishing the live instance first leaves only one conversation screen, the newly started
        // one.
        if (DialogMessagesActivity.getInstance() != null) {
            DialogMessagesActivity.getInstance().finish();
        }
        Intent intent = new Intent(this, DialogMessagesActivity.class);
        // The picked adapter position itself is what travels as the historyId extra.
        intent.putExtra("historyId", position);
        startActivity(intent);
    }

    @Override
    public void onDataLoaded() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.recyclerProgressBar);
        // findViewById returns null when the current layout has no such view, so the guard keeps
        // the call from failing.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataRefreshed() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.recyclerProgressBar);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    void loadDialogs() {
        VKFMApplication.getDataManager().resetDialogs();
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new ChooseDialogAdapterRunnable(this));
        callbacks.setOnError(new ChooseDialogUpdateRunnable(this));
        VKFMApplication.getDataManager().loadDialogs(callbacks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dialog);
        this.setTitle(getResources().getString(R.string.main_activity_title_choose_where_to_send));
        fullProgressBar = (ProgressBar) findViewById(R.id.fullProgressBar);
        dialogList = (RecyclerView) findViewById(R.id.recyclerView);
        // The layout manager must be set before the list can show items.
        dialogList.setLayoutManager(new LinearLayoutManager(this));
        // The full progress stays visible until hideFullProgress is called.
        showFullProgress();
        loadDialogs();
    }
}
