/*
 * Adapter for colour tiles in grids and horizontal lists; a tile shows either a solid colour or a
 * pattern string as a gradient swatch. Callers push data through submitItems, which replaces
 * everything and rebinds every tile. Marks are looked up by uppercased key, so the marked sets
 * must hold uppercase strings. An optional callback is dropped when its bit in defaults is set.
 * Each bind resets the listeners, so a recycled tile keeps none from its earlier colour.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.li7.mf.colorwallpaper.R
import java.util.Locale

/**
 * The colour grid's tiles: a tap calls [onClick], a long press [onLongClick]; the favourite mark
 * calls [onFavoriteClick] and the remove control [onRemoveClick] where they are given. Bit 4 of
 * [defaults] gives the favourite control its default and bit 8 the remove control: none.
 */
class ColorListAdapter(
    private val onClick: (String) -> Unit,
    private val onLongClick: (String) -> Unit,
    onFavoriteClick: ((String) -> Unit)?,
    onRemoveClick: ((String) -> Unit)?,
    defaults: Int,
) : RecyclerView.Adapter<ColorListAdapter.TileHolder>() {
    /**
     * For example, defaults 4 drops the favourite callback, 8 drops the remove one, and 12 drops
     * both, even when they are given.
     */
    private val onFavoriteClick = onFavoriteClick.takeIf { defaults and 4 == 0 }
    private val onRemoveClick = onRemoveClick.takeIf { defaults and 8 == 0 }
    private var items: List<*> = emptyList<String>()
    private var favorites: Set<*> = emptySet<String>()
    private var selected: Set<*> = emptySet<String>()
    private var newColors: Set<*> = emptySet<String>()

    class TileHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Shows [items]; the sets hold the uppercased keys of the marked tiles. */
    fun submitItems(items: List<*>, favorites: Set<*>, selected: Set<*>, newColors: Set<*>) {
        this.items = items
        this.favorites = favorites
        this.selected = selected
        this.newColors = newColors
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
        val tile = LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false)
        // Grid tiles fill their column; in a horizontal list (the extracted colours) each is 96 dp wide.
        if ((parent as RecyclerView).layoutManager?.canScrollHorizontally() == true) {
            // At a density of 2.0 this gives 192 px. The cast holds because the adapter's parent
            // is its RecyclerView.
            tile.layoutParams.width = (96 * parent.resources.displayMetrics.density).toInt()
        }
        return TileHolder(tile)
    }

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val color = items[position] as String
        // Uppercasing with the root locale makes "#ff0000" match "#FF0000" in the marked sets.
        val key = color.uppercase(Locale.ROOT)
        val tile = holder.itemView
        // A pattern's swatch runs through its colours; a solid colour fills it.
        val colors = color.substringAfter(':').split(',').mapNotNull { runCatching { Color.parseColor(it.trim()) }.getOrNull() }
            .ifEmpty { listOf(Color.GRAY) }
        // "PLASMA:#FF0000,#0000FF" yields red and blue. A solid "#FF0000" has no colon, so
        // substringAfter keeps it whole. Unparseable parts are dropped, and if none parse the
        // swatch is gray. Repeating the last colour always gives at least two stops, which
        // GradientDrawable needs: one colour fills solid, and red and blue become red, blue, blue.
        tile.findViewById<View>(R.id.swatch).background =
            GradientDrawable(GradientDrawable.Orientation.TL_BR, (colors + colors.last()).toIntArray())
        tile.findViewById<TextView>(R.id.hex_text).text = color
        tile.findViewById<View>(R.id.new_mark).visibility = if (key in newColors) View.VISIBLE else View.GONE
        tile.findViewById<View>(R.id.selected_mark).visibility = if (key in selected) View.VISIBLE else View.GONE
        val favorite = key in favorites
        val favoriteMark = tile.findViewById<ImageView>(R.id.favorite_mark)
        favoriteMark.setImageResource(if (favorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        // Without a favourite callback, only favourites show a star, and that star can't be
        // clicked.
        favoriteMark.visibility = if (favorite || onFavoriteClick != null) View.VISIBLE else View.GONE
        // A null listener clears any listener left from the tile's previous colour.
        favoriteMark.setOnClickListener(onFavoriteClick?.let { action -> View.OnClickListener { action(color) } })
        // Set after the listener, because setting a non-null listener makes the view clickable,
        // while setting a null one doesn't undo that.
        favoriteMark.isClickable = onFavoriteClick != null
        val remove = tile.findViewById<View>(R.id.remove_button)
        remove.visibility = if (onRemoveClick != null) View.VISIBLE else View.GONE
        // With no remove callback, the control is hidden and its old listener is cleared the same
        // way.
        remove.setOnClickListener(onRemoveClick?.let { action -> View.OnClickListener { action(color) } })
        tile.setOnClickListener { onClick(color) }
        tile.setOnLongClickListener {
            onLongClick(color)
            // Returning true consumes the long press, so it isn't also reported as a tap.
            true
        }
    }
}
