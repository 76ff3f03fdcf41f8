/*
 * Data-binding class that holds the Tools layout's extract button and its two switches. A static
 * table maps view ids to slots for the binder.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.li7.mf.colorwallpaper.R;

/** Binding of layout/fragment_tools. */
public class FragmentToolsBinding extends LayoutBinding {
    /**
     * Keys are view ids, and values are slot indexes 1 to 4; the static block fills the table
     * once, when the class loads.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tools_card, 1);
        viewsWithIds.put(R.id.extract_button, 2);
        viewsWithIds.put(R.id.switch_patterns, 3);
        viewsWithIds.put(R.id.switch_dark_mode_sync, 4);
    }

    public final Button extractButton;
    public final SwitchMaterial switchDarkModeSync;
    public final SwitchMaterial switchPatterns;

    /**
     * The views arrive already looked up; after the base class takes the component and root, this
     * constructor only stores them.
     */
    public FragmentToolsBinding(DataBindingComponent component, View root, Button extractButton, SwitchMaterial switchDarkModeSync, SwitchMaterial switchPatterns) {
        super(component, root);
        this.extractButton = extractButton;
        this.switchDarkModeSync = switchDarkModeSync;
        this.switchPatterns = switchPatterns;
    }
}
