/*
 * Copies fields from a VideoInfo into a RecentMovie and writes it to the recent-player content
 * provider, then notifies a component in another package chosen by source. saveRecent does the
 * copying on the IO dispatcher and switches to the main thread for writeToProvider.
 * writeToProvider looks up rows by a fixed default_data value to choose between update and insert.
 * sendRefreshBroadcast runs only when the update reports affected rows or the insert returns a
 * Uri. cancelJob cancels the coroutine held in job, which each saveRecent call replaces.
 */
package com.player.bear.task

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.player.bear.database.DatabaseHelper
import com.player.bear.recent_movie_provider.RecentPlayerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import subtitle.model.RecentMovie
import subtitle.model.VideoInfo

class SaveRecentMovieTask(
    var source: String,
    var movie: VideoInfo?,
    var context: Context
) {

    /**
     * Holds only the most recent launch, so once saveRecent has been called again, cancelJob can
     * no longer reach the earlier job.
     */
    private var job: Job? = null

    var database: DatabaseHelper? = DatabaseHelper(context)

    // save  recent movie
    private fun writeToProvider(recentMovie: RecentMovie) {
        // Every query, update and insert uses this one fixed value, so once a matching row exists,
        // later saves update that row instead of adding another.
        val defaultData = "1112"
        val selection = "default_data=?"
        val selectionArgs = arrayOf(defaultData)

        val contentResolver = context.contentResolver

        // check exits

        val cursor = contentResolver.query(
            RecentPlayerProvider.contentUri,
            null,
            selection,
            selectionArgs,
            null
        )

        val contentValues = ContentValues()
        contentValues.put(
            "movieID",
            recentMovie.movieId
        )
        contentValues.put("name", recentMovie.name)
        contentValues.put("year", recentMovie.year)
        contentValues.put("cover", recentMovie.cover)
        contentValues.put(
            "currentDuration",
            recentMovie.currentDuration
        )
        contentValues.put(
            "thumbnail",
            recentMovie.thumbnail
        )
        contentValues.put("type", recentMovie.type)
        contentValues.put("default_data", defaultData)
        // Episode and season columns are written only for type 1. episode_id is also left out when
        // it is empty, so the values then carry no episode_id key at all.
        if (recentMovie.type == 1) {
            if (!TextUtils.isEmpty(recentMovie.episodeId)) {
                contentValues.put(
                    "episode_id",
                    recentMovie.episodeId
                )
            }
            contentValues.put(
                "currentEpisode",
                recentMovie.currentEpisode
            )
            contentValues.put(
                "count_episode",
                recentMovie.countEpisode
            )
            contentValues.put(
                "currentSeason",
                recentMovie.currentSeason
            )
            contentValues.put(
                "count_season",
                recentMovie.countSeason
            )
        }
        // countDuration is put for every type, after the type-specific columns.
        contentValues.put(
            "countDuration",
            recentMovie.countDuration
        )
        // A null cursor and a cursor with zero rows both take the insert branch. The cursor is
        // used only for its count, never read row by row.
        if (cursor != null && cursor.count > 0) {
            // update;
            val effectedRows =
                contentResolver.update(
                    RecentPlayerProvider.contentUri,
                    contentValues,
                    selection,
                    selectionArgs
                )

            if (effectedRows > 0) {
                // send broadcast update recent movie
                sendRefreshBroadcast()
            }
        } else {
            // insert

            val insertUri =
                contentResolver.insert(RecentPlayerProvider.contentUri, contentValues)
            if (insertUri != null) {
                // send broadcast update recent movie
                sendRefreshBroadcast()
            }
        }
        // Closed only after the update or insert has returned.
        cursor?.close()
    }


    /**
     * Compares source with five fixed strings. Each match sends an explicit broadcast to one named
     * receiver component with its own action. Any other source, including an unlisted one, sends
     * nothing.
     */
    private fun sendRefreshBroadcast() {
        if (source == "new_filmplus_content") {
            val intent = Intent()
            intent.component = ComponentName(
                "com.guideplus.co",
                "com.guideplus.co.receiver.ReceiverUpdateRecent"
            )
            intent.action = "filmplus.refresh.recent.vzplayer_recent_provider"
            context.sendBroadcast(intent)
        } else if (source == "new_okxnet_content") {
            val intent = Intent()
            intent.component = ComponentName(
                "com.okxnet.it",
                "com.okxnet.it.receiver.ReceiverUpdateRecent"
            )
            intent.action = "okxnet.refresh.recent.fl_player_recent"
            context.sendBroadcast(intent)
        } else if (source == "new_fplc_content") {
            val intent = Intent()
            intent.component = ComponentName(
                "com.fplcenter.es",
                "com.fplcenter.es.receiver.ReceiverUpdateRecent"
            )
            intent.action = "fpl.refresh.recent.fl_player_recent"
            context.sendBroadcast(intent)
        } else if (source == "new_nova_content") {
            val intent = Intent()
            intent.component = ComponentName(
                "com.polygon.videoplayer",
                "com.polygon.videoplayer.receiver.ReceiverUpdateRecent"
            )
            intent.action = "novatv.refresh.recent.bear_player_recent_provider"
            context.sendBroadcast(intent)
        } else if (source == "super_booking_okr_content") {
            val intent = Intent()
            intent.component = ComponentName(
                "com.booking.okrtravel",
                "com.booking.okrtravel.receiver.ReceiverUpdateRecent"
            )
            intent.action = "cineplus.refresh.recent.fuild"
            context.sendBroadcast(intent)
        }
    }

    fun cancelJob() {
        job?.cancel()
    }

    /**
     * A job is launched and stored even when movie is null; in that case the coroutine body does
     * nothing.
     */
    fun saveRecent() {

       job = CoroutineScope(Dispatchers.IO).launch {
            // save recent

            movie?.let { videoInfo ->
                val recentMovie = RecentMovie()
                // Each RecentMovie field takes a VideoInfo field with a different name. container,
                // resolution and quality are turned into text with toString.
                recentMovie.movieId = videoInfo.container.toString()
                recentMovie.name = videoInfo.subtitle
                recentMovie.year = videoInfo.mimeType
                recentMovie.cover = videoInfo.resolution.toString()
                recentMovie.thumbnail = videoInfo.width
                recentMovie.currentDuration = videoInfo.height
                recentMovie.type = videoInfo.volume
                recentMovie.episodeId = videoInfo.quality.toString()
                recentMovie.currentEpisode = videoInfo.rotation
                recentMovie.countEpisode = videoInfo.bitrate
                recentMovie.currentSeason = videoInfo.codec
                recentMovie.countSeason = videoInfo.referer
                recentMovie.countDuration = videoInfo.lastModified

                // Only the mapping runs on IO. The provider query, the write and the broadcast all
                // run on the main thread.
                withContext(Dispatchers.Main) {
                    writeToProvider(recentMovie)
                }

            }


        }

    }

}
