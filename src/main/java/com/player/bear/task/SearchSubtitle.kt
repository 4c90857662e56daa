/*
 * Searches for subtitles for one movie on a background IO coroutine and reports the result through
 * the callback. start launches the search and keeps its Job so that cancel can stop it; only the
 * most recent launch is kept. The API reply is read as a JSON array. Each item with a non-empty
 * zip link becomes a SubtitleEntry, and the list goes to onSuccess, or to onError if no item
 * qualifies.
 */
package com.player.bear.task

import android.text.TextUtils
import com.player.bear.network.BearApi
import com.player.bear.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import subtitle.model.PlayerConfig
import subtitle.model.SubtitleEntry
import callback.SubtitleSearchCallback

class SearchSubtitle(private val movieInfo: PlayerConfig, var callback: SubtitleSearchCallback) {
    private var job: Job? = null
    fun cancel() {
        job?.cancel()
    }

    fun start() {
        getOpenSubTitleOld()
    }

    private fun getOpenSubTitleOld() {
        // Each call makes a fresh scope that is not tied to any lifecycle, so callbacks arrive on
        // an IO thread and the owner must switch threads itself.
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val json =
                    BearApi.instance.searchByQuery(movieInfo.title, movieInfo.subLanguageId)
                // A null reply ends the coroutine with no callback at all.
                json?.let {
                    val jsonArray = it.asJsonArray
                    if (jsonArray.size() > 0) {
                        val subList = ArrayList<SubtitleEntry>()
                        for (i in jsonArray) {
                            val item = i.asJsonObject
                            // An item that lacks one of these keys yields a null element, so
                            // isJsonNull throws and the catch reports onError for the whole
                            // search.
                            val name =
                                if (!item["SubFileName"].isJsonNull) item["SubFileName"].asString else ""
                            val size =
                                if (!item["SubSize"].isJsonNull) item["SubSize"].asString else null
                            // A missing size stays "0"; an empty one shows as "0KB"
                            val sizeStr = if (size == null) "0"
                            else if (size.isNotEmpty()) Utils.formatFileSize(size.toLong()) else "0KB"
                            val encoding =
                                if (!item["SubEncoding"].isJsonNull) item["SubEncoding"].asString else ""
                            val downloadLink =
                                if (!item["ZipDownloadLink"].isJsonNull) item["ZipDownloadLink"].asString else ""
                            // Items without a download link are dropped; every kept entry gets
                            // sourceType 2 and the configured languageName rather than a per-item
                            // language.
                            if (!TextUtils.isEmpty(downloadLink)) {
                                val entry = SubtitleEntry()
                                entry.encoding = encoding
                                entry.downloadLink = downloadLink
                                entry.size = sizeStr
                                entry.title = name
                                entry.languageName = movieInfo.languageName
                                entry.sourceType = 2
                                subList.add(entry)
                            }
                        }

                        if (subList.isEmpty()) {
                            callback.onError()
                        } else if (subList.isNotEmpty()) {
                            callback.onSuccess(subList)
                        }
                    } else {
                        callback.onError()
                    }

                }
            } catch (e: Exception) {
                callback.onError()
            }
        }
    }

}
