/*
 * Exposes the table recent_anime_player_table, which holds recent anime playback rows, through an
 * Android content provider. Each operation takes a database from the DatabaseHelper created in
 * onCreate. Query, delete and update narrow their selection by _id when the URI ends in a numeric
 * segment. Where the platform supports it, each operation runs through a strict SQLiteQueryBuilder
 * limited to the shared projection map. On older platforms, insert, delete and update call
 * SQLiteDatabase directly.
 */
package com.player.bear.recent_movie_provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import com.player.bear.database.DatabaseHelper;

public class RecentAnimeProvider extends ContentProvider {


    /**
     * Is null until onCreate runs, so every operation relies on the system calling onCreate first.
     */
    private DatabaseHelper dbHelper;


    public static final int MATCH_RECENT = 100;
    public static final int MATCH_RECENT_ID = 110;
    private static final UriMatcher URI_MATCHER;
    private static final String PATH = "content_recent";
    private static final String AUTHORITY = "com.player.bear.anime.RecentProvider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, PATH, MATCH_RECENT);
        // The "#" wildcard matches only digits, so a URI such as content_recent/abc matches
        // neither code.
        URI_MATCHER.addURI(AUTHORITY, PATH + "/#", MATCH_RECENT_ID);
    }

    /**
     * Maps each exposed column name to itself and is rebuilt on every call. With strict mode on, a
     * builder only accepts the names listed here.
     */
    private HashMap<String, String> buildProjectionMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_id", "_id");
        map.put("anime_id", "anime_id");
        map.put("anime_name", "anime_name");
        map.put("anime_year", "anime_year");
        map.put("anime_thumb", "anime_thumb");
        map.put("anime_episode_current", "anime_episode_current");
        map.put("anime_episode_count", "anime_episode_count");
        map.put("anime_current_position", "anime_current_position");
        map.put("anime_type", "anime_type");
        map.put("default_data", "default_data");

        return map;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // For example, the URI content_recent/7 with selection "x=1" becomes "(x=1) AND (_id=?)",
        // with "7" appended as the last argument. A URI matching MATCH_RECENT or no pattern runs
        // with the caller's selection unchanged.
        if (URI_MATCHER.match(uri) == MATCH_RECENT_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("recent_anime_player_table");
        qb.setProjectionMap(buildProjectionMap());
        // Strict mode together with the projection map makes the builder refuse columns and
        // clauses outside the map instead of passing them through.
        qb.setStrict(true);


        Cursor cursor = qb.query(db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {


        SQLiteDatabase db = dbHelper.getWritableDatabase();

        final long id;

        // SQLiteQueryBuilder.insert exists only from API 30 (R), so earlier versions insert
        // directly without the map check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("recent_anime_player_table");
            qb.setProjectionMap(buildProjectionMap());
            qb.setStrict(true);

            id = qb.insert(db, values);
        } else {
            id = db.insert("recent_anime_player_table", null, values);
        }


        // SQLiteDatabase.insert returns -1 on failure. Only a positive row id produces a URI such
        // as content_recent/12, and only then are observers notified.
        if (id > 0) {
            Uri newUri = ContentUris.withAppendedId(CONTENT_URI, id);
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        } else {
            return null;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Applies the same _id narrowing as query, so deleting content_recent/7 removes at most
        // the row with _id 7.
        if (URI_MATCHER.match(uri) == MATCH_RECENT_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The builder's delete and update methods exist from API 29 (Q), one level below the
        // insert check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("recent_anime_player_table");
            qb.setProjectionMap(buildProjectionMap());
            qb.setStrict(true);

            return qb.delete(db, selection, selectionArgs);
        } else {
            return db.delete("recent_anime_player_table", selection, selectionArgs);
        }

    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_RECENT_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Update follows the same version split as delete. Both return the number of affected
        // rows, which is zero when nothing matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("recent_anime_player_table");
            qb.setProjectionMap(buildProjectionMap());
            qb.setStrict(true);

            return qb.update(db, values, selection, selectionArgs);
        } else {
            return db.update("recent_anime_player_table", values, selection, selectionArgs);
        }

    }
}
