/*
 * Keeps a history of played local videos in one SQLite file, and also creates the two other tables
 * that share that file. saveRecent, deleteRecent and the lookups all find a row by its file_path
 * through byVideoId, so each video has one logical entry. saveRecent writes over the matching row
 * or inserts a new one. getRecents reads the rows back as RecentOff objects, ordered by
 * date_modified. Only recent_table is read or written here; the other two tables are only created
 * and dropped.
 */
package com.player.bear.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.player.bear.models.RecentOff

/**
 * The app's one database: the local recent plays, and the tables behind RecentPlayerProvider
 * (bear_recent_player_table) and RecentAnimeProvider (recent_anime_player_table).
 */
class DatabaseHelper(context: Context?) : SQLiteOpenHelper(context, "bear_player.db", null, 1) {

    /**
     * Runs only when the file has no schema yet, and creates all three tables in one pass. The
     * column names must stay in step with the strings in saveRecent and getRecents, and with
     * whatever reads the other two tables.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_RECENT (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_path TEXT, title TEXT, " +
                "subtitle TEXT, folder_name TEXT, date_added INTEGER, date_modified INTEGER, duration INTEGER, " +
                "progress INTEGER, thumbnail_path TEXT)"
        )
        db.execSQL(
            "CREATE TABLE bear_recent_player_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, movieID TEXT, name TEXT, " +
                "year TEXT, cover TEXT, episode_id TEXT, currentEpisode INTEGER, count_episode INTEGER, " +
                "currentDuration INTEGER, thumbnail INTEGER, type INTEGER, default_data TEXT, currentSeason TEXT, " +
                "count_season TEXT, countDuration INTEGER)"
        )
        db.execSQL(
            "CREATE TABLE recent_anime_player_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, anime_id TEXT, " +
                "anime_name TEXT, anime_year TEXT, anime_thumb TEXT, anime_episode_current INTEGER, " +
                "anime_episode_count INTEGER, anime_current_position INTEGER, anime_type INTEGER, default_data TEXT)"
        )
    }

    /**
     * Runs only when the version passed to the constructor is higher than the stored one. Every
     * row in all three tables is dropped before the tables are rebuilt, so raising the version
     * wipes the recent history and both other tables.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (table in arrayOf(TABLE_RECENT, "bear_recent_player_table", "recent_anime_player_table")) {
            db.execSQL("DROP TABLE IF EXISTS $table")
        }
        onCreate(db)
    }

    /** Updates the row of the same video id, or adds one; the row is stamped as played now. */
    fun saveRecent(recent: RecentOff) {
        val now = System.currentTimeMillis()
        val values = ContentValues().apply {
            put("file_path", recent.getVideoId())
            put("title", recent.getTitle())
            put("subtitle", recent.getSubtitle())
            put("folder_name", recent.getVideoPath())
            // A positive time from the caller is kept as is; zero or a negative value becomes now.
            // For example, a RecentOff with dateModified 0 saved at 1000 gets 1000, which puts it
            // first in getRecents.
            put("date_modified", recent.getDateModified().takeIf { it > 0 } ?: now)
            put("duration", recent.getDuration())
            put("progress", recent.getProgress())
            put("thumbnail_path", recent.getThumbnailPath())
        }
        val db = writableDatabase
        // The same where clause serves update and delete. A null id becomes "IS NULL", because "=
        // ?" never matches a NULL column.
        val (where, args) = byVideoId(recent.getVideoId())
        // update returns the number of rows it changed. There is no unique constraint on
        // file_path, so every row with that path is updated. date_added is only written on insert,
        // so a video played again keeps the time it was first added.
        if (db.update(TABLE_RECENT, values, where, args) == 0) {
            values.put("date_added", recent.getDateAdded().takeIf { it > 0 } ?: now)
            db.insert(TABLE_RECENT, null, values)
        }
    }

    /** Most recently played first. */
    fun getRecents(): ArrayList<RecentOff> {
        val recents = ArrayList<RecentOff>()
        // use closes the cursor even if a getColumnIndexOrThrow call throws. A missing column
        // raises an exception instead of giving index -1.
        readableDatabase.query(TABLE_RECENT, null, null, null, null, null, "date_modified DESC").use { c ->
            while (c.moveToNext()) {
                recents.add(RecentOff().apply {
                    setVideoId(c.getString(c.getColumnIndexOrThrow("file_path")))
                    setTitle(c.getString(c.getColumnIndexOrThrow("title")))
                    setSubtitle(c.getString(c.getColumnIndexOrThrow("subtitle")))
                    setVideoPath(c.getString(c.getColumnIndexOrThrow("folder_name")))
                    setDateAdded(c.getLong(c.getColumnIndexOrThrow("date_added")))
                    setDateModified(c.getLong(c.getColumnIndexOrThrow("date_modified")))
                    setDuration(c.getLong(c.getColumnIndexOrThrow("duration")))
                    setProgress(c.getLong(c.getColumnIndexOrThrow("progress")))
                    setThumbnailPath(c.getString(c.getColumnIndexOrThrow("thumbnail_path")))
                })
            }
        }
        return recents
    }

    fun deleteRecent(videoId: String?) {
        val (where, args) = byVideoId(videoId)
        writableDatabase.delete(TABLE_RECENT, where, args)
    }

    fun clearRecents() {
        // Empties only recent_table; the other two tables are left as they are.
        writableDatabase.delete(TABLE_RECENT, null, null)
    }

    private fun byVideoId(videoId: String?): Pair<String, Array<String>?> =
        if (videoId == null) Pair("file_path IS NULL", null) else Pair("file_path = ?", arrayOf(videoId))

    companion object {
        private const val TABLE_RECENT = "recent_table"
    }
}
