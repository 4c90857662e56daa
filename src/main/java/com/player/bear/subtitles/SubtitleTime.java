/*
 * Holds one cue boundary as a public, mutable millisecond count.
 */
package com.player.bear.subtitles;

/**
 * A cue's start or end, in milliseconds from the start of the video.
 */
public class SubtitleTime {

    public long milliseconds;

    public SubtitleTime(long milliseconds) {
        this.milliseconds = milliseconds;
    }
}
