/*
 * Data-binding class that holds the Home layout's views: the empty-state text, the filter chip
 * group and the colour grid. A static table maps view ids to slots for the binder.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.li7.mf.colorwallpaper.R;

/** Binding of layout/fragment_home. */
public class FragmentHomeBinding extends LayoutBinding {
    public static final int LAYOUT_ID = R.layout.fragment_home;
    /**
     * Keys are view ids, and values are slot indexes 1 to 4; the static block fills the table
     * once, when the class loads.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.chip_scroll, 1);
        viewsWithIds.put(R.id.chip_group, 2);
        viewsWithIds.put(R.id.recycler_view, 3);
        viewsWithIds.put(R.id.empty_text, 4);
    }

    public final TextView emptyText;
    public final ChipGroup chipGroup;
    public final RecyclerView recyclerView;

    /**
     * The views arrive already looked up; after the base class takes the component and root, this
     * constructor only stores them.
     */
    public FragmentHomeBinding(DataBindingComponent component, View root, TextView emptyText, ChipGroup chipGroup, RecyclerView recyclerView) {
        super(component, root);
        this.emptyText = emptyText;
        this.chipGroup = chipGroup;
        this.recyclerView = recyclerView;
    }
}
