/*
 * Gathers the per-media-type categories scanned for one app into a single list.
 */
package app.cache.scan;

import java.util.ArrayList;

public class AppGroup {
    public ArrayList<MediaCategory> categories = new ArrayList<>();

    public AppGroup(App app) {
    }
}
