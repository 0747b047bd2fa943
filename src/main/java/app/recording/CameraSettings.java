/*
 * Holds mutable recording settings with defaults: 30 fps, 720x1280, audio and preview off.
 */
package app.recording;

public class CameraSettings {
    public int frameRate = 30;
    public int bitRate = 7130317;
    public boolean audioEnabled = false;
    public String resolution = "720x1280";
    public boolean previewEnabled = false;
}
