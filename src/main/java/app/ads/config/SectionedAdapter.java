/*
 * Wraps another RecyclerView adapter and inserts group header rows between its items, so duplicate
 * files appear in groups, each header having a checkbox that selects the whole group. setSections
 * takes headers keyed by the data position they precede and works out where each header lands in
 * the combined list. toDataPosition, getItemViewType and getItemId use those header positions to
 * turn every list position back into a position in the wrapped adapter. A header's checkbox
 * changes the selected flag of the files in groupedItems and updates the app-wide selection
 * tracker. It then tells the wrapped adapter and the hosting screen to refresh. The context must
 * be a DuplicatesFileTabScreen and the RecyclerView must use a GridLayoutManager.
 */
package app.ads.config;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import app.ads.duplicates.DuplicateListA;
import app.ads.duplicates.DuplicateListB;
import app.ads.duplicates.DuplicateListC;
import app.ads.duplicates.DuplicateListD;
import app.ads.duplicates.DuplicateListE;
import app.duplicate.model.FileItem;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.DuplicatesFileTabScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view type; wrapped view types are shifted up by one so they never collide with it.
     */
    private static final int SECTION_TYPE = 0;
    /**
     * While false the adapter reports zero rows; the observer registered in the constructor keeps
     * it up to date.
     */
    public boolean enabled = true;
    public final Context context;
    /**
     * Files of each duplicate group, keyed by the group number parsed from a header's title.
     */
    public Map<Integer, ArrayList<FileItem>> groupedItems;
    public int headerLayoutId;
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * Headers keyed by their position in the combined list, kept in ascending key order by
     * setSections.
     */
    public SparseArray<Section> sections = new SparseArray<Section>();

    /**
     * firstPosition is the wrapped-adapter position of the group's first item; sectionedPosition
     * is filled in later by setSections.
     */
    public static class Section {
        public int firstPosition;
        public int sectionedPosition;
        public CharSequence title;
        public String subtitle;
        public boolean checked;

        public Section(int firstPosition, CharSequence title, String checkType, String subtitle, boolean checked) {
            this.firstPosition = firstPosition;
            this.title = title;
            this.subtitle = subtitle;
            this.checked = checked;
        }
    }

    /**
     * Returns -1 for a header. For any other row it counts the headers at or before the position
     * and subtracts that count. Example: with headers at list positions 0 and 4 (data positions 0
     * and 3), position 5 passes both headers, giving offset -2 and data position 3. Position 2
     * stops at the header at 4, giving offset -1 and data position 1.
     */
    public int toDataPosition(int sectionedPosition) {
        if (isSectionHeader(sectionedPosition)) {
            return -1;
        }

        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeader(int position) {
        return (sections.get(position) != null);
    }

    public SectionedAdapter(Context context, int sectionHeaderLayoutId,
                            RecyclerView recyclerView, RecyclerView.Adapter baseAdapter, Map<Integer, ArrayList<FileItem>> groupedItems) {
        headerLayoutId = sectionHeaderLayoutId;
        wrappedAdapter = baseAdapter;
        this.context = context;
        this.groupedItems = groupedItems;
        // Keeps enabled in step with whether wrappedAdapter.getItemCount() is positive before calling this
        // adapter's matching method. While enabled is false, getItemCount() here returns 0 even when sections
        // exist.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                enabled = (wrappedAdapter.getItemCount() > 0);
                SectionedAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                enabled = (wrappedAdapter.getItemCount() > 0);
                // Data positions move down by one for every header at or before them.
                int first = positionStart, last = positionStart + itemCount - 1;
                for (int i = 0; i < sections.size(); i++) {
                    if (sections.valueAt(i).firstPosition <= positionStart) first++;
                    if (sections.valueAt(i).firstPosition <= positionStart + itemCount - 1) last++;
                }
                // Example: with headers at data positions 0 and 3, a change to data positions 3
                // and 4 has both headers at or before each end, so list positions 5 and 6 are
                // notified.
                SectionedAdapter.this.notifyItemRangeChanged(first, last - first + 1);
            }
        });

        // The cast fails if the RecyclerView uses a different layout manager; a missing layout
        // manager only skips the span setup.
        final GridLayoutManager layoutManager =
                (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    boolean isSectionHeaderPosition = isSectionHeader(position);
                    return isSectionHeaderPosition ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeView) {
        // View type 0 is reserved for headers. getItemViewType below adds one to every wrapped type, so one
        // is subtracted here before delegating.
        if (typeView == SECTION_TYPE) {
            final View view = LayoutInflater.from(context) .inflate(headerLayoutId, parent, false);
            return new SectionHeaderHolder(view);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, typeView - 1);
        }
    }

    /**
     * Holds the views of the header layout, which must contain section_text, section_text2,
     * tv_group_childcount and grp_chk.
     */
    public static class SectionHeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleText,subtitleText,countText;
        public CheckBox checkBox;

        public SectionHeaderHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.section_text);
            subtitleText = view.findViewById(R.id.section_text2);
            countText = view.findViewById(R.id.tv_group_childcount);
            checkBox = view.findViewById(R.id.grp_chk);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isSectionHeader(position)) {
            SectionHeaderHolder sectionHeaderHolder = ((SectionHeaderHolder) holder);
            sectionHeaderHolder.titleText.setText(sections.get(position).title);
            // The second text view is cleared so a recycled header shows no stale text; the
            // section's subtitle goes into the count view instead.
            sectionHeaderHolder.subtitleText.setText("");
            sectionHeaderHolder.countText.setText(sections.get(position).subtitle);

            if(sections.get(position).checked)
                sectionHeaderHolder.checkBox.setChecked(true);
            else
                sectionHeaderHolder.checkBox.setChecked(false);

            // A new listener is set on every bind, replacing the one a recycled holder had.
            sectionHeaderHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title must contain the dup_photo_groups string followed by nothing but a
                    // group number, or the split or the number parse throws. That number must be a
                    // key of groupedItems, or data is null.
                    String textFullString = sections.get(position).title.toString();
                    String num = textFullString.split(context.getString(R.string.dup_photo_groups))[1];
                    int groupNum = Integer.valueOf(num);
                    ArrayList<FileItem> data = groupedItems.get(groupNum);

                    // isChecked already shows the state after the click, so true means the user
                    // has just checked the header.
                    if(((SectionHeaderHolder) holder).checkBox.isChecked()) {
                        ((SectionHeaderHolder) holder).checkBox.setChecked(((SectionHeaderHolder) holder).checkBox.isChecked());
                        sections.get(position).checked = true;
                        // The first file of the group stays unselected, all others get selected
                        for (int i = 0; i < data.size(); i++) {
                            if (i == 0) {
                                if (data.get(0).selected) {
                                    data.get(0).selected = false;
                                    PhoneCleaner.getInstance().tracker.removeSelected(data.get(i));
                                }
                            } else {
                                if (!data.get(i).selected) {
                                    data.get(i).selected = true;
                                    PhoneCleaner.getInstance().tracker.addSelected(data.get(i));
                                }
                            }
                        }
                        ((DuplicatesFileTabScreen)context).onGroupSelectionChanged(false);
                    } else {
                        ((SectionHeaderHolder) holder).checkBox.setChecked(false);
                        sections.get(position).checked = false;
                        // Unchecking clears every file in the group, including the first, and
                        // removes each one from the tracker.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).selected) {
                                data.get(i).selected = false;
                                PhoneCleaner.getInstance().tracker.removeSelected(data.get(i));
                            }
                        }
                        // The screen's check_all box is unticked because at least one group is now
                        // unselected.
                        AppCompatCheckBox checkAll = (AppCompatCheckBox)((DuplicatesFileTabScreen)context).findViewById(R.id.check_all);
                        checkAll.setChecked(false);
                    }

                    // Tells the wrapped adapter to rebuild its selection and redraw. Any adapter
                    // that is not list A through D is cast to list E, so the wrapped adapter must
                    // be one of these five types.
                    if(wrappedAdapter instanceof DuplicateListA.RefreshableListA){
                        ((DuplicateListA.RefreshableListA) wrappedAdapter).updateSelectedItems();
                        ((DuplicateListA.RefreshableListA) wrappedAdapter).refreshList();
                    }
                    else if(wrappedAdapter instanceof DuplicateListB.RefreshableListB){
                        ((DuplicateListB.RefreshableListB) wrappedAdapter).updateSelectedItems();
                        ((DuplicateListB.RefreshableListB) wrappedAdapter).refreshList();
                    }
                    else if(wrappedAdapter instanceof DuplicateListC.RefreshableListC){
                        ((DuplicateListC.RefreshableListC) wrappedAdapter).updateSelectedItems();
                        ((DuplicateListC.RefreshableListC) wrappedAdapter).refreshList();
                    }

                    else if(wrappedAdapter instanceof DuplicateListD.RefreshableListD){
                        ((DuplicateListD.RefreshableListD) wrappedAdapter).updateSelectedItems();
                        ((DuplicateListD.RefreshableListD) wrappedAdapter).refreshList();
                    }

                    else {
                        ((DuplicateListE.RefreshableListE) wrappedAdapter).updateSelectedItems();
                        ((DuplicateListE.RefreshableListE) wrappedAdapter).refreshList();
                    }
                }
            });
        } else {
            // Data rows are bound at their translated position, so the wrapped adapter sees its
            // own indexes.
            wrappedAdapter.onBindViewHolder(holder, toDataPosition(position));
        }
    }

    @Override
    public long getItemId(int position) {
        // Headers get ids counting down from Integer.MAX_VALUE by header index, for example
        // MAX_VALUE for the first header and MAX_VALUE - 1 for the second; data rows use the
        // wrapped adapter's id.
        return (isSectionHeader(position)) ?
                Integer.MAX_VALUE - sections.indexOfKey(position) :
                wrappedAdapter.getItemId(toDataPosition(position));
    }

    @Override
    public int getItemCount() {
        // The combined count is the data rows plus one per header, or 0 while disabled.
        int total = 0;
        if (enabled) {
            total = wrappedAdapter.getItemCount() + sections.size();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        return (isSectionHeader(position)) ?
                SECTION_TYPE :
                wrappedAdapter.getItemViewType(toDataPosition(position)) + 1;
    }

    /**
     * Sorts the given array in place by firstPosition, then places each header after the headers
     * before it, so the nth header (counting from 0) lands at firstPosition + n. Example:
     * firstPositions 3 and 0 sort to 0 and 3 and land at 0 and 4.
     */
    public void setSections(Section[] sections) {
        this.sections.clear();

        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return (o.firstPosition == o1.firstPosition)
                        ? 0
                        : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
            }
        });

        int offset = 0;
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            this.sections.append(section.sectionedPosition, section);
            ++offset;
        }
        // A full refresh is used because every position after the first header may have moved.
        notifyDataSetChanged();
    }
}
