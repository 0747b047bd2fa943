/*
 * Shows one page of cache entries as a two-column grid with a select-all checkbox, a sort spinner
 * and a delete button owned by the activity. Selection changes go through the PhoneCleaner scanner
 * singleton, which holds the selected count, selected size and total shown on the delete button
 * and the selection counter. The broadcast receiver and onResume both use views set in
 * onCreateView, and the receiver is registered there and unregistered in onDestroyView. Sorting
 * reorders the same list the grid adapter displays, so a notify is enough to redraw.
 */
package app.files.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.ads.config.SizeFormatter;
import phone.junk.cache.cleaner.speed.booster.duplicate.file.manager.core.files.adapter.FileGridAdapter;
import app.cache.scan.CacheEntry;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.FileTabsScreen;

public class FileListFragment extends Fragment {
  public final Context context;
  public final ArrayList<CacheEntry> items;
  public int screenHeight;
  public TextView selectionText;
  public AppCompatCheckBox selectAllBox;
  public RecyclerView gridView;
  public Button deleteButton;
  public FileGridAdapter gridAdapter;
  public View rootView;
  /**
   * Set by a touch on the select-all box and cleared once the change is handled, so that
   * setChecked calls from code are ignored by the listener.
   */
  public boolean selectingAll = false;
  public static ArrayList<CacheEntry> sharedItems;
  public static int itemIndex;

