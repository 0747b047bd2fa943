package app.ads.config;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FontSizeFitter {

    /**
     * Utility function to calculate font height
     *
     * @param fm  font metrics to use
     * @return font height
     */
    public static float
    fontHeight(Paint.FontMetrics fm) {
        // Full line height from the lowest descent to the highest ascent. Top is negative, so top
        // -30 and bottom 8 give 38.
        return fm.bottom - fm.top;
    }

    /**
     * This code tries to iterate from maximum font size in search of a font that fits a given
     * space. If a font is found - it returns it's size.
     *
     * @param tf         font type to check against
     * @param maxHeight  playing space
     * @return size of a font that fits given tf and maxHeight if found any.
     *         If none is found, the starting size is returned instead
     */
    public static int
    fitTextSize(final Typeface tf, final float maxHeight) {
        Paint p = new Paint();
        p.setTypeface(tf);

        // let's start to search from maximum font size downwards
        int startSize = (int)maxHeight;

        p.setTextSize(startSize);
        float height = fontHeight(p.getFontMetrics());

        int size = startSize;
        // Sizes step down by one until the height fits or size reaches 0. The cast of maxHeight
        // truncates, so 20.7 starts at 20.
        while (size != 0 && height > maxHeight) {
            p.setTextSize(--size);
            height = fontHeight(p.getFontMetrics());
        }

        // If still haven't found a fitting font size, fall back to the starting size
        return size != 0 ? size : startSize;
    }
}
