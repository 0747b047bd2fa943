package app.ads.config;

/**
 * Whether the last permission request of a BaseActivity2 screen was granted.
 */
public class PermissionState {
    public static boolean granted;
}
