/*
 * Plain holder for a file's size, directory and name, enabled by default.
 */
package app.zip;

public final class FileInfo {
    public boolean enabled = true;
    public long size;
    public String dir;
    public String fileName;
}
