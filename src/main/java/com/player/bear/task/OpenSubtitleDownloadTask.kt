/*
 * Requests a download link for one subtitle file from a remote API on an IO coroutine and reports
 * it through a SubtitleLinkListener. Callers start with restoreTokenAndRequest, which reads a
 * saved token from preferences and proceeds only when a value is stored. A 200 reply passes its
 * "link" field to onLinkFound, a 406 reply whose remaining count is zero or less shows a toast on
 * the main thread, and any exception calls onFailed. cancel stops the job and clears the listener,
 * so later callback?. calls in the coroutine do nothing.
 */
package com.player.bear.task

import android.content.Context
import android.widget.Toast
import callback.SubtitleLinkListener
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.player.bear.network.BearApi
import com.player.bear.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import storage.PreferenceStore
import subtitle.model.SubtitleEntry

class OpenSubtitleDownloadTask(
    var context: Context,
    private val subtitle: SubtitleEntry,
    private var callback: SubtitleLinkListener?
) {
    private var job: Job? = null

    fun restoreTokenAndRequest() {
        // If nothing is stored under this key, run is skipped and no request is sent and no
        // listener method is called.
        PreferenceStore(context).getString("abcxyz_data_save_11")?.run {
            requestDownloadLink(this)
        }
    }

    private fun requestDownloadLink(auth: String) {
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = JSONObject()
                params.put("file_id", subtitle.fileId)

                val body =
                    params.toString().toRequestBody("application/json".toMediaType())

                val headers = Utils.getDefaultHeaders().toMutableMap()
                // An empty stored token still sends the request, just with the default headers and
                // no Authorization entry.
                if (auth.isNotEmpty()) {
                    headers["Authorization"] = "Bearer $auth"
                }

                val response =
                    BearApi.instance.requestDownload(body, headers)
                if (response.code() == 200) {
                    val json = response.body()?.string()
                    val obj = Gson().fromJson(json, JsonObject::class.java)
                    val link = obj.get("link").asString
                    callback?.onLinkFound(link)
                } else if (response.code() == 406) {
                    // A 406 reply is expected to carry a JSON error body with an integer
                    // "remaining"; for example remaining 0 shows the toast, while remaining 3
                    // leads to no listener call.
                    val errors = response.errorBody()!!.string()
                    val elm = Gson().fromJson(errors, JsonElement::class.java).asJsonObject
                    val remaining = elm.get("remaining").asInt
                    if (remaining <= 0) {
                        withContext(Dispatchers.Main)
                        {
                            Toast.makeText(
                                context,
                                "OpenSubtitles limited numbers of download, please login in setting or choose Subscene.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            } catch (e: Exception) {
                // A missing "link" or "remaining" field, a null body or a network error all end
                // here, so the listener gets onFailed for each of them.
                callback?.onFailed()
            }
        }
    }

    fun cancel() {
        job?.cancel()
        callback = null
    }
}
