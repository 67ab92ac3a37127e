/*
 * Estimates the soft keyboard height on each global layout pass. It compares the full screen
 * height with the visible window frame and stores the difference in the activity.
 */
package com.midevan.vkfastmessenger.application;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DialogMessagesActivity activity;

    KeyboardHeightListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        this.activity.messagesList.getWindowVisibleDisplayFrame(rect);
        // For example, a 1920 px screen with a visible frame from 0 to 1100 gives a keyboardHeight
        // of 820.
        final int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Screen height not covered by the visible window frame
        this.activity.keyboardHeight = heightPixels - (rect.bottom - rect.top);
    }
}
