/*
 * Each public sort turns the dialog's flag into a direction and passes a key to sort, which
 * reorders the caller's list in place and skips a null list. Names compare lowercased, so
 * beach_day sorts before Concert. Date, size and length negate the flag, so false puts the largest
 * key first.
 */
package data

import subtitle.model.MediaInfo
import java.io.File

/**
 * Sorts a video list in place. order false is the first choice of the sort dialog (A to Z, new to
 * old, big to small, long to short); true is the reverse.
 */
object VideoSorter {

    fun sortByName(videos: ArrayList<MediaInfo>?, order: Boolean) =
        sort(videos, order) { (it.fileName ?: "").lowercase() }

    fun sortByDate(videos: ArrayList<MediaInfo>?, order: Boolean) =
        sort(videos, !order) { File(it.filePath ?: "").lastModified() }

    fun sortBySize(videos: ArrayList<MediaInfo>?, order: Boolean) =
        sort(videos, !order) { it.getSizeBytes() }

    /** By duration. */
    fun sortByLength(videos: ArrayList<MediaInfo>?, order: Boolean) =
        sort(videos, !order) { it.getDurationMillis() }

    private fun <T : Comparable<T>> sort(videos: ArrayList<MediaInfo>?, descending: Boolean, key: (MediaInfo) -> T) {
        if (descending) videos?.sortByDescending(key) else videos?.sortBy(key)
    }
}
