/*
 * Typed references to the main screen's views, stored as final fields, so they never change for
 * the binding's life. The static table pairs each view id with an index, and the constructor takes
 * the views to keep.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.li7.mf.colorwallpaper.R;

/** Binding of layout/activity_main. */
public class ActivityMainBinding extends LayoutBinding {
    /** View id to its index in the array that mapBindings fills; the root is index 0. */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Indices 1 to 7 follow the root's 0 with no gaps. Each index must stay unique, so a new
        // view would take 8.
        viewsWithIds.put(R.id.app_bar, 1);
        viewsWithIds.put(R.id.toolbar, 2);
        viewsWithIds.put(R.id.nav_host_fragment, 3);
        viewsWithIds.put(R.id.ad_container, 4);
        viewsWithIds.put(R.id.bottom_nav, 5);
        viewsWithIds.put(R.id.add_color_button, 6);
        viewsWithIds.put(R.id.loading_indicator, 7);
    }

    public final FrameLayout adContainer;
    public final AppBarLayout appBar;
    public final BottomNavigationView bottomNav;
    public final CoordinatorLayout rootLayout;
    public final FloatingActionButton addColorButton;
    public final ProgressBar loadingIndicator;
    public final MaterialToolbar toolbar;

    /**
     * Each parameter has its own view type, so passing the views in the wrong order fails to
     * compile rather than mixing them up.
     */
    public ActivityMainBinding(DataBindingComponent component, View root, FrameLayout adContainer, AppBarLayout appBar,
            BottomNavigationView bottomNav, CoordinatorLayout rootLayout, FloatingActionButton addColorButton,
            ProgressBar loadingIndicator, MaterialToolbar toolbar) {
        super(component, root);
        this.adContainer = adContainer;
        this.appBar = appBar;
        this.bottomNav = bottomNav;
        this.rootLayout = rootLayout;
        this.addColorButton = addColorButton;
        this.loadingIndicator = loadingIndicator;
        this.toolbar = toolbar;
    }
}
