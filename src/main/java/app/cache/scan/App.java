/*
 * Names the app that each scanned folder, category and cache entry belongs to.
 */
package app.cache.scan;

public enum App {
    FACEBOOK,
    WHATSAPP,
    TWITTER,
    SKYPE,
    SNAPCHAT,
    INSTAGRAM,
    MESSANGER,
    TELEGRAM,
    HIKE
}
