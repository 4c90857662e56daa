/*
 * PlayerActivity may receive several result lists and toasts failure only if none arrived.
 */
package callback

import subtitle.model.SubtitleEntry

interface SubtitleCallback {
    fun onSubtitlesFound(subtitles: ArrayList<SubtitleEntry>)

    fun onSearchFailed()
}
