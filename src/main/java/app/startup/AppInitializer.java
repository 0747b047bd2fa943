/*
 * Offers a static init entry point that takes a context; its body does nothing.
 */
package app.startup;

import android.content.Context;

public class AppInitializer {

    public static void init(Context appContext) {
    }
}
