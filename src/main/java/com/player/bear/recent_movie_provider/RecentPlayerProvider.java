/*
 * Exposes rows of the SQLite table bear_recent_player_table through an Android ContentProvider
 * addressed by contentUri. A UriMatcher distinguishes the whole-table URI from one ending in a
 * numeric row id; for the latter, query, update and delete narrow the caller's selection to that
 * _id. Each operation gets its database from the DatabaseHelper built in onCreate. It routes
 * through a strict SQLiteQueryBuilder with a column projection map when the device API level
 * supports that builder method, and otherwise calls SQLiteDatabase directly. Only insert sends a
 * change notification.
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

import com.player.bear.database.DatabaseHelper;

import java.util.HashMap;

public class RecentPlayerProvider extends ContentProvider {

    private static final String authority = "com.player.bear.RecentProvider";
    private static final String recentPath = "content_recent";
    public static final Uri contentUri = Uri.parse("content://" + authority + "/" + recentPath);

    public static final int recentCode = 100;
    public static final int recentIdCode = 110;

    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority,recentPath, recentCode);
        // The # wildcard matches only a numeric segment, so content_recent/42 yields recentIdCode
        // while content_recent/abc yields NO_MATCH (-1).
        uriMatcher.addURI(authority, recentPath + "/#", recentIdCode);
    }

    private DatabaseHelper dbHelper;

    /**
     * Maps each exposed column to itself; with strict mode on, the builder rejects requested
     * columns that are absent from this map. A new map is built on every call.
     */
    private HashMap<String, String> buildProjectionMap() {
        HashMap<String,String> map = new HashMap<>();
        map.put("_id","_id");
        map.put("movieID","movieID");
        map.put("name","name");
        map.put("year","year");
        map.put("cover","cover");
        map.put("episode_id","episode_id");
        map.put("currentEpisode","currentEpisode");
        map.put("count_episode","count_episode");
        map.put("currentDuration","currentDuration");
        map.put("thumbnail","thumbnail");
        map.put("type","type");
        map.put("default_data","default_data");
        map.put("currentSeason", "currentSeason");
        map.put("count_season", "count_season");
        map.put("countDuration", "countDuration");
        return map;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // For content_recent/42 with selection name=?, this produces (name=?) AND (_id=?) and
        // appends 42 as the last argument; with a null selection the result is just _id=?.
        if (uriMatcher.match(uri) == recentIdCode) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        // The builder's delete taking a database exists only from API 29 (Q); older devices take
        // the else branch, which applies neither the projection map nor the strict checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            sqLiteQueryBuilder.setTables("bear_recent_player_table");
            sqLiteQueryBuilder.setProjectionMap(buildProjectionMap());
            sqLiteQueryBuilder.setStrict(true);
            // A null selection on the table uri deletes every row; the number of removed rows is
            // returned.
            rowsDeleted = sqLiteQueryBuilder.delete(db,selection,selectionArgs);
        }else{
            rowsDeleted = db.delete("bear_recent_player_table",selection,selectionArgs);
        }
        return rowsDeleted;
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
        long row_id = 0;
        // SQLiteQueryBuilder.insert needs API 30 (R), one level above the Q gate used for update
        // and delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            sqLiteQueryBuilder.setTables("bear_recent_player_table");
            sqLiteQueryBuilder.setProjectionMap(buildProjectionMap());
            sqLiteQueryBuilder.setStrict(true);
            row_id = sqLiteQueryBuilder.insert(db,values);
        }else{
            row_id = db.insert("bear_recent_player_table",null,values);
        }
        // SQLiteDatabase.insert returns -1 on failure, so only positive ids produce a row URI; for
        // example, id 7 yields content_recent/7, which is notified and returned, and otherwise
        // null is returned.
        if(row_id > 0) {
            Uri insertRowUri = ContentUris.withAppendedId(contentUri,row_id);
            getContext().getContentResolver().notifyChange(insertRowUri,null);
            return insertRowUri;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; every other method depends on this field being set first.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (uriMatcher.match(uri) == recentIdCode) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Unlike the write paths, query always uses the builder, because its query method is
        // available on every API level; groupBy and having are passed as null.
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables("bear_recent_player_table");
        sqLiteQueryBuilder.setProjectionMap(buildProjectionMap());
        sqLiteQueryBuilder.setStrict(true);
        return sqLiteQueryBuilder.query(db,projection,selection,selectionArgs,null,null,sortOrder);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Narrows the selection to the row id the same way delete does; the returned count is the
        // number of rows changed, and 0 when nothing matched.
        if (uriMatcher.match(uri) == recentIdCode) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            sqLiteQueryBuilder.setTables("bear_recent_player_table");
            sqLiteQueryBuilder.setProjectionMap(buildProjectionMap());
            sqLiteQueryBuilder.setStrict(true);
            rowsUpdated = sqLiteQueryBuilder.update(db,values,selection,selectionArgs);
        }else{
            rowsUpdated = db.update("bear_recent_player_table",values,selection,selectionArgs);
        }
        return rowsUpdated;
    }
}
