package com.tencent.cos.utils;

import java.io.File;

public class FileUtils {
    /**
     * The path of the newest file in dir whose name contains key, or null when there is none.
     */
    public static String getLastedFile(File dir, String key) {
        File lasted = null;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().contains(key)
                        && (lasted == null || file.lastModified() > lasted.lastModified())) {
                    lasted = file;
                }
            }
        }
        return lasted != null ? lasted.getAbsolutePath() : null;
    }
}
