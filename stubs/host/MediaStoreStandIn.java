// Host stand-in for the device's MediaStore ("media" authority): its video rows are the video files under
// the configured folder, in an in-memory SQLite table with ids stable per file; updates rename and deletes
// remove the files, and write/delete requests answer with a PendingIntent, as the device's store does.
package host;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {
    private static final Map<String, String> MIME_TYPES = Map.ofEntries(Map.entry("mp4", "video/mp4"),
            Map.entry("m4v", "video/x-m4v"), Map.entry("mkv", "video/x-matroska"), Map.entry("webm", "video/webm"),
            Map.entry("avi", "video/avi"), Map.entry("mov", "video/quicktime"), Map.entry("3gp", "video/3gpp"),
            Map.entry("ts", "video/mp2t"), Map.entry("flv", "video/x-flv"), Map.entry("wmv", "video/x-ms-wmv"),
            Map.entry("mpg", "video/mpeg"), Map.entry("mpeg", "video/mpeg"));
    private static File folder;
    private SQLiteDatabase db;

    /** The folder whose video files (searched recursively) are the store's rows. */
    public static void configure(File folder) {
        MediaStoreStandIn.folder = folder;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, _size INTEGER, duration INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER DEFAULT 3, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan(true);
        Cursor cursor = rows(uri, projection, selection, selectionArgs, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // An item URI gives a fixed item type here, while the device's MediaStore answers with the
        // row's own MIME type, such as video/mp4.
        return idOf(uri) == null ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.item/video";
    }

    /** Adds the row of the file named by _data. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String data = values.getAsString("_data");
        // An insert must name the file here, while the device's MediaStore accepts a display name
        // and relative path without _data and chooses the file itself.
        if (data == null) throw new IllegalArgumentException("_data is required");
        ContentValues row = describe(new File(data));
        row.putAll(values);
        Uri inserted = ContentUris.withAppendedId(uri, db.insert("video", null, row));
        getContext().getContentResolver().notifyChange(uri, null);
        return inserted;
    }

    /** A new _display_name (its old extension kept when it has none) or _data moves the file on disk. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        scan(false);
        int count = 0;
        try (Cursor c = rows(uri, new String[]{"_id", "_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                File old = new File(c.getString(1));
                ContentValues row = new ContentValues(values);
                String name = values.getAsString("_display_name"), data = values.getAsString("_data");
                if (data == null && name != null) {
                    data = new File(old.getParentFile(), name.contains(".") ? name : name + "." + extension(old.getName())).getPath();
                }
                if (data != null && !data.equals(old.getPath())) {
                    File target = new File(data);
                    if (old.exists() && !target.exists() && !old.renameTo(target)) continue;
                    row.put("_data", target.getAbsolutePath());
                    if (target.exists()) row.putAll(describe(target));
                }
                count += db.update("video", row, "_id=?", new String[]{c.getString(0)});
            }
        }
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        scan(false);
        int count = 0;
        try (Cursor c = rows(uri, new String[]{"_id", "_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                File file = new File(c.getString(1));
                if (file.exists() && !file.delete()) continue;
                count += db.delete("video", "_id=?", new String[]{c.getString(0)});
            }
        }
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** MediaStore.createWriteRequest, createDeleteRequest and the like: a PendingIntent asking for the uris. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!method.startsWith("create_") || !method.endsWith("_request")) return super.call(method, arg, extras);
        ClipData uris = extras.getParcelable("clip_data");
        // The intent is sent to the app's own package, with the method name as its action. On a
        // device, the PendingIntent from a write or delete request opens a system screen where the
        // user confirms.
        Intent intent = new Intent(method, uris.getItemAt(0).getUri()).setPackage(getContext().getPackageName());
        intent.setClipData(uris);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    private Cursor rows(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = idOf(uri);
        if (id != null) {
            selection = "_id=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            selectionArgs = selectionArgs == null ? new String[]{id} : DatabaseUtils.appendSelectionArgs(new String[]{id}, selectionArgs);
        }
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The row id of .../video/media/<id> or .../file/<id>, null for the collections. */
    private static String idOf(Uri uri) {
        List<String> s = uri.getPathSegments();
        int n = s.size() >= 3 && s.get(1).equals("video") && s.get(2).equals("media") ? 3 : s.size() >= 2 && s.get(1).equals("file") ? 2 : -1;
        if (n < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return s.size() > n ? s.get(n) : null;
    }

    /** Adds rows for new video files under the folder; with prune, drops the rows whose file is gone. */
    private void scan(boolean prune) {
        List<File> files = new ArrayList<>();
        if (folder != null) collect(folder, files);
        Collections.sort(files);
        for (File f : files) {
            if (DatabaseUtils.queryNumEntries(db, "video", "_data=?", new String[]{f.getAbsolutePath()}) == 0) {
                db.insert("video", null, describe(f));
            }
        }
        if (!prune) return;
        try (Cursor c = db.query("video", new String[]{"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                if (!new File(c.getString(1)).exists()) db.delete("video", "_id=?", new String[]{c.getString(0)});
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, out);
            else if (MIME_TYPES.containsKey(extension(f.getName()))) out.add(f.getAbsoluteFile());
        }
    }

    private static ContentValues describe(File f) {
        String name = f.getName();
        File parent = f.getAbsoluteFile().getParentFile();
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("_size", f.length());
        // Duration is read only from an MP4 or QuickTime header and is 0 for every other
        // container. The device's media scanner reads durations for all the formats it supports.
        v.put("duration", mp4Duration(f));
        v.put("mime_type", MIME_TYPES.get(extension(name)));
        // date_added is the file's modification time here, while the device's MediaStore sets it
        // to the time the row was added.
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", parent.getName());
        return v;
    }

    private static String extension(String name) {
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
    }

    /** Duration in ms from the MP4/QuickTime 'mvhd' box inside 'moov'; 0 for other containers. */
    private static long mp4Duration(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            long pos = 0, end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt(), header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) return 0;
                if (type == 0x6d6f6f76) { // moov: look inside it
                    end = pos + size;
                    pos += header;
                    continue;
                }
                if (type == 0x6d766864) { // mvhd: version, times, timescale, duration
                    boolean v1 = (in.readInt() >>> 24) == 1;
                    in.skipBytes(v1 ? 16 : 8);
                    long scale = in.readInt() & 0xffffffffL;
                    long duration = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return scale == 0 ? 0 : duration * 1000 / scale;
                }
                pos += size;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }
}
