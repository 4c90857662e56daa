package com.player.bear.subtitles;

/**
 * The language of a cue, as SubtitleInfo declares it; no code sets or reads one yet.
 */
public class SubtitleLanguage {
}
