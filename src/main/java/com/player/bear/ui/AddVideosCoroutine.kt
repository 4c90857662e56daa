/*
 * Appends the media items held in the shared reference to the activity's video list when that list
 * is non-empty; a null or empty list changes nothing.
 */
package com.player.bear.ui

import kotlin.jvm.internal.Ref
import subtitle.model.MediaItem

class AddVideosCoroutine(
    private val items: Ref.ObjectRef<ArrayList<MediaItem>?>,
    private val activity: SearchActivity
) {
    fun run() {
        val incoming = items.element
        if (incoming != null && incoming.size > 0) {
            val currentList = items.element
            if (currentList?.isEmpty() == false) {
                val existing = SearchActivity.getVideoList(activity)
                existing?.addAll(currentList)
            }
        }
    }
}
