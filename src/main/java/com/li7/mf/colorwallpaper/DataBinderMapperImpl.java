/*
 * Maps inflated layout resources to their data-binding classes for the data binding runtime. A
 * static table turns each app layout resource id into a small internal code. getDataBinder looks
 * that code up, checks the root view's tag against the expected "layout/<name>_0" string, collects
 * the tagged views with mapBindings and builds the matching binding from them. getLayoutId and
 * convertBrIdToString answer reverse lookups through shared key tables. collectDependencies adds
 * the base adapters mapper so the runtime can consult it too.
 */
package com.li7.mf.colorwallpaper;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityMainBinding;
import unnamed.BottomSheetWallpaperPreviewBinding;
import unnamed.BrIdLookup;
import unnamed.ErrorReporter;
import unnamed.FragmentColorListBinding;
import unnamed.FragmentHomeBinding;
import unnamed.FragmentToolsBinding;
import unnamed.LayoutIdLookup;
import unnamed.TagValidator;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 always
   * means "not one of these five layouts".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_BOTTOMSHEETWALLPAPERPREVIEW = 2;

  private static final int LAYOUT_FRAGMENTCOLORLIST = 3;

  private static final int LAYOUT_FRAGMENTHOME = 4;

  private static final int LAYOUT_FRAGMENTTOOLS = 5;

  /**
   * Capacity 5 matches the five entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    // Filled once at class load. Each layout handled by the switch in getDataBinder needs an entry
    // here; otherwise its id maps to 0 and that method returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.li7.mf.colorwallpaper.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.li7.mf.colorwallpaper.R.layout.bottom_sheet_wallpaper_preview, LAYOUT_BOTTOMSHEETWALLPAPERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.li7.mf.colorwallpaper.R.layout.fragment_color_list, LAYOUT_FRAGMENTCOLORLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.li7.mf.colorwallpaper.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.li7.mf.colorwallpaper.R.layout.fragment_tools, LAYOUT_FRAGMENTTOOLS);
  }

  /**
   * Returns the base adapters mapper as the only dependency, so bindings registered there can also
   * be resolved.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single-root layout. An unknown layout id yields null. A known id whose view has a
   * null tag is reported through ErrorReporter.fail and yields null. A tag that differs from the
   * expected string goes to TagValidator.reject and yields null. Example: a root inflated from
   * fragment_home carries "layout/fragment_home_0", maps to code 4 and gets a FragmentHomeBinding
   * built from 5 collected views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view is what identifies which layout variant was inflated, so it is
      // read before any views are collected.
      final Object tag = view.getTag();
      if(tag == null) {
        ErrorReporter.fail("view must have a tag");
        return null;
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The "_0" suffix is part of the expected tag. Any other value for this layout falls
          // through to the rejection below.
          if ("layout/activity_main_0".equals(tag)) {
            Object viewsWithIds = ActivityMainBinding.viewsWithIds;
            // mapBindings fills 8 slots, one per bound view, with index 0 holding the root. The
            // indices read below must stay in step with this count and with the layout.
            Object[] bindings = ActivityMainBinding.mapBindings(component, view, 8, null, ActivityMainBinding.viewsWithIds);
            FrameLayout contentFrame = (FrameLayout) bindings[4];
            AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
            BottomNavigationView bottomNavigation = (BottomNavigationView) bindings[5];
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
            FloatingActionButton fab = (FloatingActionButton) bindings[6];
            FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[3];
            ProgressBar progressBar = (ProgressBar) bindings[7];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[2];
            ActivityMainBinding binding = new ActivityMainBinding(component, view, contentFrame, appBarLayout,
                bottomNavigation, coordinatorLayout, fab, progressBar, toolbar);
            // All bits set marks every binding expression dirty, so the first execution after
            // invalidateAll recomputes all of them.
            binding.dirtyFlags = -1L;
            // Clears the layout tag from the root before setRootTag associates the binding with
            // the view.
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          TagValidator.reject(tag, "The tag for activity_main is invalid. Received: ");
          return null;
        }
        case  LAYOUT_BOTTOMSHEETWALLPAPERPREVIEW: {
          if ("layout/bottom_sheet_wallpaper_preview_0".equals(tag)) {
            Object viewsWithIds = BottomSheetWallpaperPreviewBinding.viewsWithIds;
            // 21 slots: index 0 is the NestedScrollView root, whose tag is cleared further down,
            // and indices 1 to 20 are the child views read next.
            Object[] bindings = BottomSheetWallpaperPreviewBinding.mapBindings(component, view, 21, null, BottomSheetWallpaperPreviewBinding.viewsWithIds);
            MaterialButton button17 = (MaterialButton) bindings[17];
            MaterialButton button15 = (MaterialButton) bindings[15];
            MaterialButton button16 = (MaterialButton) bindings[16];
            MaterialButton button19 = (MaterialButton) bindings[19];
            MaterialButton button20 = (MaterialButton) bindings[20];
            MaterialButton button18 = (MaterialButton) bindings[18];
            LinearLayout linearLayout = (LinearLayout) bindings[9];
            TextView textView10 = (TextView) bindings[10];
            MaterialCardView cardView3 = (MaterialCardView) bindings[3];
            MaterialCardView cardView5 = (MaterialCardView) bindings[5];
            ImageView imageView = (ImageView) bindings[7];
            Chip chip = (Chip) bindings[4];
            TextView textView13 = (TextView) bindings[13];
            TextView textView12 = (TextView) bindings[12];
            TextView textView8 = (TextView) bindings[8];
            View view11 = (View) bindings[11];
            FrameLayout frameLayout = (FrameLayout) bindings[6];
            TextView textView2 = (TextView) bindings[2];
            TextView textView1 = (TextView) bindings[1];
            MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) bindings[14];
            BottomSheetWallpaperPreviewBinding binding = new BottomSheetWallpaperPreviewBinding(component, view,
                button17, button15, button16, button19, button20, button18, linearLayout, textView10, imageView,
                chip, textView13, textView12, textView8, view11, frameLayout, toggleGroup);
            // Same dirty-all and root-tag sequence as the other cases; every case must follow it
            // so the first execution refreshes the whole layout.
            binding.dirtyFlags = -1L;
            ((NestedScrollView) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          TagValidator.reject(tag, "The tag for bottom_sheet_wallpaper_preview is invalid. Received: ");
          return null;
        }
        case  LAYOUT_FRAGMENTCOLORLIST: {
          if ("layout/fragment_color_list_0".equals(tag)) {
            Object viewsWithIds = FragmentColorListBinding.viewsWithIds;
            // 3 slots: the ConstraintLayout root at 0, the RecyclerView at 1 and the empty-state
            // TextView at 2.
            Object[] bindings = FragmentColorListBinding.mapBindings(component, view, 3, null, FragmentColorListBinding.viewsWithIds);
            TextView emptyText = (TextView) bindings[2];
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            FragmentColorListBinding binding = new FragmentColorListBinding(component, view, emptyText, recyclerView);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          TagValidator.reject(tag, "The tag for fragment_color_list is invalid. Received: ");
          return null;
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            Object viewsWithIds = FragmentHomeBinding.viewsWithIds;
            // 5 slots: the ConstraintLayout root at 0, then the horizontal scroller, the chip
            // group, the list and the empty-state text at 1 to 4.
            Object[] bindings = FragmentHomeBinding.mapBindings(component, view, 5, null, FragmentHomeBinding.viewsWithIds);
            TextView emptyText = (TextView) bindings[4];
            ChipGroup chipGroup = (ChipGroup) bindings[2];
            HorizontalScrollView chipScroll = (HorizontalScrollView) bindings[1];
            RecyclerView recyclerView = (RecyclerView) bindings[3];
            FragmentHomeBinding binding = new FragmentHomeBinding(component, view, emptyText, chipGroup, recyclerView);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          TagValidator.reject(tag, "The tag for fragment_home is invalid. Received: ");
          return null;
        }
        case  LAYOUT_FRAGMENTTOOLS: {
          if ("layout/fragment_tools_0".equals(tag)) {
            Object viewsWithIds = FragmentToolsBinding.viewsWithIds;
            // 5 slots: the ScrollView root at 0, then a card, a button and two switches.
            Object[] bindings = FragmentToolsBinding.mapBindings(component, view, 5, null, FragmentToolsBinding.viewsWithIds);
            Button button = (Button) bindings[2];
            MaterialCardView cardView = (MaterialCardView) bindings[1];
            SwitchMaterial materialSwitch4 = (SwitchMaterial) bindings[4];
            SwitchMaterial materialSwitch3 = (SwitchMaterial) bindings[3];
            FragmentToolsBinding binding = new FragmentToolsBinding(component, view, button, materialSwitch4, materialSwitch3);
            binding.dirtyFlags = -1L;
            ((ScrollView) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          TagValidator.reject(tag, "The tag for fragment_tools is invalid. Received: ");
          return null;
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because that table
    // holds only codes 1 to 5 and each has a case.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null at once; for a known layout, a null tag
   * on the first view is reported. Every path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        ErrorReporter.fail("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a layout tag string to a resource id through LayoutIdLookup.keys. A null
   * tag and a tag absent from the table both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = (Integer) LayoutIdLookup.keys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a BR field id in BrIdLookup.keys. An id missing from the table comes
   * back as null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = (String) BrIdLookup.keys.get(localId);
    return tmpVal;
  }
}
