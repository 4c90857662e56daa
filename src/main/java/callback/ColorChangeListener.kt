/*
 * Two callbacks: one receives an Int position, the other a Float opacity.
 */
package callback

interface ColorChangeListener {
    fun onColorSelected(position: Int)

    fun onOpacityChanged(opacity: Float)
}
