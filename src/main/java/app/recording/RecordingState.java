/*
 * Names the states a recording can be in, carrying no extra data.
 */
package app.recording;

public enum RecordingState {
    RECORDING,
    PAUSED,
    STOPPED;
}
