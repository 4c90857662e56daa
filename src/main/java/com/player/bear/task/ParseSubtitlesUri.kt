/*
 * Opens the given content Uri on the IO dispatcher and hands the stream, with the charset name
 * UTF-8, to the SubtitleStreamParser set through setListener. Call setListener before parseSub:
 * with no listener the stream is opened but never parsed.
 */
package com.player.bear.task

import android.content.Context
import android.net.Uri
import callback.SubtitleStreamParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ParseSubtitlesUri constructor(var uri: Uri, var context: Context) {

    private var listener: SubtitleStreamParser? = null

    fun setListener(listener: SubtitleStreamParser?) {
        this.listener = listener
    }

    /**
     * Returns the launched Job. Any exception from opening the Uri or from the listener is caught
     * and dropped, so the caller gets no error signal.
     */
    fun parseSub()  = CoroutineScope(Dispatchers.IO).launch {
       try {
           context.contentResolver.openInputStream(uri)?.let { inputStream ->
               listener?.parse(inputStream,"UTF-8")
           }
       } catch (ex: Exception){

       }

    }

}
