/*
 * Refreshes one audio row from the MediaPlayer held by DialogMessagesActivity, then reposts itself
 * on the adapter's Handler every 1000 ms for as long as DialogMessagesActivity.getInstance() is
 * non-null. It reads the row's widgets from adapter.audioHolders by the Photo it was built with,
 * so that entry must exist before the first tick.
 */
package com.midevan.vkfastmessenger.application;

import android.media.MediaPlayer;

import com.midevan.vkfastmessenger.messages.Photo;

class AudioProgressRunnable implements Runnable {

    final DialogMessagesAdapter adapter;
    final Photo audio;

    AudioProgressRunnable(DialogMessagesAdapter adapter, Photo audio) {
        this.adapter = adapter;
        this.audio = audio;
    }

    @Override
    public void run() {
        if (DialogMessagesActivity.getInstance() != null) {
            MediaPlayer mediaPlayer = DialogMessagesActivity.getInstance().mediaPlayer;
            if (DialogMessagesActivity.getInstance().mediaPlayer != null) {
                // Position is in whole seconds, which matches the SeekBar max set from
                // getDuration(). For example, 75400 ms gives 75, and a 200-second track then shows
                // 125 remaining.
                int pos = DialogMessagesActivity.getInstance().mediaPlayer.getCurrentPosition() / 1000;
                adapter.audioHolders.get(audio).durationView.setText(TimeFormatter.formatDuration(audio.getDuration() - pos));
                adapter.audioHolders.get(audio).progressBar.setProgress(pos);
                // A new seek listener is attached on every tick, each time holding the player read
                // at the top of this run.
                adapter.audioHolders.get(audio).progressBar.setOnSeekBarChangeListener(new AudioSeekListener(this, mediaPlayer));
                adapter.audioHolders.get(audio).progressBar.setEnabled(mediaPlayer.isPlaying());
                adapter.audioHolders.get(audio).playButton.setImageDrawable(mediaPlayer.isPlaying() ? adapter.pauseIcon : adapter.playIcon);
            }
            // refresh the progress once a second while the activity is alive
            adapter.handler.postDelayed(this, 1000);
        }
    }
}
