package app.helpers;

/**
 * Works on the running apps for the boost, battery saver and cooler; running is true while it works.
 */
public class AppHelper {
    public boolean running;
}
