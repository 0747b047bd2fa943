/*
 * Splits a flat list of cache entries into pager pages, one per distinct app in order of first
 * appearance, and builds each page's fragment on demand from that app's entries. The constructor
 * fixes the page order and shares that ordered list with the scanner.
 */
package app.files.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.cache.scan.App;
import app.cache.scan.CacheEntry;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;

public class FileGroupPagerAdapter extends FragmentPagerAdapter {
  public final Context context;
  public final ArrayList<CacheEntry> items;
  public ArrayList<App> pageTitles = new ArrayList<App>();

  public FileGroupPagerAdapter(Context context, FragmentManager fm,
      ArrayList<CacheEntry> items) {
    super(fm);
    this.context = context;
    this.items = items;
    // One page per distinct app among the entries
    for (int i = 0; i < items.size(); i++) {
      if (!pageTitles.contains(items.get(i).app)) {
        pageTitles.add(items.get(i).app);
      }
    }
    // The scanner's sources point at this same list object, so its order matches page positions.
    PhoneCleaner.getInstance().scanner.sources = pageTitles;
  }

  @Override
  public int getCount() {
    return pageTitles.size();
  }

  @Override
  public Fragment getItem(int position) {
    // Filters the full list on every call, keeping the entries' original relative order within the
    // page.
    ArrayList<CacheEntry> appFiles = new ArrayList<CacheEntry>();
    App app = pageTitles.get(position);
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).app == app) {
        appFiles.add(items.get(i));
      }
    }
    return new FileViewFragment(context, appFiles);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return pageTitles.get(position).toString();
  }
}
