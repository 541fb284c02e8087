/*
 * Deletes a file or a whole directory tree, children first, because a directory can only be
 * removed once it is empty.
 */
package app.zip

import java.io.File

object FileDeleter {
    fun deleteRecursively(file: File) {
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                for (f in file.listFiles().orEmpty()) {
                    deleteRecursively(f)
                }
            }
            file.delete()
        }
    }
}
