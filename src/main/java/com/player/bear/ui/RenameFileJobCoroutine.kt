/*
 * Renames a file in two steps. run suspends while the activity confirms the new name against the
 * old file's extension. If the name is confirmed, it switches to the main dispatcher, and
 * RenameFileNameCoroutine builds the target File in the item's folder and reports it to the
 * activity.
 */
package com.player.bear.ui

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subtitle.model.MediaInfo
import org.apache.commons.io.FilenameUtils

class RenameFileJobCoroutine(
    private val info: MediaInfo,
    private val activity: SearchActivity,
    private val newName: String,
    private val position: Int
) {

    suspend fun run() {
        // info.filePath is the old file path. Its extension is kept; for example,
        // "clip.mp4" gives "mp4".
        val oldFile = info.filePath?.let { File(it) }
        val extension: String = FilenameUtils.getExtension(oldFile?.name)
        val shouldRename = SearchActivity.confirmRename(activity, newName, extension, info)
        if (shouldRename) {
            // The result is reported on the main thread, whichever dispatcher confirmRename ran
            // on.
            withContext(Dispatchers.Main) {
                RenameFileNameCoroutine(
                    newName, info, extension, activity, position
                ).run()
            }
        }
    }

    class RenameFileNameCoroutine(
        private val newName: String,
        private val info: MediaInfo,
        private val extension: String,
        private val activity: SearchActivity,
        private val position: Int
    ) {
        /**
         * For example, with extension "mp4", the name "trip" gives folderPath/trip.mp4, and
         * "trip.mp4" is kept as it is.
         */
        fun run() {
            // Without the old file's extension, it is appended to the new name
            val newFile =
                if (newName.endsWith(".$extension")) File(info.folderPath, newName) else File(
                    info.folderPath,
                    "$newName.$extension"
                )
            // callRenameSuccess receives the built File and the name as typed, without any added
            // extension.
            SearchActivity.callRenameSuccess(activity, newFile, position, newName)
        }
    }
}
