package com.player.bear.ui

import android.media.MediaScannerConnection
import android.net.Uri
import com.player.bear.fragment.VideosFragment

internal class MediaScanListener(
    private val list: MutableList<String?>,
    private val activity: DetailFolderActivity,
) : MediaScannerConnection.OnScanCompletedListener {
    var scannedCount = 0
    override fun onScanCompleted(path: String?, uri: Uri?) {
        // list holds the paths handed to the scanner; the reload runs once, after the last of them.
        scannedCount++
        val fragment = activity.getFragment()
        if (scannedCount == list.size) {
            if (fragment is VideosFragment) {
                fragment.reloadFromMain()
            }
        }
    }
}