  // Handles refresh and sort requests broadcast by the tab screen
  public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      if (context == null)
        return;
      // The ad flag is consumed here; the entry at itemIndex is removed from sharedItems and the
      // grid is rebuilt, skipping the sort and checkbox update.
      if (PhoneCleaner.getInstance().isAdShown) {
        PhoneCleaner.getInstance().isAdShown = false;
        sharedItems.remove(itemIndex);
        gridView.removeAllViews();
        rebuildAdapter();
        return;
      }
      if (intent
        .getBooleanExtra("REFRESH", false))
        gridView.removeAllViews();
      // 1 sorts newest first, 2 sorts largest first, and any other value leaves the order
      // unchanged.
      int sortType = intent.getIntExtra("SORT", 0);
      if (sortType == 1) {
        sortItemsByDate();
      } else if (sortType == 2) {
        sortItemsBySize();
      }
      try {
        // This setChecked does not touch the selection because selectingAll is false unless the
        // user has just touched the box.
        selectAllBox.setChecked(computeAllChecked());
        gridAdapter.notifyDataSetChanged();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * readScreenHeight needs the context set first; the initial order is largest first.
   */
  public FileListFragment(Context context, ArrayList<CacheEntry> items) {
    this.context = context;
    this.items = items;
    readScreenHeight();
    sortItemsBySize();
  }

  /**
   * Checks the scanner's filtered list rather than this page's items; an empty list yields true.
   */
  public final boolean computeAllChecked() {
    boolean allChecked = true;
    ArrayList<CacheEntry> entries = PhoneCleaner.getInstance().scanner
      .filtered;
    int i = 0;
    while (true) {
      if (i < entries.size()) {
        if (!entries.get(i).selected) {
          allChecked = false;
          break;
        }
      } else {
        break;
      }
      i++;
    }
    Log.e("CHEEEE", "" + allChecked);
    return allChecked;
  }

  public final void readScreenHeight() {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (windowManager != null) {
      windowManager.getDefaultDisplay().getMetrics(dm);
    }
    // If no window manager is available, heightPixels keeps its default of 0, giving a zero-height
    // grid later.
    screenHeight = dm.heightPixels;
  }

  public final void rebuildAdapter() {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
    // For example, a 2000-pixel screen gives an 1800-pixel grid.
    layoutParams.height = screenHeight * 90 / 100;
    gridView.setLayoutParams(layoutParams);
    // A fresh adapter is built over the same items list, so later sorts and removals still show
    // through notifyDataSetChanged.
    gridAdapter = new FileGridAdapter(context, items, selectAllBox);
    gridView.setAdapter(gridAdapter);
    gridAdapter.notifyDataSetChanged();
  }

  /**
   * Descending by lastModified, so the newest entry comes first.
   */
  public final void sortItemsByDate() {
    Collections.sort(items, new Comparator<CacheEntry>() {
      public int compare(CacheEntry first, CacheEntry second) {
        return Long.compare(
          second.lastModified,
          first.lastModified);
      }
    });
  }

  /**
   * Descending by size; entries of equal size keep their relative order because the sort is
   * stable.
   */
  public final void sortItemsBySize() {
    Collections.sort(items, new Comparator<CacheEntry>() {
      public int compare(CacheEntry first, CacheEntry second) {
        return Long.compare(second.size, first.size);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.img_fragment,
        container, false);
    gridView = rootView
        .findViewById(R.id.grid_view);
    // The delete button lives in the activity layout, so each page updates the same button.
    deleteButton = getActivity().findViewById(R.id.btn_delete);
    selectAllBox = rootView.findViewById(R.id.ch_selectall);
    selectionText = ((FileTabsScreen) context).findViewById(R.id.tv_all_selection);
    selectAllBox.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        selectingAll = true;
        // Returning false lets the touch continue to the checkbox so it still toggles.
        return false;
      }
    });
    selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Only react to changes made by the user touching the box
        if (!selectingAll) {
          return;
        } else {
          TextView textView = ((FileTabsScreen) context).findViewById(R.id.tv_select_toggle);
          textView.setText(getString(isChecked ? R.string.str_selecton : R.string.str_selectoff));
          // isLoaded ends up mirroring the new checked state.
          PhoneCleaner.getInstance().isLoaded = true;
          if (isChecked) {
            PhoneCleaner.getInstance().isLoaded = true;
            for (int i = 0; i < items.size(); i++) {
              PhoneCleaner.getInstance().scanner.select(items.get(i));
            }
          } else {
            PhoneCleaner.getInstance().isLoaded = false;
            for (int i = 0; i < items.size(); i++) {
              PhoneCleaner.getInstance().scanner.deselect(items.get(i));
            }
          }
          // With nothing selected the button shows plain text on the disabled background;
          // otherwise it appends the formatted selected size.
          if (PhoneCleaner.getInstance().scanner.selectedCount == 0) {
            deleteButton.setText(getString(R.string.str_delete));
            deleteButton.setBackground(context.getDrawable(R.drawable.btn_round_disable));
            deleteButton.setTextColor(Color.parseColor("#909090"));
          } else {
            deleteButton.setText(getString(R.string.str_delete) + " " + SizeFormatter.formatSize(PhoneCleaner.getInstance().scanner.selectedSize));
            deleteButton.setBackground(context.getDrawable(R.drawable.btn_round));
            deleteButton.setTextColor(Color.parseColor("#000000"));
          }
          if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
          }
          // Shown as selected/total, for example 3/10.
          selectionText.setText(PhoneCleaner.getInstance().scanner.selectedCount + "/" + PhoneCleaner.getInstance().scanner.totalCount);
          selectingAll = false;
        }
      }
    });
    ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter
        .createFromResource(getActivity(), R.array.sort_array, R.layout.simple_spinner_dropdown_item);
    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    Spinner sortSpinner = rootView.findViewById(R.id.sorttype_sppiner);
    sortSpinner.setAdapter(spinnerAdapter);
    sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Position 0 sorts newest first and any other position largest first.
        if (pos == 0) {
          sortItemsByDate();
        } else {
          sortItemsBySize();
        }
        if (gridAdapter != null) {
          gridAdapter.notifyDataSetChanged();
        }
      }

      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
    gridView.setLayoutManager(new GridLayoutManager(context, 2));
    rebuildAdapter();
    // Listens for the tab screen's refresh and sort broadcasts while the view exists.
    LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("back.pressed.selecting"));
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Registered again by the next onCreateView.
    LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Pruning runs only after the scanner reports a finished scan.
    if (PhoneCleaner.getInstance().scanner.scanned) {
      // Drop entries whose files no longer exist on disk
      int i = 0;
      int size = items.size();
      // The index advances only when an entry is kept, because a removal shifts the next entry
      // into slot i; with [a, b, c] and a missing, b is checked next at index 0.
      while (i < size) {
        File file = new File(items.get(i).path);
        if (!file.exists()) {
          items.remove(i);
          size--;
        } else {
          i++;
        }
      }
      Log.d("SIZE", "" + items.size());
      if (gridAdapter != null) {
        gridAdapter.notifyDataSetChanged();
      }
    }
    // The empty layout is only ever made visible here, never hidden again.
    if(items != null && items.size() == 0){
      rootView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
    }
  }
}
