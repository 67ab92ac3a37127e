/*
 * Seeks the activity's MediaPlayer when the user drags an audio row's SeekBar;
 * AudioProgressRunnable attaches it on each tick.
 */
package com.midevan.vkfastmessenger.application;

import android.media.MediaPlayer;
import android.widget.SeekBar;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AudioProgressRunnable parent;
    final MediaPlayer player;

    AudioSeekListener(AudioProgressRunnable parent, MediaPlayer player) {
        this.parent = parent;
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (DialogMessagesActivity.getInstance().mediaPlayer != null) {
            // fromUser ignores the setProgress calls made every second by AudioProgressRunnable,
            // so those calls do not seek.
            if (fromUser) {
                // Progress is in seconds, so 42 becomes seekTo(42000). The new position is stored
                // so that a later resume in togglePlayback starts from it.
                DialogMessagesActivity.getInstance().mediaPlayer.seekTo(progress * 1000);
                parent.adapter.pausedPosition = player.getCurrentPosition();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
