/* Stand-in for the image slider's indicator animations: the stand-in draws no indicator. */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
