package com.player.bear.subtitles;

/**
 * Plain mutable holder; text starts as an empty string, not null.
 */
public class SubtitleInfo {

    // Starting time of subtitle
    public SubtitleTime startTime;
    // Ending time of subtitle
    public SubtitleTime endTime;
    public int startIndex;
    public int endIndex;
    // Actual subtitles string
    public String text = "";
    public SubtitleLanguage language;
    public SubtitleSource source;

}
