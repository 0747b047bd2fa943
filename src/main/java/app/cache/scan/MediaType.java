/*
 * Media kinds; each ordinal is passed to MediaFileFilter, so reordering changes the value the
 * filter receives.
 */
package app.cache.scan;

public enum MediaType {
    IMAGES,
    VIDEOS,
    AUDIOS,
    GIFS,
    DOCUMENTS
}
