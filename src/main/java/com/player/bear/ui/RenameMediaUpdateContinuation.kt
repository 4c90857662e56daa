package com.player.bear.ui

import android.content.ContentUris
import android.provider.MediaStore
import com.player.bear.util.Utils
import subtitle.model.MediaInfo

internal suspend fun renameMediaUpdate(
    media: MediaInfo?,
    activity: DetailFolderActivity,
    name: String,
    index: Int
) {
    // The mediaId field is parsed as the numeric row id appended to the external video URI. A
    // non-numeric value throws here.
    val mediaUri =
        media?.mediaId?.let { ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.toLong()) }
    mediaUri?.let { uri ->
        var res = false
        // Without a result launcher, res stays false and no refresh happens.
        activity.getResultLauncher()?.let {
            res = Utils.updateVideoName(
                activity,
                uri,
                index,
                name,
                it
            )
        }
        if (res == true) {
            activity.refreshAfterRename(uri, name, index)
        }
    }
}
