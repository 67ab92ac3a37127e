/*
 * Audio attachment: the Media fields plus an artist name.
 */
package com.midevan.vkfastmessenger.messages;

public class Audio extends Media {
    String artist;

    public String getArtist() {
        return artist;
    }
}
