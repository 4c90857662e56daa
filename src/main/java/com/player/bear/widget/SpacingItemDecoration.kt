/*
 * Spaces grid items: each item gets half the spacing on its left and right and the full spacing
 * below, and items in the first row also get it on top; a side that is already nonzero is left as
 * it is.
 */
package com.player.bear.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(var spacing: Int, var spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Positions below spanCount are the first row; only they get top spacing.
        val isFirstRow = parent.getChildAdapterPosition(view) < spanCount

        if (isFirstRow && outRect.top == 0) {
            outRect.top = spacing
        }
        if (outRect.left == 0) {
            // With spacing 16, neighbouring items get 8 each, which makes a 16 gap between them.
            outRect.left = spacing / 2
        }
        if (outRect.right == 0) {
            outRect.right = spacing / 2
        }
        if (outRect.bottom == 0) {
            outRect.bottom = spacing
        }
    }
}
