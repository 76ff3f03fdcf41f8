/*
 * Lists the host activity's color history in a two-column grid, or shows an empty-history message.
 * A snapshot of the favorites is passed to the adapter alongside the history. The binding lives
 * from onCreateView to onDestroyView. onViewCreated builds the adapter with handlers tied to the
 * activity and this fragment, then fills it, and onResume refills it each time the fragment
 * returns to the foreground.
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

import unnamed.ColorFilterFactory;
import unnamed.ColorListAdapter;
import unnamed.FragmentColorListBinding;
import unnamed.ColorSelectionHandler;
import unnamed.EmptySetHolder;
import unnamed.HistoryClickHandler;
import unnamed.LateinitChecks;
import unnamed.ListConversions;

@StabilityInferred(parameters = 0)
public final class HistoryFragment extends Fragment {
   /**
    * Non-null only between onCreateView and onDestroyView; updateHistoryView uses it without a
    * null check.
    */
   public FragmentColorListBinding binding;
   /**
    * Set in onViewCreated; it must exist before updateHistoryView reaches the adapter step.
    */
   public ColorListAdapter adapter;

   /**
    * Returns early when the fragment is not attached to a MainActivity.
    */
   public final void updateHistoryView() {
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

      // Converts the history first so emptiness can be tested on a list, whatever collection type
      // the activity keeps.
      List list = ListConversions.toList(activity.history);
      // An empty history shows the message and leaves the adapter with whatever it held before.
      if (list.isEmpty()) {
         this.binding.emptyText.setVisibility(View.VISIBLE);
         this.binding.emptyText.setText(R.string.empty_history);
         this.binding.recyclerView.setVisibility(View.GONE);
         return;
      }
      this.binding.emptyText.setVisibility(View.GONE);
      this.binding.recyclerView.setVisibility(View.VISIBLE);
      ColorListAdapter adapter = this.adapter;
      if (adapter == null) {
         LateinitChecks.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }
      // The list passed to the adapter is derived from the one tested for emptiness above.
      List items = ListConversions.toList(list);
      // Copies the favorites, so the adapter gets a set that does not track later edits to the
      // activity's collection.
      LinkedHashSet favorites = new LinkedHashSet<>(activity.favorites);
      adapter.submitItems(items, favorites, EmptySetHolder.INSTANCE, EmptySetHolder.INSTANCE);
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
      // Drops the binding with the view. Update calls are only valid again after the next
      // onCreateView.
      this.binding = null;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Refreshes on resume so entries added while another screen was shown appear here.
      this.updateHistoryView();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The activity is null when the host is not MainActivity, and that null is still handed to
      // the handlers below.
      FragmentActivity fragmentActivity = this.getActivity();
      MainActivity activity;
      if (fragmentActivity instanceof MainActivity) {
         activity = (MainActivity) fragmentActivity;
      } else {
         activity = null;
      }

      // Built before the first update at the end of this method; updateHistoryView needs the
      // adapter in place.
      this.adapter = new ColorListAdapter(new ColorFilterFactory(activity, 0), new ColorSelectionHandler(6, activity, this), null, new HistoryClickHandler(22, activity, this), 4);
      RecyclerView recyclerView = this.binding.recyclerView;
      // Two-column grid layout for the history items.
      recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
      ColorListAdapter adapter = this.adapter;
      if (adapter == null) {
         LateinitChecks.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }
      recyclerView.setAdapter(adapter);
      this.updateHistoryView();
   }
}
