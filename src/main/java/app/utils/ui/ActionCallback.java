/*
 * Callback contract with one method for acceptance and one for cancellation.
 */
package app.utils.ui;

public interface ActionCallback {

    void onAccept();

    void onCancel();
}
