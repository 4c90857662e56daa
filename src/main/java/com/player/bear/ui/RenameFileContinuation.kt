package com.player.bear.ui

import com.player.bear.fragment.VideosFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils
import subtitle.model.MediaInfo

/**
 * from Folder Detail Screen
 * */
internal suspend fun renameFile(
    activity: DetailFolderActivity,
    media: MediaInfo?,
    name: String,
    index: Int,
) {
    val ext = FilenameUtils.getExtension(File(media?.filePath).name)
    if (activity.renameTarget(name, ext!!, media)) {
        withContext(Dispatchers.Main) {
            // A name with a dot is used as given. Otherwise the old extension is appended, so
            // "clip" with "mp4" becomes "clip.mp4" under media.folderPath.
            val file = if (name.contains(".")) {
                File(media?.folderPath, name)
            } else {
                File(media?.folderPath, "$name.$ext")
            }
            // Only a VideosFragment is told about the rename.
            if (activity.getFragment() != null && activity.getFragment() is VideosFragment) {
                withContext(Dispatchers.Main) {
                    (activity.getFragment() as VideosFragment).onRenameSuccess(file, index, name)
                }
            }
        }
    }

}
