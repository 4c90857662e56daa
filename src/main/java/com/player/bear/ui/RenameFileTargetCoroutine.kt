package com.player.bear.ui

import androidx.fragment.app.Fragment
import com.player.bear.fragment.VideosFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subtitle.model.MediaInfo
import java.io.File

internal suspend fun renameFileTarget(
    newVideoTitle: String,
    info: MediaInfo?,
    extension: String,
    activity: MainActivity,
    position: Int
) {
    // A title that already contains a dot is used as the file name unchanged
    val target = if (newVideoTitle.contains(".")) {
        // folderPath is the parent directory; a null one leaves just the file name.
        File(info?.folderPath, newVideoTitle)
    } else {
        // For example, "clip" with "mp4" gives "clip.mp4".
        File(info?.folderPath, "$newVideoTitle.$extension")
    }
    val pagerAdapter = activity.getPagerAdapter()
    // Only page 0 is notified, and only when it is a VideosFragment.
    val fragment: Fragment? = pagerAdapter?.getFragmentAt(MainActivity.getViewPager(activity), 0)
    if (fragment != null && fragment is VideosFragment) {
        withContext(Dispatchers.Main) {
            fragment.onRenameSuccess(target, position, newVideoTitle)
        }
    }
}
