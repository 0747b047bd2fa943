package app.models;

import java.util.ArrayList;

import app.utils.ui.ScanCallback;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.scanner.FileItem;

/**
 * The unused-apps scan's result: the installed apps found, and the one picked last.
 */
public abstract class RecorderInfo {
    public ArrayList<FileItem> items = new ArrayList<>();
    public FileItem info = new FileItem();
    public long startTime;
    public int state;

    public abstract void scan(ScanCallback callback);
}
