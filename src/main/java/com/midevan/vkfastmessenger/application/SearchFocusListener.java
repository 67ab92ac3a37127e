/*
 * Focus listener for the users search box. On gaining focus it puts the stored query back into the
 * field. On losing focus with an empty query, it sets the search hint text.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

import com.midevan.vkfastmessenger.R;

class SearchFocusListener implements View.OnFocusChangeListener {
    final UsersActivity activity;

    SearchFocusListener(UsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // SearchTextWatcher ignores text equal to searchQuery, so restoring it here starts no
            // new search.
            this.activity.searchEditText.setText(this.activity.searchQuery);
        } else if (this.activity.searchQuery.equals("")) {
            String text = this.activity.getResources().getString(R.string.search_edittext_type_here_text);
            this.activity.searchEditText.setHint(text);
        }
    }
}
