/*
 * Declares a Retrofit interface in which each method describes one HTTP call; Retrofit builds the
 * implementation, and the base URL and converters come from whoever creates it. Every method ends
 * with a Continuation, the shape Retrofit accepts for Kotlin suspend functions, so callers invoke
 * them from coroutines and the Object return carries the suspension result. Calls fall into three
 * groups: requests to a caller-supplied URL, fixed-path search and upload endpoints, and an
 * /api/v1 group, some of whose calls return the raw Response so status and headers stay visible.
 */
package com.player.bear.network;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BearApiService {

    @PUT
    @Nullable
    Object put(@Url @Nullable String url, @Body @Nullable RequestBody body, @HeaderMap @Nullable Map<String, String> headers, @NotNull Continuation<? super JsonElement> continuation);

    @GET
    @Nullable
    Object getUrl(@Url @NotNull String urlString, @NotNull Continuation<? super JsonElement> continuation);

    /**
     * Form fields are URL-encoded into the request body as key=value pairs joined by &, and the
     * response body is delivered as a String rather than parsed JSON.
     */
    @FormUrlEncoded
    @POST
    @Nullable
    Object postForm(@Url @NotNull String urlString, @FieldMap @NotNull HashMap<String, String> form, @NotNull Continuation<? super String> continuation);

    @POST
    @Nullable
    Object postToUrl(@Url @NotNull String path, @Body @NotNull RequestBody requestBody, @NotNull Continuation<? super JsonElement> continuation);

    /**
     * The leading slash makes the path absolute, so it replaces any path segment of the base URL;
     * the unnamed file part must be a MultipartBody.Part that carries its own content-disposition
     * name.
     */
    @Multipart
    @POST("/file/upload")
    @Nullable
    Object uploadFile(
            @Part("partner_code") @Nullable RequestBody partnerCode,
            @Part("request_time") @Nullable RequestBody requestTime,
            @Part("filename") @Nullable RequestBody filename,
            @Part("hash") @Nullable RequestBody hash,
            @Part @Nullable MultipartBody.Part file,
            @NotNull Continuation<? super JsonElement> continuation
    );

    @GET
    @Nullable
    Object getRaw(
            @Url @NotNull String url,
            @NotNull Continuation<? super String> continuation
    );

    /**
     * Path values are URL-encoded before substitution, so a value containing spaces or slashes
     * stays inside its one segment.
     */
    @GET("/search/{imdbid}/{language}")
    @Nullable
    Object searchByImdbId(@Path("imdbid") @Nullable String imdbId, @Path("language") @Nullable String language, @Header("user-agent") @Nullable String userAgent, @NotNull Continuation<? super JsonElement> continuation);

    @GET("/search/{query}/{language}")
    @Nullable
    Object searchByQuery(@Path("query") @Nullable String query, @Path("language") @Nullable String language, @Header("user-agent") @Nullable String userAgent, @NotNull Continuation<? super JsonElement> continuation);

    @GET("/search/{episode}/{imdbid}/{season}/{language}")
    @Nullable
    Object searchEpisode(@Path("episode") @Nullable String episode, @Path("season") @Nullable String season, @Path("imdbid") @Nullable String imdbId, @Path("language") @Nullable String language, @Header("user-agent") @Nullable String userAgent, @NotNull Continuation<? super JsonElement> continuation);

    @GET("/search/{episode}/{query}/{season}/{language}")
    @Nullable
    Object searchEpisodeByQuery(@Path("episode") @Nullable String episode, @Path("query") @Nullable String query, @Path("season") @Nullable String season, @Path("language") @Nullable String language, @Header("user-agent") @Nullable String userAgent, @NotNull Continuation<? super JsonElement> continuation);

    /**
     * Returning Response<ResponseBody> leaves non-2xx results to the caller instead of raising
     * HttpException, and leaves parsing of the body to the caller as well.
     */
    @POST("/api/v1/login")
    @Nullable
    Object login(@Body @NotNull RequestBody requestBody, @HeaderMap @NotNull Map<String, String> header, @NotNull Continuation<? super Response<ResponseBody>> continuation);

    @POST("/api/v1/download")
    @Nullable
    Object download(@Body @NotNull RequestBody requestBody, @HeaderMap @NotNull Map<String, String> header, @NotNull Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Each map entry becomes a query parameter, so a map holding key k with value v yields
     * /api/v1/subtitles?k=v.
     */
    @GET("/api/v1/subtitles")
    @Nullable
    Object listSubtitles(@QueryMap @NotNull Map<String, String> queries, @HeaderMap @NotNull Map<String, String> header, @NotNull Continuation<? super JsonElement> continuation);

    @DELETE("/api/v1/logout")
    @Nullable
    Object logout(@HeaderMap @NotNull Map<String, String> header, @NotNull Continuation<? super Response<ResponseBody>> continuation);

}
