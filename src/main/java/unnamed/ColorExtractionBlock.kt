/*
 * A coroutine body that decodes a picked image and counts the colours of sampled pixels, returning
 * up to six hex strings ordered by frequency. invoke builds a new instance and runs it at once.
 * With no suspension point, the whole result is computed in that one call.
 */
package unnamed

import android.graphics.BitmapFactory
import android.net.Uri
import com.li7.mf.colorwallpaper.ToolsFragment
import java.util.Locale

/**
 * Reads the image at [uri] and yields its main colours as "#RRGGBB", most common first; an image
 * that can't be read yields none.
 */
class ColorExtractionBlock(private val fragment: ToolsFragment, private val uri: Uri?, completion: CoroutineContinuation?) :
    CoroutineLambda(2, completion), TwoArgFunction {
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation = ColorExtractionBlock(fragment, uri, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as TaskScope?, p2 as CoroutineContinuation?) as ColorExtractionBlock).invokeSuspend(UnitValue.INSTANCE)

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        val bitmap = uri?.let {
            // Any failure to open or decode, or a null stream or bitmap, ends in an empty list;
            // use closes the stream.
            runCatching { fragment.requireContext().contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }.getOrNull()
        } ?: return emptyList<String>()
        // Every pixel counts towards its opaque colour; the step keeps large images cheap.
        val step = maxOf(1, maxOf(bitmap.width, bitmap.height) / 256)
        val counts = HashMap<Int, Int>()
        // For example, a 1024×768 image gives a step of 4 and about 256×192 samples; anything up
        // to 511 pixels on its longer side gives a step of 1.
        for (y in 0 until bitmap.height step step) {
            for (x in 0 until bitmap.width step step) {
                // Masking off alpha merges a colour's transparent and opaque pixels into one
                // count.
                counts.merge(bitmap.getPixel(x, y) and 0xFFFFFF, 1, Int::plus)
            }
        }
        // recycle comes after the last getPixel, because a recycled bitmap can no longer be read.
        bitmap.recycle()
        // Ties keep the HashMap's iteration order, which is unspecified. A key of 0xFF8800 prints
        // as #FF8800.
        return counts.entries.sortedByDescending { it.value }.take(MAX_COLORS).map { String.format(Locale.ROOT, "#%06X", it.key) }
    }

    companion object {
        private const val MAX_COLORS = 6
    }
}
