package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.scanner;

/**
 * One installed app of the unused-apps list.
 */
public class FileItem {
    public String packageName;
    public String name;
    public String dataPath;
    public long totalBytes;
}
