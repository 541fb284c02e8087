package app.zip;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files into a zip archive. zipFiles adds each existing source under an entry named after
 * its parent directory plus its own name. addToZip writes a single file's bytes, or recurses
 * through a directory, keeping the relative path as the entry name.
 */
public class ZipUtils {
    /**
     * 将sourceFilePath目录下的fileName文件或目录(递归)写入zip流
     *
     * @param sourceFilePath 源文件所在目录
     * @param fileName       源文件相对路径，同时作为zip条目名称
     * @param zipStream      压缩流
     */
    public static void addToZip(String sourceFilePath, String fileName, ZipOutputStream zipStream) throws IOException {
        // 1.初始化源文件
        File sourceFile = new File(sourceFilePath + fileName);
        // Anything that is not a regular file is treated as a directory and listed.
        if (sourceFile.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileName);
            try (FileInputStream fis = new FileInputStream(sourceFile)) {
                // 2.添加到zip文件
                zipStream.putNextEntry(zipEntry);

                // 3.数据流写入文件
                byte[] bufs = new byte[1024 * 4]; // 每次写的字节数
                int readLen; // 读取字节数
                // Copies in 4 KB chunks until read returns -1 at end of file.
                while ((readLen = fis.read(bufs)) != -1) {
                    zipStream.write(bufs, 0, readLen);
                }
            }

            zipStream.closeEntry();
        } else {
            String fileList[] = sourceFile.list();
            // An empty directory gets an entry ending with the separator so that it still appears
            // in the archive.
            if (fileList.length <= 0) {
                // 空目录
                ZipEntry zipEntry = new ZipEntry(fileName + File.separator);
                zipStream.putNextEntry(zipEntry);
                zipStream.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                // 递归归档
                addToZip(sourceFilePath, fileName + File.separator + fileList[i], zipStream);
            }
        }
    }

    /**
     * @param srcFiles：待打包的文件(列表)
     * @param zipFilePath：打包的目标文件全路径
     *
     * @throws IOException
     */
    public static void zipFiles(String[] srcFiles, String zipFilePath) throws IOException {
        // An empty array returns before the output file is created.
        if (srcFiles.length <= 0) {
            return;
        }

        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
            for (String filePath : srcFiles) {
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                File file = new File(filePath);
                // Empty paths and files that do not exist are skipped silently.
                if (file.exists()) {
                    // The base is the grandparent directory, so that the parent directory name
                    // stays in the entry: /a/b/c.txt gives base "/a/" and entry "b/c.txt".
                    String baseDir = file.getParentFile().getParent() + File.separator;
                    String fileName = file.getParentFile().getName() + File.separator + file.getName();

                    addToZip(baseDir, fileName, zipOutputStream);
                }
            }
            // finish writes the zip central directory. try-with-resources then closes the stream.
            zipOutputStream.finish();
        }
    }

}
