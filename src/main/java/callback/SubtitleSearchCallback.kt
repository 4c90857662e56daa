/*
 * Success delivers an ArrayList of SubtitleEntry; onError carries no detail at all.
 */
package callback

import subtitle.model.SubtitleEntry

interface SubtitleSearchCallback {
    fun onSuccess(subtitles: ArrayList<SubtitleEntry>)

    fun onError()
}
