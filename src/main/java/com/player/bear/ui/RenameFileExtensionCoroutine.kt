/*
 * Renames a video file through MainActivity, keeping its current extension, and passes the new
 * title to renameFileTarget only when the rename succeeds.
 */
package com.player.bear.ui

import org.apache.commons.io.FilenameUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subtitle.model.MediaInfo
import java.io.File

internal suspend fun renameFileExtension(
    info: MediaInfo?,
    activity: MainActivity,
    newVideoTitle: String,
    position: Int
) {
    // "x/clip.mp4" yields "mp4"; a null info or filePath makes File throw.
    val extension = FilenameUtils.getExtension(File(info?.filePath).name)
    val success = MainActivity.renameFileForResult(activity, newVideoTitle, extension, info)
    if (success) {
        // A failed rename leaves the list untouched; the main dispatcher keeps the fragment update
        // on the UI thread.
        withContext(Dispatchers.Main) {
            renameFileTarget(newVideoTitle, info, extension, activity, position)
        }
    }
}
