/*
 * Holder pairing an item view with its view type and a timestamp.
 */
package app.ads.config;

import android.view.View;

public class ViewHolder
{
    public View itemView;

    public int viewType;

    public long timestamp;
}
