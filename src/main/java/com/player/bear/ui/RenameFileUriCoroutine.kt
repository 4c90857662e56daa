/*
 * Renames a video through its MediaStore content URI rather than its path: the URI is built from
 * mediaId, Utils renames with MainActivity's launcher, and success records the name.
 */
package com.player.bear.ui

import android.content.ContentUris
import android.provider.MediaStore
import com.player.bear.util.Utils
import subtitle.model.MediaInfo

internal suspend fun renameFileUri(
    info: MediaInfo?,
    activity: MainActivity,
    newVideoTitle: String,
    position: Int
) {
    // The mediaId must parse as a video id; toLong throws on non-numeric text.
    val uri = info?.mediaId?.toLong()?.let { videoId ->
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId)
    }
    if (uri != null) {
        val success = MainActivity.getIntentSenderLauncher(activity)?.let { launcher ->
            Utils.renameVideoUri(activity, uri, position, newVideoTitle, launcher)
        }
        // A null launcher yields null rather than false, so neither case updates the name.
        if (success == true) {
            MainActivity.updateVideoNameForResult(activity, uri, newVideoTitle, position)
        }
    }
}
