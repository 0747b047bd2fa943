package app.models;

/**
 * One slide of the home slider: a promoted app (type 0) or one of the app's own features (its
 * FeatureNavigator position as type).
 */
public class AppModuleItem {
    public String packageName;
    public String title;
    public String subtitle;
    public String description;
    public String url;
    public String imageUrl;
    public String backgroundColor;
    public int sId;
    public int type;
}
