/*
 * Thin suspend wrapper over the shared ServiceProvider. Each method picks one cached Retrofit
 * service, forwards its arguments, and unwraps or converts the result. Searches turn each filter
 * into a "name-value" string first. Most methods apply !! to the service or the response, so a
 * missing one throws NullPointerException in the calling coroutine. postSubSource returns null
 * instead, and getGithubRaw falls back to an empty string.
 */
package com.player.bear.network

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class BearApi {

    companion object {
        /**
         * Holder is initialized on first access and lazy defaults to synchronized mode, so every
         * caller shares one BearApi.
         */
        val instance by lazy { Holder.instance }
    }

    private object Holder {
        val instance = BearApi()
    }

    /**
     * Each filter becomes one hyphenated string. For example, season 2, episode 5 and imdbid "123"
     * give "episode-5", "season-2" and "imdbid-123", passed in that order and then followed by the
     * language.
     */
    suspend fun searchEpisodeByImdbId(imdbid: String = "", season: Int, episode: Int, sublanguageid: String): JsonElement? =
        ServiceProvider.instance.getOpenSubtitlesTimeout()!!.searchEpisode(
                "episode-$episode",
                "season-$season",
                "imdbid-$imdbid",
                "sublanguageid-$sublanguageid",
                "novaapp v1.0.0"
            )


    /**
     * Same shape as searchEpisodeByImdbId, but with a "query-" string placed between the episode
     * and the season.
     */
    suspend fun searchEpisodeByQuery(query: String = "", season: Int, episode: Int, sublanguageid: String): JsonElement? =
        ServiceProvider.instance.getOpenSubtitlesTimeout()!!.searchEpisodeByQuery(
            "episode-$episode",
            "query-$query",
            "season-$season",
            "sublanguageid-$sublanguageid",
            "novaapp v1.0.0"
        )


    suspend fun searchByImdbId(imdbid: String = "", sublanguageid: String): JsonElement? =
        ServiceProvider.instance.getOpenSubtitlesTimeout()!!.searchByImdbId(
            "imdbid-$imdbid",
            "sublanguageid-$sublanguageid",
            "novaapp v1.0.0"
        )


    suspend fun searchByQuery(query: String = "", sublanguageid: String): JsonElement? =
        ServiceProvider.instance.getOpenSubtitlesTimeout()!!.searchByQuery(
            "query-$query",
            "sublanguageid-$sublanguageid",
            "novaapp v1.0.0"
        )



    /**
     * Returns the unconverted Retrofit response, so the status and raw body stay readable; only a
     * null response throws here.
     */
    suspend fun logout(params: Map<String, String>): retrofit2.Response<ResponseBody> = ServiceProvider.instance.getOpenSubtitlesCom()!!.logout(params)!!

    /**
     * Multipart upload through the Gson GitHub service; asJsonObject throws if the parsed element
     * is not a JSON object.
     */
    suspend fun uploadSubtitles(
        comment: RequestBody,
        language: RequestBody,
        file: RequestBody,
        commit: RequestBody,
        filePart: MultipartBody.Part
    ): JsonObject =
        ServiceProvider.instance.getGithubService()?.uploadFile(
            comment,
            language,
            file,
            commit,
            filePart
        )!!.asJsonObject

    /**
     * The parsed body must be a JSON object; an array or primitive makes asJsonObject throw
     * IllegalStateException.
     */
    suspend fun getJson(url: String): JsonObject = ServiceProvider.instance.getOpenSubtitlesTimeout()!!.getUrl(url)!!.asJsonObject

    suspend fun getText(url: String): String = ServiceProvider.instance.getOpenSubtitlesScalars()!!.getRaw(url)!!

    suspend fun getGithubRaw(path: String, context: Context): String? {
        // Falls back to an empty string, not null, when no service is returned; a null body from
        // getRaw still passes through as null.
        val service = ServiceProvider.instance.getGithubScalars(context) ?: return ""
        return service.getRaw(path)
    }

    /**
     * Builds a two-entry form map with the keys "query" and "l" and posts it to url through the
     * scalar service, returning the body text.
     */
    suspend fun postForm(url: String, query: String): String {
        val params = HashMap<String, String>()
        params["query"] = query
        params["l"] = ""

        return ServiceProvider.instance.getOpenSubtitlesScalars()!!.postForm(url, params)!!
    }

    suspend fun listSubtitles(params: Map<String, String>, headers: Map<String, String>): JsonObject =
        ServiceProvider.instance.getOpenSubtitlesCom()!!.listSubtitles(params, headers)!!.asJsonObject

    suspend fun postJson(url: String, body: RequestBody): JsonObject =
        ServiceProvider.instance.getOpenSubtitlesTimeout()!!.postToUrl(url, body)!!.asJsonObject

        /**
         * Unlike postJson, every step is null-safe, so a missing service or body yields null
         * instead of throwing.
         */
        suspend fun postSubSource(url: String, body: RequestBody): JsonObject? =
        (ServiceProvider.instance.getSubsource())?.postToUrl(url, body)?.asJsonObject

    /**
     * The ?. followed by !! still throws when either the GitHub service or its response is null.
     */
    suspend fun putJson(url: String, body: RequestBody, params: Map<String, String>): JsonObject =
        ServiceProvider.instance.getGithubService()?.put(url, body, params)!!.asJsonObject

    suspend fun login(body: RequestBody, params: Map<String, String>): retrofit2.Response<ResponseBody> =
        ServiceProvider.instance.getOpenSubtitlesCom()!!.login(body, params)!!

    suspend fun requestDownload(body: RequestBody, params: Map<String, String>): retrofit2.Response<ResponseBody> =
        ServiceProvider.instance.getOpenSubtitlesCom()!!.download(body, params)!!
}
