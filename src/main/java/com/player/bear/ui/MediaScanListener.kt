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
        // Counter and list both grow by one per callback. They are equal only if the list started
        // empty, and then the reload runs on every callback.
        scannedCount++
        list.add(path)
        val fragment = activity.getFragment()
        if (scannedCount == list.size) {
            if (fragment is VideosFragment) {
                fragment.reloadFromMain()
            }
        }
    }
}
