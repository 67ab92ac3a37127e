/*
 * A TextWatcher that holds a DialogMessagesActivity. Each of its three callbacks returns without
 * reading the text, so typing in a field it is attached to triggers nothing through it.
 */
package com.midevan.vkfastmessenger.application;

import android.text.Editable;
import android.text.TextWatcher;

class MessageTextWatcher implements TextWatcher {
    final DialogMessagesActivity activity;

    MessageTextWatcher(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
