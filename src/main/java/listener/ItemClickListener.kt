/*
 * Only onItemClick is required; the default long press does nothing, so un-overridden button and
 * delete clicks do nothing too.
 */
package listener

/**
 * Row callbacks of the lists. The more button and the delete button open what a long press opens
 * unless a screen overrides them.
 */
interface ItemClickListener {
    fun onItemClick(position: Int)

    fun onItemLongClick(position: Int) {}

    fun onButtonClick(position: Int) = onItemLongClick(position)

    fun onDeleteClick(position: Int) = onItemLongClick(position)
}
