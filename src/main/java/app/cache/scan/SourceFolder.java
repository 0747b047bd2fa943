/*
 * Pairs a folder path to scan with the direction its entries get.
 */
package app.cache.scan;

public class SourceFolder {
    public String path;
    public Direction source;

    public SourceFolder(String path, Direction direction) {
        this.source = direction;
        this.path = path;
    }
}
