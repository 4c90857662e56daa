/*
 * A delete callback that, once the delete completes, makes the activity remove its selected item.
 */
package com.player.bear.ui

import callbacks.DeleteCallback

class SearchCompleteListener(
    private val activity: SearchActivity
) : DeleteCallback {
    override fun onComplete() {
        SearchActivity.callRemoveSelectedItem(activity)
    }
}
