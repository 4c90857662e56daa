package com.player.bear.subtitles;

/**
 * Where a cue came from, as SubtitleInfo declares it; no code sets or reads one yet.
 */
public class SubtitleSource {
}
