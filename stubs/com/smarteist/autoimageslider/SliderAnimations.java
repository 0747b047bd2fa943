/* Stand-in for the image slider's page transformations: the stand-in pages plainly. */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
