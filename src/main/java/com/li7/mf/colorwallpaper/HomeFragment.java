/*
 * Shows the activity's color strings in a two-column grid, narrowed by a category filter the user
 * picks from a row of chips. The filter starts as ALL and is saved to and restored from the
 * instance state under "selected_filter". updateColorList parses each color, derives HSV and
 * luminance, and keeps those that pass the selected test. onViewCreated rebuilds the chips,
 * creates the adapter and runs the first update, and onResume repeats the update. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.li7.mf.colorwallpaper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewGroupKt;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import unnamed.ColorFilterFactory;
import unnamed.ColorFilterType;
import unnamed.ColorListAdapter;
import unnamed.ColorSelectionHandler;
import unnamed.ErrorReporter;
import unnamed.FailureResult;
import unnamed.FilterChipClickListener;
import unnamed.FragmentHomeBinding;
import unnamed.LateinitChecks;
import unnamed.StringMatching;

@StabilityInferred(parameters = 0)
public final class HomeFragment extends Fragment {
   /**
    * Non-null only between onCreateView and onDestroyView; updateColorList dereferences it without
    * a check.
    */
   public FragmentHomeBinding binding;
   /**
    * Assigned in onViewCreated before the first updateColorList call.
    */
   public ColorListAdapter adapter;
   /**
    * Current filter. It outlives view recreation; onSaveInstanceState and onCreate carry it by
    * enum name across state restoration.
    */
   public ColorFilterType filter;

   public HomeFragment() {
      this.filter = ColorFilterType.ALL;
   }

   /**
    * Does nothing when the fragment is not hosted by MainActivity.
    */
   public final void updateColorList() {
      FragmentActivity fragmentActivity = this.getActivity();
      MainActivity activity;
      if (fragmentActivity instanceof MainActivity) {
         activity = (MainActivity) fragmentActivity;
      } else {
         activity = null;
      }
      if (activity != null) {
         ArrayList colors = activity.colorList;
         ColorFilterType selectedFilter = this.filter;
         ArrayList filteredColors = new ArrayList<>();
         int size = colors.size();
         for (int i = 0; i < size; i++) {
            Object element = colors.get(i);
            String colorStr = (String) element;

            // With ALL, every string is kept without parsing, including ones containing ':' and
            // ones parseColor would reject.
            if (selectedFilter != ColorFilterType.ALL) {
               // Strings containing ':' are excluded from every filtered view.
               if (StringMatching.contains(colorStr, ":", false)) {
                  continue;
               }

               int srgbInt;
               try {
                  // parseColor throws on strings it cannot read. Such entries are skipped rather
                  // than failing the whole list.
                  srgbInt = Color.parseColor(colorStr);
               } catch (Exception e) {
                  continue;
               }

               float[] hsv = new float[3];
               // hsv[0] is the hue in degrees from 0 up to 360, and hsv[1] and hsv[2] are
               // saturation and value from 0 to 1. calculateLuminance gives relative luminance
               // from 0 to 1.
               Color.colorToHSV(srgbInt, hsv);
               float h = hsv[0];
               float s = hsv[1];
               float v = hsv[2];
               double luminance = ColorUtils.calculateLuminance(srgbInt);
               boolean matches;
               // Example: "#FF0000" gives h=0, s=1, v=1 and luminance about 0.21. It passes case 1
               // (hue below 60) and case 7 (luminance at most 0.25). "#808080" has s=0 and
               // luminance about 0.22, so it passes case 4 and case 7.
               switch (selectedFilter.ordinal()) {
                  case 0:
                     matches = true;
                     break;
                  case 1:
                     // Hue wraps at 360, so this range joins 300 to 360 with 0 to 60. Colors with
                     // saturation below 0.18 are left to case 4.
                     matches = s >= 0.18F && (h < 60.0F || h >= 300.0F);
                     break;
                  case 2:
                     // Complement of case 1 over the same saturation floor. Every color with s at
                     // least 0.18 lands in exactly one of cases 1 and 2.
                     matches = s >= 0.18F && h >= 60.0F && h < 300.0F;
                     break;
                  case 3:
                     // Two separate bands pass: a hue range with modest saturation, or a narrower
                     // hue range that is saturated but not bright (v at most 0.8).
                     boolean isGreen = 70.0F <= h && h <= 170.0F && s >= 0.2F;
                     boolean isBrown = 20.0F <= h && h <= 55.0F && s >= 0.25F && v <= 0.8F;
                     matches = isGreen || isBrown;
                     break;
                  case 4:
                     matches = s < 0.18F;
                     break;
                  case 5:
                     // Bright and only lightly saturated. Fully grey colors (s below 0.15) are
                     // excluded here.
                     matches = v >= 0.82F && 0.15F <= s && s <= 0.45F;
                     break;
                  case 6:
                     matches = luminance >= 0.7;
                     break;
                  case 7:
                     matches = luminance <= 0.25;
                     break;
                  default:
                     // Any other ordinal ends the whole update before the adapter or the views are
                     // touched.
                     ErrorReporter.unreachable();
                     return;
               }

               if (!matches) {
                  continue;
               }
            }

            filteredColors.add(element);
         }

         ColorListAdapter adapter = this.adapter;
         if (adapter == null) {
            LateinitChecks.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }
         // The adapter receives the result even when it is empty, so stale items are replaced. The
         // three sets are copies taken at this moment.
         adapter.submitItems(filteredColors, new LinkedHashSet<>(activity.favorites), new LinkedHashSet<>(activity.selectedColors), new HashSet<>(activity.newColors));
         if (filteredColors.isEmpty()) {
            this.binding.emptyText.setVisibility(View.VISIBLE);
            // The message depends on whether a filter is active: no colors at all versus none
            // matching the filter.
            this.binding.emptyText.setText(this.filter == ColorFilterType.ALL ? this.getString(R.string.empty_colors)
                  : this.getString(R.string.empty_filtered_colors));
            this.binding.recyclerView.setVisibility(View.GONE);
            return;
         }
         this.binding.emptyText.setVisibility(View.GONE);
         this.binding.recyclerView.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ColorFilterType selectedFilter;
      // A name saved by onSaveInstanceState is turned back into the enum. A missing bundle, a
      // missing key, or an unknown name (valueOf throws) all fall back to ALL.
      if (savedInstanceState != null) {
         String filterName = savedInstanceState.getString("selected_filter");
         if (filterName != null) {
            Object result;
            try {
               result = ColorFilterType.valueOf(filterName);
            } catch (Throwable e) {
               result = new FailureResult(e);
            }
            selectedFilter = (ColorFilterType) (result instanceof FailureResult ? null : result);
            if (selectedFilter == null) {
               selectedFilter = ColorFilterType.ALL;
            }
         } else {
            selectedFilter = ColorFilterType.ALL;
         }
      } else {
         selectedFilter = ColorFilterType.ALL;
      }

      this.filter = selectedFilter;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      int layoutId = FragmentHomeBinding.LAYOUT_ID;
      FragmentHomeBinding binding = (FragmentHomeBinding) DataBindingUtil.inflate(inflater,
            R.layout.fragment_home, container, false, DataBindingUtil.getDefaultComponent());
      this.binding = binding;
      View root = binding.getRoot();
      return root;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      this.binding = null;
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.updateColorList();
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Stores the enum name, which onCreate parses back with valueOf.
      outState.putString("selected_filter", this.filter.name());
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Clears the group so it holds only the chips built below, one per ColorFilterType entry.
      this.binding.chipGroup.removeAllViews();
      for (ColorFilterType filterType : (Iterable<ColorFilterType>) ColorFilterType.entries) {
         Chip chip = new Chip(this.requireContext());
         // Generated ids are unique, so chipGroup.check below can address each chip.
         chip.setId(View.generateViewId());
         chip.setText(this.getString(filterType.labelRes));
         chip.setCheckable(true);
         chip.setClickable(true);
         // The tag lets the search below find the chip for the current filter by identity.
         chip.setTag(filterType);
         if (filterType == this.filter) {
            chip.setChecked(true);
         }

         chip.setOnClickListener(new FilterChipClickListener(0, this, filterType));
         this.binding.chipGroup.addView(chip);
      }

      ChipGroup chipGroup = this.binding.chipGroup;
      // Find the chip whose tag is the current filter
      Iterator children = ViewGroupKt.getChildren(this.binding.chipGroup).iterator();
      View selectedChip = null;
      while (children.hasNext()) {
         View child = (View) children.next();
         // Identity comparison works because the tags are the enum constants themselves.
         if (child.getTag() == this.filter) {
            selectedChip = child;
            break;
         }
      }
      // An id of -1 clears the group's checked state when no chip carries the current filter.
      chipGroup.check(selectedChip != null ? selectedChip.getId() : -1);

      FragmentActivity fragmentActivity = this.getActivity();
      MainActivity mainActivity;
      if (fragmentActivity instanceof MainActivity) {
         mainActivity = (MainActivity) fragmentActivity;
      } else {
         mainActivity = null;
      }
      // mainActivity may be null here and is passed to the factories and handler as is.
      this.adapter = new ColorListAdapter(new ColorFilterFactory(mainActivity, 1), new ColorSelectionHandler(7, mainActivity, this), new ColorFilterFactory(mainActivity, 2), null, 8);
      RecyclerView recyclerView = this.binding.recyclerView;
      recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
      ColorListAdapter adapter = this.adapter;
      if (adapter == null) {
         LateinitChecks.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }
      recyclerView.setAdapter(adapter);
      // First fill of the grid, once the chips and adapter are in place.
      this.updateColorList();
   }
}
