/*
 * Searches online subtitle services for the title in movieInfo and reports the results to a
 * SubtitleCallback on the main thread. fetchSubtitles reads a stored preference and starts either
 * the newer listing query or the legacy search. The newer stage reports what it finds and then
 * runs the legacy search. If its response object has no data key, the chain stops there. The
 * legacy stage reports its own results and then queries SubSource, by IMDb id when one is set or
 * by title otherwise; a matched linkName is then expanded into a filtered subtitle list. Each
 * request runs in a fresh CoroutineScope on Dispatchers.IO, keeps its Job in a field for cancel,
 * and switches to Dispatchers.Main before touching the callback.
 */
package com.player.bear.task

import android.content.Context
import android.text.TextUtils
import callback.SubtitleCallback
import com.player.bear.network.BearApi
import com.player.bear.util.Utils
import subtitle.model.PlayerConfig
import subtitle.model.SubtitleEntry
import storage.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * movieInfo is read by every stage and never changed here. callback is cleared by cancel, and
 * every delivery goes through callback?, so a cleared callback silences any coroutine that is
 * still running. The class is open, and cancel can be overridden.
 */
open class GetSubTask(
    var context: Context,
    private val movieInfo: PlayerConfig,
    private var callback: SubtitleCallback?
) {

    /**
     * Each Job field holds only the most recently launched coroutine of its stage. A later launch
     * replaces the reference, so cancel reaches only that latest coroutine.
     */
    private var openSubJob: Job? = null
    /**
     * Shared by requestSubSource and requestSubSourceTitle, so whichever of the two ran last is
     * the one stored.
     */
    private var searchMovieJob: Job? = null
    private var linkSubJob: Job? = null
    private var openSubOldJob: Job? = null

    /** Callers pass a download id or link as downloadLink. */
    private fun createEntry(title: String, downloadLink: String, encoding: String): SubtitleEntry {
        return SubtitleEntry().apply {
            this.downloadLink = downloadLink
            this.title = title
            this.encoding = encoding
        }
    }

    /**
     * Lists SubSource subtitles for one linkName, keeping only those whose lang equals
     * movieInfo.languageName ignoring case. A failure here reaches onSearchFailed only when sendError is
     * set.
     */
    private fun getLinkSubSource(title: String, linkName: String, sendError: Boolean) {
        // Compared as a plain string against each result's lang. An empty languageName matches
        // nothing, because empty lang values are skipped and a non-empty lang never equals an
        // empty string.
        val language = movieInfo.languageName
        val json = JSONObject().apply {
            try {
                // Only the season goes into the request for episodes. The episode number is
                // applied to the returned release names below.
                if (movieInfo.mediaType == 1) {
                    put("langs", "[]")
                    put("movieName", linkName)
                    // The season is sent as "season-" plus the season, e.g. season 2 gives "season-2".
                    put("season", "season-${movieInfo.season}")
                } else {
                    put("langs", "[]")
                    put("movieName", linkName)
                }
            } catch (e: JSONException) {
                // If put throws, the request is still sent, carrying the keys put so far.
                e.printStackTrace()
            }
        }
        val requestBody = json.toString().toRequestBody("application/json".toMediaType())

        // Not tied to any lifecycle. Only cancel stops it, through linkSubJob.
        linkSubJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = BearApi.instance
                    .postSubSource("https://api.subsource.net/api/getMovie", requestBody)

                // A null response ends this stage silently, even when sendError is set.
                response?.let {
                    // A missing subs key or a non-array value throws. The catch turns that into
                    // onSearchFailed only when sendError is true.
                    val subsArray = it.asJsonObject["subs"].asJsonArray
                    // An empty subs array reports nothing at all, neither onSubtitlesFound nor
                    // onSearchFailed.
                    if (subsArray.size() > 0) {
                        val subtitles = ArrayList<SubtitleEntry>()
                        for (sub in subsArray) {
                            val lang = sub.asJsonObject.get("lang").asString
                            if (!TextUtils.isEmpty(lang) && lang.equals(language, ignoreCase = true)) {
                                val releaseName = sub.asJsonObject.get("releaseName").asString
                                if (movieInfo.mediaType == 1) {
                                    // For episodes each release name is matched against the episode
                                    // number, so other episodes of the season are
                                    // dropped.
                                    if (Utils.matchesEpisode(releaseName, movieInfo.episode)) {
                                        // subId is read as a number and stored as decimal text,
                                        // e.g. 12345 becomes "12345", so downloadLink holds an id
                                        // rather than a URL for these entries.
                                        val downloadLink = sub.asJsonObject.get("subId").asLong.toString()
                                        val subtitleLinkName = sub.asJsonObject.get("linkName").asString
                                        subtitles.add(
                                            createEntry(releaseName, downloadLink, "UTF-8").apply {
                                                // SubSource entries get sourceType 3. The
                                                // OpenSubtitles stages use 0 and 2.
                                                sourceType = 3
                                                this.language = lang
                                                this.linkName = subtitleLinkName
                                            }
                                        )
                                    }
                                } else {
                                    // Any non-zero mediaType is treated as an episode by the
                                    // OpenSubtitles queries, but here only a mediaType of exactly
                                    // 1 adds the season field and filters by episode.
                                    val downloadLink = sub.asJsonObject.get("subId").asLong.toString()
                                    val subtitleLinkName = sub.asJsonObject.get("linkName").asString
                                    subtitles.add(
                                        createEntry(releaseName, downloadLink, "UTF-8").apply {
                                            sourceType = 3
                                            this.language = lang
                                            this.linkName = subtitleLinkName
                                        }
                                    )
                                }
                            }
                        }
                        // Can deliver an empty list when every entry was filtered out by language
                        // or episode.
                        withContext(Dispatchers.Main) {
                            callback?.onSubtitlesFound(subtitles)
                        }
                    }
                }
            } catch (e: Exception) {
                if (sendError) {
                    withContext(Dispatchers.Main) {
                        callback?.onSearchFailed()
                    }
                }
            }
        }
    }

    /**
     * Second stage of the chain. A title search is used only when source is "local" and no imdbId
     * is set; otherwise the IMDb id is searched. A mediaType of 0 means a movie; any
     * other value means an episode, with its season and episode.
     */
    private fun getOpenSubTitleOld() {
        // May be launched from fetchSubtitles or from inside getOpenSubTitle's IO coroutine. Both
        // title searches send subLanguageId rather than the languageCode used by the newer stage.
        openSubOldJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Title searches lowercase the title, e.g. "The Matrix" is sent as "the matrix".
                val response = if (movieInfo.source == "local" && TextUtils.isEmpty(movieInfo.imdbId)) {
                    if (movieInfo.mediaType == 0) {
                        BearApi.instance.searchByQuery(movieInfo.title.lowercase(), movieInfo.subLanguageId)
                    } else {
                        BearApi.instance.searchEpisodeByQuery(
                            movieInfo.title.lowercase(),
                            movieInfo.season,
                            movieInfo.episode,
                            movieInfo.subLanguageId
                        )
                    }
                } else {
                    // Drops the "tt" prefix, e.g. "tt0123456" becomes "0123456". An imdbId
                    // without that prefix sends an empty id.
                    val imdbId = if (!TextUtils.isEmpty(movieInfo.imdbId) && movieInfo.imdbId.startsWith("tt")) {
                        movieInfo.imdbId.substring(2, movieInfo.imdbId.length)
                    } else {
                        ""
                    }
                    if (movieInfo.mediaType == 0) {
                        BearApi.instance.searchByImdbId(imdbId, movieInfo.subLanguageId)
                    } else {
                        BearApi.instance.searchEpisodeByImdbId(imdbId, movieInfo.season, movieInfo.episode, movieInfo.subLanguageId)
                    }
                }

                // A null response ends the whole chain here. SubSource is not tried and no failure
                // is reported.
                response?.let {
                    // A response that is not an array throws, and the catch then tries SubSource
                    // with sendError true.
                    val jsonArray = it.asJsonArray
                    if (jsonArray.size() > 0) {
                        val subtitles = ArrayList<SubtitleEntry>()
                        for (jsonElement in jsonArray) {
                            val item = jsonElement.asJsonObject
                            // A key that is absent, rather than JSON null, makes item[...] return
                            // null, and the call on it throws. This abandons the whole list and
                            // goes to the catch.
                            val subFileName = if (!item["SubFileName"].isJsonNull) item["SubFileName"].asString else ""
                            val subSize = if (!item["SubSize"].isJsonNull) {
                                val subSizeStr = item["SubSize"].asString
                                // SubSize is parsed as a Long and formatted by
                                // Utils.formatFileSize. An empty string gives "0KB", and
                                // non-numeric text throws into the catch.
                                if (subSizeStr.isNotEmpty()) Utils.formatFileSize(subSizeStr.toLong()) else "0KB"
                            } else {
                                ""
                            }
                            val subEncoding = if (!item["SubEncoding"].isJsonNull) item["SubEncoding"].asString else ""
                            val zipDownloadLink = if (!item["ZipDownloadLink"].isJsonNull) item["ZipDownloadLink"].asString else ""
                            // Entries without a ZipDownloadLink are skipped, so the list sent on
                            // can be shorter than the response, or empty.
                            if (!TextUtils.isEmpty(zipDownloadLink)) {
                                subtitles.add(
                                    SubtitleEntry().apply {
                                        encoding = subEncoding
                                        downloadLink = zipDownloadLink
                                        size = subSize
                                        title = subFileName
                                        sourceType = 2
                                    }
                                )
                            }
                        }
                        // Results were already delivered, so SubSource is asked with sendError
                        // false and a failure there stays silent. A non-empty imdbId selects the
                        // id search; otherwise the title search runs.
                        withContext(Dispatchers.Main) {
                            callback?.onSubtitlesFound(subtitles)
                            if (movieInfo.imdbId.isNotEmpty()) {
                                requestSubSource(false)
                            } else {
                                requestSubSourceTitle(false)
                            }
                        }
                    } else {
                        // An empty array counts as nothing found, so SubSource is asked with
                        // sendError true. Its failures then reach onSearchFailed.
                        withContext(Dispatchers.Main) {
                            if (movieInfo.imdbId.isNotEmpty()) {
                                requestSubSource(true)
                            } else {
                                requestSubSourceTitle(true)
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
                // Request and parse failures are handled like an empty result. This includes an
                // exception thrown by the callback inside the withContext block above.
                withContext(Dispatchers.Main) {
                    if (movieInfo.imdbId.isNotEmpty()) {
                        requestSubSource(true)
                    } else {
                        requestSubSourceTitle(true)
                    }
                }
            }
        }
    }

    /**
     * Newer first stage. It calls listSubtitles with languageCode, reports the results, then runs
     * the legacy search from the same coroutine. The same rule as the legacy stage picks between
     * title and id keys: a title search only for a local source with no imdbId. Only a mediaType
     * of 0 counts as a movie.
     */
    private fun getOpenSubTitle() {
        openSubJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Unlike the legacy stage, the imdbId is sent here exactly as stored, including
                // any "tt" prefix.
                val response = if (movieInfo.source == "local" && TextUtils.isEmpty(movieInfo.imdbId)) {
                    if (movieInfo.mediaType == 0) {
                        val queryParams = HashMap<String, String>().apply {
                            put("query", movieInfo.title)
                            put("languages", movieInfo.languageCode)
                            // Only the first page is requested, so any results beyond it are never
                            // seen.
                            put("page", "1")
                            put("type", "movie")
                        }
                        BearApi.instance.listSubtitles(queryParams, Utils.getDefaultHeaders())
                    } else {
                        val queryParams = HashMap<String, String>().apply {
                            put("query", movieInfo.title)
                            put("season_number", "${movieInfo.season}")
                            put("episode_number", "${movieInfo.episode}")
                            put("languages", movieInfo.languageCode)
                            put("page", "1")
                            put("type", "episode")
                        }
                        BearApi.instance.listSubtitles(queryParams, Utils.getDefaultHeaders())
                    }
                } else {
                    if (movieInfo.mediaType == 0) {
                        val queryParams = HashMap<String, String>().apply {
                            put("imdb_id", movieInfo.imdbId)
                            put("languages", movieInfo.languageCode)
                            put("page", "1")
                            put("type", "movie")
                        }
                        BearApi.instance.listSubtitles(queryParams, Utils.getDefaultHeaders())
                    } else {
                        val queryParams = HashMap<String, String>().apply {
                            put("imdb_id", movieInfo.imdbId)
                            put("season_number", "${movieInfo.season}")
                            put("episode_number", "${movieInfo.episode}")
                            put("languages", movieInfo.languageCode)
                            put("page", "1")
                            put("type", "episode")
                        }
                        BearApi.instance.listSubtitles(queryParams, Utils.getDefaultHeaders())
                    }
                }

                // The elvis branch runs only when response is null. The let block returns Unit
                // otherwise, so an object without a data key ends the chain with no callback.
                response?.let {
                    val jsonObject = it.asJsonObject
                    if (jsonObject.has("data")) {
                        val data = jsonObject["data"].asJsonArray
                        // An empty data array reports nothing here, but still continues to the
                        // legacy stage below.
                        if (data != null && data.size() > 0) {
                            val subtitles = ArrayList<SubtitleEntry>()
                            for (element in data) {
                                // A missing attributes, release or files key throws. That discards
                                // the whole page, and the catch still runs the legacy stage.
                                val attributes = element.asJsonObject["attributes"].asJsonObject
                                val release = attributes["release"].asString
                                val files = attributes["files"].asJsonArray
                                val fileId = if (files != null && files.size() > 0) {
                                    files[0].asJsonObject["file_id"].asLong
                                } else {
                                    0L
                                }
                                subtitles.add(
                                    SubtitleEntry().apply {
                                        encoding = "UTF-8"
                                        // These entries carry no link or size and are identified
                                        // only by fileId.
                                        downloadLink = ""
                                        size = ""
                                        title = release
                                        sourceType = 0
                                        // The file id is 0 when an item lists no files. Only the
                                        // first file of each item is kept.
                                        this.fileId = fileId
                                    }
                                )
                            }
                            withContext(Dispatchers.Main) {
                                callback?.onSubtitlesFound(subtitles)
                            }
                        }
                        // Runs after this stage's results were posted, so one fetch can produce
                        // several onSubtitlesFound calls.
                        getOpenSubTitleOld()
                    }
                } ?: getOpenSubTitleOld()
            } catch (ignored: Exception) {
                // Every exception leads to the legacy stage, including one thrown after results
                // were already delivered.
                getOpenSubTitleOld()
            }
        }
    }

    // ── ALTERNATIVE SUBTITLES SOURCE ──────────────────────────────────────────

    private fun requestSubSource(sendError: Boolean) {
        // SubSource search by IMDb id, with the id sent as stored, e.g. "tt0123456". The first
        // result's linkName is handed to getLinkSubSource, which lists and filters its subtitles.
        val json = JSONObject().apply {
            try {
                put("query", movieInfo.imdbId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val requestBody = json.toString().toRequestBody("application/json".toMediaType())

        searchMovieJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = BearApi.instance
                    .postSubSource("https://api.subsource.net/api/searchMovie", requestBody)

                response?.let {
                    val jsonObject = it.asJsonObject
                    // A missing success key leaves success null, and then nothing is reported
                    // whatever sendError is.
                    val success = jsonObject["success"]?.asBoolean
                    if (success != null) {
                        if (success) {
                            val foundArray = jsonObject["found"]?.asJsonArray
                            if (foundArray != null && foundArray.size() > 0) {
                                if (foundArray.size() > 0) {
                                    // Only the first result is used, with no title check, unlike
                                    // requestSubSourceTitle.
                                    val match = foundArray[0].asJsonObject
                                    val title = match["title"].asString
                                    val linkName = match["linkName"].asString
                                    // Starts a separate coroutine under linkSubJob and passes
                                    // sendError on, so that stage decides whether its own failures
                                    // are reported.
                                    getLinkSubSource(title, linkName, sendError)
                                }
                            } else if (sendError) {
                                withContext(Dispatchers.Main) {
                                    callback?.onSearchFailed()
                                }
                            }
                        } else if (sendError) {
                            withContext(Dispatchers.Main) {
                                callback?.onSearchFailed()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                if (sendError) {
                    withContext(Dispatchers.Main) {
                        callback?.onSearchFailed()
                    }
                }
            }
        }
    }

    /**
     * Title search on SubSource. A result is used only if its title equals the searched title ignoring case.
     * When no title matches, nothing is reported, even with sendError set.
     */
    private fun requestSubSourceTitle(sendError: Boolean) {
        val json = JSONObject().apply {
            try {
                // The query is lowercased, but the match below compares against the original title
                // ignoring case, so letter case never blocks a match.
                put("query", movieInfo.title.lowercase())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val requestBody = json.toString().toRequestBody("application/json".toMediaType())

        searchMovieJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = BearApi.instance
                    .postSubSource("https://api.subsource.net/api/searchMovie", requestBody)

                response?.let {
                    val jsonObject = it.asJsonObject
                    val success = jsonObject["success"]?.asBoolean
                    if (success != null) {
                        if (success) {
                            val foundArray = jsonObject["found"]?.asJsonArray
                            if (foundArray != null && foundArray.size() > 0) {
                                if (foundArray.size() > 0) {
                                    // Results are scanned in order and the first exact title match
                                    // wins. For example, a search for "Up" skips "Up in the Air"
                                    // even if it comes first.
                                    for (i in 0 until foundArray.size()) {
                                        val movieJson = foundArray[i].asJsonObject
                                        val title = movieJson["title"].asString
                                        val linkName = movieJson["linkName"].asString
                                        if (title.equals(movieInfo.title, ignoreCase = true)) {
                                            getLinkSubSource(title, linkName, sendError)
                                            break
                                        }
                                    }
                                }
                            } else if (sendError) {
                                withContext(Dispatchers.Main) {
                                    callback?.onSearchFailed()
                                }
                            }
                        } else if (sendError) {
                            withContext(Dispatchers.Main) {
                                callback?.onSearchFailed()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                if (sendError) {
                    withContext(Dispatchers.Main) {
                        callback?.onSearchFailed()
                    }
                }
            }
        }
    }

    // ── PUBLIC API ────────────────────────────────────────────────────────────

    fun fetchSubtitles() {
        // Returns at once after launching the first coroutine; results arrive later through the
        // callback. The preference is read on every call, so a change applies from the next fetch.
        val preferenceStore = PreferenceStore(context)
        if (preferenceStore.getBoolean("is_opensub_new")) {
            getOpenSubTitle()
        } else {
            getOpenSubTitleOld()
        }
    }

    /**
     * Cancels the latest job of each stage and clears the callback. A coroutine that keeps running
     * past cancellation, or one started from an earlier stage, then posts nothing. Calling
     * fetchSubtitles again on this instance also delivers nothing, because callback stays null.
     */
    open fun cancel() {
        openSubJob?.cancel()
        searchMovieJob?.cancel()
        linkSubJob?.cancel()
        openSubOldJob?.cancel()
        callback = null
    }
}
