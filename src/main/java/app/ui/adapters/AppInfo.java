/*
 * Data holder for one promoted app that MoreAppsAdapter shows in a row.
 */
package app.ui.adapters;

public class AppInfo {

     public String title;
     public String publisher;

     public String bannerUrl;
     public String logoUrl;

     public String url;

     public String packageName;
}
