/*
 * Implementers supply selection and preview; overriding onColorClick alone means swatch taps no
 * longer reach onItemSelected.
 */
package listener

/**
 * The colour grid's listener. A tap on a swatch arrives as onColorClick, which selects it.
 */
interface ColorClickListener {
    fun onItemSelected(position: Int)

    fun onItemPreview(position: Int)

    fun onColorClick(position: Int) = onItemSelected(position)
}
