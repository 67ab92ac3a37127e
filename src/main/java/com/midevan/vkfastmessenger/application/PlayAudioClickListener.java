/*
 * Passes a click on an audio row's play button to the adapter's togglePlayback for its attachment,
 * which pauses, resumes or starts that track.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

import com.midevan.vkfastmessenger.messages.Photo;

class PlayAudioClickListener implements View.OnClickListener {

    final DialogMessagesAdapter adapter;
    final Photo attachment;

    PlayAudioClickListener(DialogMessagesAdapter adapter, Photo attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        adapter.togglePlayback(attachment);
    }
}
