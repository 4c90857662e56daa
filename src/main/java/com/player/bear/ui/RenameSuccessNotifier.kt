/*
 * Hands a finished rename to a VideosFragment; a null or other fragment makes the cast throw.
 */
package com.player.bear.ui

import androidx.fragment.app.Fragment
import com.player.bear.fragment.VideosFragment
import java.io.File

internal suspend fun renameSuccessNotifier(fragment: Fragment?, file: File, position: Int, name: String) {
    (fragment as VideosFragment).onRenameSuccess(file, position, name)
}
