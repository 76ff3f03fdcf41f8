/*
 * Shows the host activity's favorite colors in a two-column grid, or an empty-state message when
 * there are none. The binding is created in onCreateView and dropped in onDestroyView, and the
 * adapter is built in onViewCreated. updateFavoritesView refreshes the list at the end of
 * onViewCreated and on every onResume, so it must only run while the view exists.
 */
package com.li7.mf.colorwallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.ColorListAdapter;
import unnamed.FragmentColorListBinding;
import unnamed.EmptySetHolder;
import unnamed.FavoritesCallback;
import unnamed.FavoritesSelectionHandler;
import unnamed.LateinitChecks;
import unnamed.ListConversions;

@StabilityInferred(parameters = 0)
public final class FavoritesFragment extends Fragment {
   /**
    * Non-null only between onCreateView and onDestroyView. updateFavoritesView dereferences it
    * without a check.
    */
   public FragmentColorListBinding binding;
   /**
    * Assigned in onViewCreated; reading it before then reaches the uninitialized-property throw.
    */
   public ColorListAdapter adapter;

   /**
    * Does nothing when the fragment is detached or hosted by an activity other than MainActivity.
    */
   public final void updateFavoritesView() {
      FragmentActivity fragmentActivity = this.getActivity();
      MainActivity activity;
      if (fragmentActivity instanceof MainActivity) {
         activity = (MainActivity) fragmentActivity;
      } else {
         activity = null;
      }
      if (activity == null) {
         return;
      }

      // Snapshot of the activity's favorites taken at this moment. LinkedHashSet keeps the
      // source's iteration order and drops duplicates.
      Set favorites = new LinkedHashSet<>(activity.favorites);
      // With nothing to show, the message replaces the grid and the adapter is left untouched.
      if (favorites.isEmpty()) {
         this.binding.emptyText.setVisibility(View.VISIBLE);
         this.binding.emptyText.setText(R.string.empty_favorites);
         this.binding.recyclerView.setVisibility(View.GONE);
         return;
      }
      this.binding.emptyText.setVisibility(View.GONE);
      this.binding.recyclerView.setVisibility(View.VISIBLE);
      ColorListAdapter adapter = this.adapter;
      if (adapter == null) {
         // Throws, so the following line never runs.
         LateinitChecks.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }
      List list = ListConversions.toList(favorites);
      // The same snapshot serves as both the item list and the favorites set. The last two
      // arguments are the shared empty set.
      adapter.submitItems(list, favorites, EmptySetHolder.INSTANCE, EmptySetHolder.INSTANCE);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      int layoutId = FragmentColorListBinding.LAYOUT_ID;
      FragmentColorListBinding binding = (FragmentColorListBinding) DataBindingUtil.inflate(inflater,
            R.layout.fragment_color_list, container, false, DataBindingUtil.getDefaultComponent());
      this.binding = binding;
      View root = binding.getRoot();
      return root;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Releases the destroyed view hierarchy while the fragment instance lives on. Any later
      // update call before a new onCreateView would fail on this null.
      this.binding = null;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Refreshes on each resume, so changes made elsewhere in the activity show when the user
      // returns here.
      this.updateFavoritesView();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The adapter must exist before the updateFavoritesView call at the end of this method.
      this.adapter = new ColorListAdapter(new FavoritesCallback(this, 17), new FavoritesSelectionHandler(this, 7), null, null, 12);
      RecyclerView recyclerView = this.binding.recyclerView;
      // Two-column grid, as in the other list fragments.
      recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
      ColorListAdapter adapter = this.adapter;
      if (adapter == null) {
         LateinitChecks.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }
      recyclerView.setAdapter(adapter);
      this.updateFavoritesView();
   }
}
