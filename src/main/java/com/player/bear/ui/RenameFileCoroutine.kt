/*
 * Renames a video through MediaStore. It builds a content URI from the item's media id, passes it
 * with the new name and list position to Utils.renameMedia using the activity's intent-sender
 * launcher, and reports the rename to the activity only when that call returns true.
 */
package com.player.bear.ui

import android.content.ContentUris
import android.provider.MediaStore
import com.player.bear.util.Utils
import subtitle.model.MediaInfo

class RenameFileCoroutine(
    private val info: MediaInfo,
    private val activity: SearchActivity,
    private val newName: String,
    private val position: Int
) {
    fun run() {
        // info.mediaId is the MediaStore row id. For example, "42" gives EXTERNAL_CONTENT_URI
        // with /42 appended, and non-numeric text throws.
        val uri = info.mediaId?.let {
            ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                it.toLong()
            )
        }
        // A null media id ends the rename without any effect.
        if (uri == null) return
        val launcher = SearchActivity.getIntentSenderLauncher(activity)
        val success = if (launcher != null) {
            Utils.renameMedia(activity, uri, position, newName, launcher)
        } else false
        if (success == true) {
            SearchActivity.notifyMediaRenamed(activity, uri, newName, position)
        }
    }
}
