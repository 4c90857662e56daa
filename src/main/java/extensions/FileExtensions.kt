package extensions

import storage.FileRenamer
import java.io.File

/** See FileRenamer.rename. */
fun File.renameFile(newName: String, overwrite: Boolean): Boolean = FileRenamer.rename(this, newName, overwrite)
