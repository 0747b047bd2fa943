/*
 * ListAdapter that also reports, for each position, whether its item can be selected.
 */
package app.ads.config;

import android.widget.ListAdapter;

public interface SelectableListAdapter extends ListAdapter
{
    boolean isSelectable(int position);
}
