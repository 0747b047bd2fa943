/*
 * A FileFilter for directory listings that accepts a file when its lowercased extension is in the
 * list for one media type.
 */
package app.cache.scan;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lets through the files of one MediaType, given by its ordinal; WhatsApp keeps its animated GIFs
 * as mp4.
 */
public class MediaFileFilter implements FileFilter {
    /**
     * Indexed by type, so the order of these lists must match MediaType's ordinals; an index past
     * the fifth list throws. mp4 appears in both the second and the fourth list.
     */
    private static final List<List<String>> EXTENSIONS = Arrays.asList(
            Arrays.asList("jpg", "jpeg", "png", "webp", "bmp"),
            Arrays.asList("mp4", "3gp", "mkv", "avi", "webm", "mov"),
            Arrays.asList("mp3", "m4a", "aac", "amr", "ogg", "opus", "wav"),
            Arrays.asList("gif", "mp4"),
            Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt"));
    private final List<String> extensions;

    public MediaFileFilter(int type) {
        extensions = EXTENSIONS.get(type);
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return false;
        }
        // Lowercasing lets "IMG.JPG" pass. Only the last dot counts, so "clip.old.mp4" is checked
        // as "mp4", and a name without a dot is refused.
        String name = file.getName().toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && extensions.contains(name.substring(dot + 1));
    }
}
