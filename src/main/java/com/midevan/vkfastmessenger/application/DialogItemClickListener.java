/*
 * Handles a tap on a dialog row: marks the view selected, has the adapter rebind that row, and
 * passes the host the peer id that bindDialog stored as the view's tag.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

class DialogItemClickListener implements View.OnClickListener {

    final DialogsAdapter adapter;
    final int position;


    DialogItemClickListener(DialogsAdapter dialogsAdapter, int i) {
        adapter = dialogsAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {

        view.setSelected(true);
        adapter.notifyItemChanged(this.position);
        adapter.host.onPositionChanged((Integer) view.getTag());


    }
}
