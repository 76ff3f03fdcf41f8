/*
 * Reads the dialog's text field when OK is pressed and passes it to the shared addColor, which
 * ActivityCallback also uses for colours returned by the picker.
 */
package unnamed

import android.content.DialogInterface
import android.widget.EditText
import com.li7.mf.colorwallpaper.MainActivity

/** OK in the add-colour dialog: the typed text becomes the newest custom colour. */
class AddColorClickListener(private val input: EditText, private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = addColor(activity, input.text.toString())

    companion object {
        /** Adds [text], normalised (blank text is dropped), to the custom colours and marks it new. */
        fun addColor(activity: MainActivity, text: String) {
            // When normalising gives null, nothing is stored or refreshed.
            val color = MainActivity.normalizeColorOrNull(text) ?: return
            activity.customColors.add(color)
            activity.newColors.add(color)
            // Saving comes before the list rebuild and the fragment refresh, so the stored data
            // already includes the new colour.
            activity.saveData()
            activity.rebuildColorList()
            activity.refreshFragments()
        }
    }
}
