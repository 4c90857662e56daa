/*
 * Opens a subtitle at a local file path on an IO coroutine and hands the stream and a charset name
 * to a SubtitleStreamParser. setCallback must be called before parseSubtitles for the stream to
 * reach anyone, and the returned Job lets callers cancel the work.
 */
package com.player.bear.task

import android.util.Log
import callback.SubtitleStreamParser
import com.player.bear.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.net.URL

class SubtitleParser(
    var subtitleURL: String,
    var encoding: String
) {
    private var callback: SubtitleStreamParser? = null

    fun setCallback(callback: SubtitleStreamParser?) {
        this.callback = callback
    }

    fun parseSubtitles(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            if (subtitleURL.isNotEmpty()) {
                try {
                    // subtitleURL is treated as a filesystem path and turned into a file: URL.
                    val url: URL = File(subtitleURL).toURI().toURL()
                    if (encoding.isEmpty()) {
                        // The detected charset is written back into encoding, so later calls reuse
                        // it instead of detecting again.
                        encoding = Utils.detectEncoding(url).toString()
                    }
                    val stream = url.openStream()
                    callback?.parse(stream, encoding)
                } catch (e: Exception) {
                    // Failures are only logged and the callback is not told.
                    Log.e(this.javaClass.name, e.message, e)
                }
            }
        }
    }
}
