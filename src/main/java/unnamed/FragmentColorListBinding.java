/*
 * Data-binding class that holds the views of the colour-list layout, with a static table of view
 * ids for the binder to look up.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.li7.mf.colorwallpaper.R;

/** Binding of layout/fragment_color_list, shared by the Favorites and History tabs. */
public class FragmentColorListBinding extends LayoutBinding {
    public static final int LAYOUT_ID = R.layout.fragment_color_list;
    /**
     * Keys are view ids, and values are small slot indexes starting at 1; the static block fills
     * the table once, when the class loads.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.recycler_view, 1);
        viewsWithIds.put(R.id.empty_text, 2);
    }

    public final TextView emptyText;
    public final RecyclerView recyclerView;

    /**
     * The views arrive already looked up; after the base class takes the component and root, this
     * constructor only stores them.
     */
    public FragmentColorListBinding(DataBindingComponent component, View root, TextView emptyText, RecyclerView recyclerView) {
        super(component, root);
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }
}
