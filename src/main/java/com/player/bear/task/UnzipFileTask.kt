/*
 * Extracts subtitle files from a zip archive on an IO coroutine and hands the extracted file to
 * the callback. unzipFile walks every entry, and unzipEntry creates directory entries and copies
 * only .srt and .ass entries to fixed names in the destination folder. Each extracted path is
 * recorded in the shared outputPath field. After the loop, a non-empty outputPath is passed to
 * onUnzipped; a failure while opening or walking the archive first shows a toast on the main
 * thread.
 */
package com.player.bear.task

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callback.UnzipFileCallback
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class UnzipFileTask(var context: Context, var unzipFileCallback: UnzipFileCallback) {

    fun callUnzipFile(filePath: String, destPath: String) = CoroutineScope(Dispatchers.IO).launch {
        unzipFile(filePath, destPath)
    }

    /**
     * Starts empty so that onUnzipped is skipped when nothing was extracted; it is never reset, so
     * a later call on the same instance can report an earlier path.
     */
    private var outputPath: String? = ""
    private fun extractEntry(destDir: File, zipFile: ZipFile, entry: ZipEntry) {
        try {
            outputPath = destDir.absolutePath
            val bis = BufferedInputStream(zipFile.getInputStream(entry))
            val bos = BufferedOutputStream(FileOutputStream(destDir))
            try {
                copyStream(bis, bos)
            } finally {
                bos.flush()
                bis.close()
            }
        } catch (e: Exception) {

        }
    }

    private fun copyStream(bis: InputStream, bos: OutputStream) {
        try {
            val buffer = ByteArray(1024)
            var length: Int
            // A read or write error ends the copy silently, and the partly written file is still
            // reported.
            while (bis.read(buffer, 0, buffer.size).also { length = it } != -1) {
                bos.write(buffer, 0, length)
            }
        } catch (e: Exception) {

        }
    }

    private fun createDirectory(destDir: File) {
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw RuntimeException("Can not create dir $destDir")
        }
    }

    private fun unzipEntry(zipFile: ZipFile, entry: ZipEntry, destDirPath: String) {
        if (entry.isDirectory) {
            createDirectory(File(destDirPath, entry.name))
        } else {
            // Only subtitle entries are extracted, under fixed file names
            var destFile: File? = null
            // The match is case-sensitive, so an entry named A.SRT is skipped. With a.srt then
            // b.ass, both files are written and outputPath ends at bearsub.ass, while two .srt
            // entries overwrite the same file.
            if (entry.name.endsWith(".srt")) {
                destFile = File(destDirPath, "bearsub.srt")
            } else if (entry.name.endsWith(".ass")) {
                destFile = File(destDirPath, "bearsub.ass")
            }
            if (destFile != null) {
                if (!destFile.parentFile.exists()) {
                    createDirectory(destFile.parentFile)
                }
                outputPath = destFile.absolutePath
                val inputStream = BufferedInputStream(zipFile.getInputStream(entry))
                val outputStream = BufferedOutputStream(FileOutputStream(destFile))
                try {
                    copyStream(inputStream, outputStream)
                } finally {
                    outputStream.close()
                    inputStream.close()
                }
            }
        }
    }

    suspend fun unzipFile(filePath: String, destPath: String) {
        val file = File(filePath)
        try {
            ZipFile(file).use { zipFile ->
                for (entry in zipFile.entries()) {
                    unzipEntry(zipFile, entry, destPath)
                }
            }
        } catch (exc: Exception) {
            withContext(Dispatchers.Main) {
                if (context != null)
                    Toast.makeText(context, "Unzip sub error", Toast.LENGTH_SHORT).show()
            }
        }

        // Runs on the IO thread, also after an error toast, in which case it reports whatever was
        // extracted before the failure.
        if (unzipFileCallback != null && !TextUtils.isEmpty(outputPath))
            unzipFileCallback.onUnzipped(File(outputPath!!))
    }
}
