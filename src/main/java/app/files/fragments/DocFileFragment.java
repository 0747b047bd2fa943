/*
 * Shows one type of scanned cache entries in a RecyclerView and lets the user sort them, select
 * all of them, and see the selection totals. The constructor sorts the list largest first.
 * onResume drops entries whose files are gone once the shared PhoneCleaner scanner reports a
 * finished scan. The select-all checkbox pushes every entry into that scanner's selection, then
 * redraws the host activity's delete button and counter from the scanner's totals. A local
 * "back.pressed.selecting" broadcast, registered in onCreateView and removed in onDestroyView, can
 * clear the list's views and re-sort it.
 */
package app.files.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.ads.config.SizeFormatter;
import app.cache.scan.CacheEntry;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.FileTabsScreen;

public class DocFileFragment extends Fragment {

   /**
    * Cast to FileTabsScreen in onCreateView, so it must be that activity or view creation throws
    * ClassCastException.
    */
   public final Context context;
    /**
     * The same list object is handed to the adapter, so in-place sorts and removals reach the
     * screen after notifyDataSetChanged.
     */
    public final ArrayList<CacheEntry> files;
    /**
     * Null until onCreateView runs, which is why callers check it first.
     */
    public FileListAdapter adapter;
    public AppCompatCheckBox selectAllCheck;
    /**
     * Both this and allSelectionText are looked up in the host activity, not in this fragment's
     * layout.
     */
    public Button deleteButton;

    public TextView allSelectionText;

    public RecyclerView listView;
    // Set only while the user touches the checkbox, so programmatic changes are ignored
    public boolean selectAllTouched = false;

    public DocFileFragment(Context context, ArrayList<CacheEntry> filesOfType) {
        this.context = context;
        this.files = filesOfType;
        // Runs before any view exists, so the first list shows the largest files first.
        sortBySize();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("SIZE",files.size()+"");

        // Pruning waits for a finished scan, so a list still being filled is left alone.
        if(PhoneCleaner.getInstance().scanner.scanned){
            // Drop entries whose files no longer exist
            int filesize=files.size();
            // Removing shifts later items down, so the bound shrinks and i steps back; with [a, b,
            // c] and b missing, b goes at i = 1, the bound drops from 3 to 2, and c, now at index
            // 1, is checked next.
            for (int i = 0; i < filesize; i++) {
                File file = new File(files.get(i).path);
                if(!file.exists()){
                    files.remove(i);
                    filesize=filesize-1;
                    i--;
                }
            }

            Log.d("SIZE",files.size()+"");

            // The adapter is missing if no view has been created yet.
            if(null!= adapter)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public final void sortByDate() {

        Collections.sort(files, new Comparator<CacheEntry>() {
            public int compare(CacheEntry first, CacheEntry second) {
                // Arguments are swapped for descending order: an entry modified at 200 sorts
                // before one at 100.
                return Long.compare(second.lastModified, first.lastModified);
            }
        });


    }

    public final void sortBySize() {

        Collections.sort(files, new Comparator<CacheEntry>() {
            public int compare(CacheEntry first, CacheEntry second) {
                // Swapped arguments put larger sizes first, e.g. 500 before 20.
                return Long.compare(second.size, first.size);
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doc_file_fragment, container, false);
        final View selectAll=  ((FileTabsScreen)context).findViewById(R.id.tv_select_toggle);
        selectAll.setVisibility(View.INVISIBLE);
        selectAllCheck = view.findViewById(R.id.ch_selectall);
        deleteButton = getActivity().findViewById(R.id.btn_delete);
        allSelectionText = ((FileTabsScreen)context).findViewById(R.id.tv_all_selection);
        // The adapter also gets the checkbox so it can change its state from row clicks.
        adapter = new FileListAdapter(context, files, selectAllCheck) ;

        final LinearLayoutManager lManager = new LinearLayoutManager(context);

       listView = view.findViewById(R.id.list_view);
        listView.setLayoutManager(lManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
        try {
            // Strips every item decoration; the null check ends the loop if index 0 yields
            // nothing, so it cannot spin forever.
            while (listView.getItemDecorationCount() > 0) {
                final RecyclerView.ItemDecoration decor = listView.getItemDecorationAt(0);
                if(decor==null)
                    break;
                listView.removeItemDecoration(decor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        selectAllCheck.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectAllTouched=true;
                // Returning false lets the checkbox handle the touch as usual, so the flag is
                // already set when the resulting onCheckedChanged fires.
                return false;
            }
        });

        selectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked-state changes made in code, such as by the adapter, arrive without a
                // touch and must not select or clear every entry.
                if(!selectAllTouched)
                    return;

                if (isChecked) {
                    for (int i = 0; i < files.size(); i++) {
                        // The scanner is shared across all file types, so its selectedCount and
                        // selectedSize below cover every tab, not just this list.
                        PhoneCleaner.getInstance().scanner.select(files.get(i));
                    }

                }
                else {
                    for (int i = 0; i < files.size(); i++) {
                        PhoneCleaner.getInstance().scanner.deselect(files.get(i));
                    }
                }
                // With nothing selected the button gets the disabled look and a bare label;
                // otherwise the label is followed by a space and SizeFormatter's text for the
                // selected size.
                if (PhoneCleaner.getInstance().scanner.selectedCount == 0) {
                    deleteButton.setText(getString(R.string.str_delete));
                    deleteButton.setBackground(context.getDrawable(R.drawable.btn_round_disable));
                    deleteButton.setTextColor(Color.parseColor("#909090"));
                } else {
                    deleteButton.setText(getString(R.string.str_delete) + " " + SizeFormatter.formatSize(PhoneCleaner.getInstance().scanner.selectedSize));
                    deleteButton.setBackground(context.getDrawable(R.drawable.btn_round));
                    deleteButton.setTextColor(Color.parseColor("#000000"));

                }

                if(adapter!=null)
                    adapter.notifyDataSetChanged();

                // Shows selected over total from the scanner, e.g. 3 of 10 entries gives "3/10".
                allSelectionText.setText(PhoneCleaner.getInstance().scanner.selectedCount + "/" +
                        PhoneCleaner.getInstance().scanner.totalCount);
                // Cleared so that the next change made in code is ignored again.
                selectAllTouched=false;
            }
        });

        //Add spinner

        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.sort_array, R.layout.simple_spinner_dropdown_item);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner =  view.findViewById(R.id.sorttype_sppiner);
        spinner.setAdapter(categoryAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 of sort_array sorts newest first; any other position sorts largest
                // first.
                if (i == 0) {
                    sortByDate();
                } else {
                    sortBySize();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //Add broadcast receiver
        IntentFilter lIntentFilter = new IntentFilter("back.pressed.selecting");
        // Registered on every onCreateView; the matching unregister in onDestroyView keeps one
        // registration per view.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, lIntentFilter);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Registered again by the next onCreateView.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == context) {
                return;
            }

            if (intent.getBooleanExtra("REFRESH", false)) {
                // A REFRESH flag drops the RecyclerView's child views before the data is rebound.
                listView.removeAllViews();
            }

            // SORT 1 sorts by date and 2 by size; a missing extra or any other value keeps the
            // current order.
            int sortType = intent.getIntExtra("SORT", 0);

            if (sortType == 1) {
                sortByDate();
            } else if (sortType == 2) {
                sortBySize();
            }

            try {
                // Any exception from notifying, such as a null adapter, is printed rather than
                // thrown out of the receiver.
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };



}
