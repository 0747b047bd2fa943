package app.duplicate.cache;

/**
 * The junk scan's state, kept by PhoneCleaner for JunkScanningScreen.
 */
public class JunkScanner {
}
