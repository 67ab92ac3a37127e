/*
 * Holds the three widgets of one audio row, stored in the adapter's audioHolders so playback and
 * progress code can update them after the row is built.
 */
package com.midevan.vkfastmessenger.application;

import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

class AudioViewHolder {

    SeekBar progressBar;
    TextView durationView;
    ImageButton playButton;

    public AudioViewHolder(SeekBar progressBar, TextView durationView, ImageButton playButton) {
        this.progressBar = progressBar;
        this.durationView = durationView;
        this.playButton = playButton;
    }
}
