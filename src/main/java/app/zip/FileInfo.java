package app.zip;

public final class FileInfo {
    /**
     * Entries start enabled until a caller clears the flag.
     */
    public boolean enabled = true; // default sel
    public long size;
    public String name;
    public String path;
}
