/*
 * Receives permission request results, with each grant result matching the permission at the same
 * index.
 */
package app.recording;

public interface PermissionCallback {
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
