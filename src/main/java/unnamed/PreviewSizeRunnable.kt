/*
 * Changes only the container's height, and does nothing when the binding or the container is
 * missing.
 */
package unnamed

/** Gives the laid-out preview container the window's aspect ratio, its height kept within [minHeight]..[maxHeight]. */
class PreviewSizeRunnable(
    private val sheet: ColorPreviewBottomSheet,
    private val windowHeight: Int,
    private val windowWidth: Int,
    private val minHeight: Int,
    private val maxHeight: Int,
) : Runnable {
    override fun run() {
        val container = sheet.binding?.previewContainer ?: return
        val params = container.layoutParams
        // The product is computed as a long so it cannot overflow. For example, width 1080 in a
        // 2400 by 1080 window gives 2400 before clamping. maxOf makes the upper bound minHeight
        // whenever maxHeight is lower.
        params.height = (container.width.toLong() * windowHeight / windowWidth).toInt().coerceIn(minHeight, maxOf(minHeight, maxHeight))
        container.layoutParams = params
    }
}
