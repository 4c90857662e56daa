package com.player.bear.ui

import android.media.MediaScannerConnection
import android.net.Uri
import com.player.bear.fragment.VideosFragment

internal class MediaScanListener(
    private val paths: Array<String>,
    private val activity: DetailFolderActivity,
) : MediaScannerConnection.OnScanCompletedListener {
    var scannedCount = 0
    override fun onScanCompleted(path: String?, uri: Uri?) {
        // The reload runs once, after the last of the paths handed to the scanner.
        scannedCount++
        val fragment = activity.getFragment()
        if (scannedCount == paths.size) {
            if (fragment is VideosFragment) {
                fragment.reloadFromMain()
            }
        }
    }
}
