/*
 * Converts an SRT subtitle file to WebVTT off the main thread and hands the result back on the
 * main thread. runConvert launches an IO coroutine that calls convertFile. Only a non-null result
 * reaches callback.onConverted, and cancel stops that job. convertFile reads the whole source,
 * puts the WEBVTT header and a blank line in front, rewrites timestamp commas as dots, and writes
 * everything to one fixed file in the app's external downloads directory.
 */
package com.player.bear.task

import android.content.Context
import android.os.Environment
import callback.ConvertCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

class ConvertSrtToVTTFile(var context: Context) {

    /**
     * Set this before runConvert; onConverted runs on the main dispatcher.
     */
    var callback: ConvertCallback? = null
    var job: Job? = null

    //Convert to vtt file
    private fun convertFile(srtFile: File): File? {
        val vttBuilder = StringBuilder()
        var srtReader: BufferedReader? = null
        var fileWriter: BufferedWriter? = null

        try {
            srtReader = BufferedReader(FileReader(srtFile))
            vttBuilder.append("WEBVTT")
            vttBuilder.append('\n')
            vttBuilder.append('\n')
            var line: String?
            while (srtReader.readLine().also { line = it } != null) {
                vttBuilder.append(line)
                vttBuilder.append('\n')
            }
            val result = vttBuilder.toString()
            // "00:01:02,345" becomes "00:01:02.345". A comma in dialogue text is left alone
            // because only a two-digit:two-digit:two-digit time followed by three digits matches.
            val replaceStr =  result.replace("(\\d{2}:\\d{2}:\\d{2}),(\\d{3})".toRegex(),"$1.$2")

            //store in file
            val subFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, "vzsub_convert.vtt")
            if (!subFile.exists()) {
                subFile.createNewFile()
            }
            // FileWriter is opened without append, so each conversion replaces the previous
            // output.
            val writer = FileWriter(subFile.absolutePath)
            fileWriter = BufferedWriter(writer)
            fileWriter.write(replaceStr)
            srtReader.close()
            fileWriter.close()
            return subFile
        } catch (ioe: IOException) {
        } finally {
            srtReader?.close()
            fileWriter?.close()
        }
        // This is reached only after a caught IOException, so no callback fires.
        return null
    }

    fun cancel() {
        job?.cancel()
    }

    fun runConvert(file: File) {
        job = CoroutineScope(Dispatchers.IO).launch {
            convertFile(file)?.run {
                withContext(Dispatchers.Main) {
                    callback?.onConverted(this@run)
                }
            }
        }
    }
}
