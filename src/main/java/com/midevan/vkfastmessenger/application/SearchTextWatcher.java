/*
 * Starts a user search whenever the field's text differs from the stored query. It stores the new
 * query before the request and reloads the list through SearchRunnable on success.
 */
package com.midevan.vkfastmessenger.application;

import android.text.Editable;
import android.text.TextWatcher;

import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

class SearchTextWatcher implements TextWatcher {
    final UsersActivity activity;

    SearchTextWatcher(UsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Equal text is ignored, so setting the field to the current query, as SearchFocusListener
        // does, sends no request.
        if (!editable.toString().equals(this.activity.searchQuery)) {
            // Stored before the request, so code that reads searchQuery, such as UsersAdapter's
            // page loads, uses the new text even before results arrive.
            this.activity.searchQuery = editable.toString();
            Callbacks callbacks = new Callbacks();
            callbacks.setOnSuccess(
                    new SearchRunnable(this)
            );
            VKFMApplication.getDataManager()
                    .searchUsers(editable.toString(), callbacks);
        }
    }

    /**
     * Only afterTextChanged does any work. The other two callbacks are required by TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
