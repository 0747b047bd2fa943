/*
 * Marks whether a scanned folder holds media that was sent or received.
 */
package app.cache.scan;

public enum Direction {
    SENT,
    RECEIVED
}
