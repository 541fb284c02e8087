package com.tencent.cos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class FileUtilsTest {

    @Test
    public void getLastedFileTakesTheNewestWhoseNameContainsTheKey() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        File older = new File(dir, "obu_7.log");
        File newer = new File(dir, "obu_8.log");
        File other = new File(dir, "loads_7.log");
        for (File file : new File[]{older, newer, other}) {
            Files.write(file.toPath(), new byte[1]);
        }
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        other.setLastModified(3_000_000L);
        new File(dir, "obu_9.log").mkdir();

        assertEquals(newer.getAbsolutePath(), FileUtils.getLastedFile(dir, "obu_"));
        assertNull(FileUtils.getLastedFile(dir, ".dmp"));
        assertNull(FileUtils.getLastedFile(new File(dir, "missing"), "obu_"));
    }
}
