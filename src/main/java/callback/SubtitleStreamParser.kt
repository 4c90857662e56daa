/*
 * Single parse entry point; PlayerActivity's cueParser implements it to fill its cue list.
 */
package callback

import java.io.InputStream

/** Reads a subtitle file's stream, decoded with the given encoding, into cues. */
interface SubtitleStreamParser {
    fun parse(inputStream: InputStream, encoding: String)
}
