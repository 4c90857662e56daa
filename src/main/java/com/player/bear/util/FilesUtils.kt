/*
 * Finds the DocumentFile that matches a java.io.File on a secondary storage volume, using a
 * document tree URI saved in the default shared preferences, and asks the media scanner to index
 * files. getDocumentFile calls findStorageRoot, which checks the file's canonical path against the
 * roots from listExternalRoots. It then walks the path below that root one segment at a time from
 * the tree's root document. scanFilesInBackground does its scanning on the RxJava io scheduler and
 * sends a scan broadcast for each file.
 */
package com.player.bear.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import androidx.annotation.NonNull
import androidx.documentfile.provider.DocumentFile
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

class FilesUtils {

    companion object {
        @JvmStatic
        fun getDocumentFile(file: File, isDirectory: Boolean, context: Context): DocumentFile? {
            // A file that lies under no known root gives null.
            val baseFolder = findStorageRoot(file, context) ?: return null
            var originalDirectory = false
            val relativePath = try {
                val fullPath = file.canonicalPath
                if (baseFolder == fullPath) {
                    originalDirectory = true
                    null
                } else fullPath.substring(baseFolder.length + 1)
            } catch (e: IOException) {
                return null
            }

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val treeUriStr = prefs.getString("TREE", "")
            // A missing or empty preference gives null; the saved tree is treated as the document
            // for baseFolder.
            val treeUri = treeUriStr?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: return null
            var document = DocumentFile.fromTreeUri(context, treeUri)
            // A path equal to the root returns the tree's root document itself.
            if (originalDirectory || relativePath == null) return document
            val parts = relativePath.split("/")
            for (part in parts) {
                // If any segment is missing, the result is null.
                document = document?.findFile(part) ?: return null
            }
            return document
        }

        @JvmStatic
        @TargetApi(19)
        fun findStorageRoot(file: File, context: Context): String? {
            val roots = listExternalRoots(context)
            try {
                for (root in roots) {
                    val fullPath = file.canonicalPath
                    // The first root that is a string prefix of the canonical path wins.
                    if (fullPath.startsWith(root)) return root
                }
            } catch (e: IOException) {
                return null
            }
            return null
        }

        @JvmStatic
        @TargetApi(19)
        private fun listExternalRoots(context: Context): Array<String> {
            val roots = ArrayList<String>()
            val dirs = context.getExternalFilesDirs("external")
            for (dir in dirs) {
                // Skips the primary app-specific directory, so only other volumes give roots.
                if (dir != null && dir != context.getExternalFilesDir("external")) {
                    val root = dir.absolutePath
                    // For "/storage/ABCD/Android/data/<pkg>/files/external", the cut gives
                    // "/storage/ABCD".
                    val cutPoint = root.indexOf("/Android/data")
                    if (cutPoint < 0) {
                        Log.e("xxx", "xxx Unexpected external file dir: " + dir.absolutePath)
                    } else {
                        var rootPath = root.substring(0, cutPoint)
                        try {
                            // Canonicalized so it compares cleanly with the canonical paths in
                            // findStorageRoot; if this fails, the raw prefix is kept.
                            rootPath = File(rootPath).canonicalPath
                        } catch (e: IOException) {
                            // Ignore
                        }
                        roots.add(rootPath)
                    }
                }
            }
            if (roots.isEmpty()) {
                // Fallback root when no other volume was found.
                roots.add("/storage/sdcard1")
            }
            return roots.toTypedArray()
        }


        private fun notifyMediaScanner(descriptionFile: File, context: Context) {
            // Only existing files are broadcast, as file URIs.
            if (descriptionFile.exists()) {
                val contentUri = DocumentFile.fromFile(descriptionFile).uri
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri))
            }
        }

        @SuppressLint("CheckResult")
        fun scanFilesInBackground(
                @NonNull context: Context,
                sourceFile: File,
                targetFile: File
        ) {
            val list = ArrayList<File>()
            list.add(sourceFile)
            list.add(targetFile)
            val files = list.toTypedArray()
            // Runs on the io scheduler; the caller does not wait for it or see its result.
            Completable.fromCallable {
                // Both paths are scanned only if the source file exists, with the single MIME type
                // given.
                if (files[0].exists()) {
                    val paths = files.map { it.path }.toTypedArray()
                    MediaScannerConnection.scanFile(context, paths, arrayOf("video/mp4"), null)
                }

                files.forEach { file ->
                    notifyMediaScanner(file, context)
                }
                // The callable's value is ignored by Completable.
                null
            }.subscribeOn(Schedulers.io()).subscribe()
        }
    }
}
