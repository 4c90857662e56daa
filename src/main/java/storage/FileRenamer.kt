/*
 * The source is checked before the target is deleted, so a missing source never costs an existing
 * target; a failed delete, or a failed renameTo, returns false.
 */
package storage

import java.io.File

object FileRenamer {

    /**
     * Renames file to newName in its own folder. An existing file of that name is replaced only
     * when overwrite is true. Returns whether the file now has the new name.
     */
    fun rename(file: File, newName: String, overwrite: Boolean): Boolean {
        val target = File(file.parentFile, newName)
        if (!file.exists()) return false
        if (target.exists() && !(overwrite && target.delete())) return false
        return file.renameTo(target)
    }
}
