/*
 * Delivers a rendered bitmap and its size to the preview sheet, updating the sheet's image and
 * size label.
 */
package unnamed

import android.graphics.Bitmap

/** Kind 14: the rendered preview arrives on the sheet, with the size the wallpaper will be rendered at. */
class IndexedCallback(private val sheet: ColorPreviewBottomSheet, private val kind: Int) : (Bitmap?, IntArray) -> Unit {
    override fun invoke(bitmap: Bitmap?, renderSize: IntArray) {
        val binding = sheet.binding
        if (binding == null) {
            // The sheet's view is gone: nobody shows the bitmap.
            bitmap?.recycle()
            return
        }
        sheet.previewBitmap = bitmap
        // previewReady records whether a bitmap arrived, so a null render leaves it false.
        sheet.previewReady = bitmap != null
        binding.previewImage.setImageBitmap(bitmap)
        // renderSize must hold at least two values; for example, [1080, 2400] is shown as "1080 ×
        // 2400".
        binding.renderSizeText.text = "${renderSize[0]} × ${renderSize[1]}"
    }
}
