/*
 * Resolves a subtitle's download URL from SubSource. It builds a JSON body from the entry's
 * linkName, lowercased language and downloadLink, then posts it on an IO coroutine and reads
 * sub.downloadToken from the reply. A non-empty token becomes a downloadSub URL passed to
 * DownloadCallback.onResult on the main thread. Any exception, including a missing field, delivers
 * an empty string instead.
 */
package com.player.bear.task

import callback.DownloadCallback
import com.player.bear.network.BearApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import subtitle.model.SubtitleEntry

class SubSourceDownloadTask {
    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    fun searchSubtitles(callback: DownloadCallback, subtitle: SubtitleEntry) {
        sendSearchRequest(subtitle, callback)
    }

    private fun sendSearchRequest(subtitle: SubtitleEntry, callback: DownloadCallback) {
        val body = JSONObject()
        // If put throws, the stack trace is printed and the body is sent with whichever fields
        // were already added.
        try {
            body.put("movie", subtitle.linkName)
            body.put("lang", subtitle.language.lowercase())
            body.put("id", subtitle.downloadLink)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestBody = body.toString().toRequestBody("application/json".toMediaType())
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = BearApi.instance.postJson(
                    "https://api.subsource.net/api/getSub",
                    requestBody
                )
                val token = response.asJsonObject["sub"].asJsonObject["downloadToken"].asString
                // An empty token produces no callback at all, unlike the failure path below.
                if (token.isNotEmpty()) {
                    val result = "https://api.subsource.net/api/downloadSub/$token"
                    withContext(Dispatchers.Main) {
                        callback.onResult(result)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // An empty string is the failure signal callers receive.
                    callback.onResult("")
                }
            }
        }
    }
}
