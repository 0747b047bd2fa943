/*
 * Callback that passes a single on/off state to a listener.
 */
package app.ads.config;

public interface BooleanCallback
{
    void onToggled(boolean switchState);
}
