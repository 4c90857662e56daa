/*
 * Static helpers with no shared state: device checks, MediaStore video queries, text formatting,
 * episode matching and HTTP helpers for subtitles. Video listing always goes through queryVideos,
 * which reads MediaStore rows newest first and checks the disk for a subtitle beside each file.
 * groupByFolder then buckets those rows into FolderInfo objects for loadFolderList and
 * getMediaFolders. The helpers that touch the device or network report failure by falling back
 * rather than throwing: null, false, "UTF-8", or no callback.
 */
package com.player.bear.util;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.UiModeManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Size;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import listener.DeleteCallback;
import subtitle.model.FolderInfo;
import subtitle.model.MediaInfo;
import subtitle.model.MediaItem;

/**
 * Device checks, the local video queries and formatting. A local video's MediaInfo holds its
 * duration in ms, a subtitle file beside it as subtitlePath and its MIME type as format.
 */
public final class Utils {

    private static final String[] SUBTITLE_EXTENSIONS = {"srt", "ass", "ssa", "vtt"};

    private Utils() {
    }

    public static boolean isGmsAvailable(Context context) {
        try {
            // Only checks that the Google Play services package is installed; its version or state
            // is not checked.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTelevision(Context context) {
        // A null service gives false.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Every video of the MediaStore, newest first. */
    public static ArrayList<MediaInfo> getAllVideos(Context context) {
        return queryVideos(context, null, null);
    }

    /** The videos directly inside folderPath. */
    public static ArrayList<MediaInfo> getVideosInFolder(Context context, String folderPath) {
        // LIKE matches every path below the folder, including subfolders, and treats % or _ in
        // folderPath as wildcards. The exact parent comparison below keeps only direct children.
        // For "/sdcard/Movies", "/sdcard/Movies/a.mp4" stays and "/sdcard/Movies/Old/b.mp4" is
        // dropped.
        ArrayList<MediaInfo> videos = queryVideos(context, MediaStore.Video.Media.DATA + " LIKE ?",
                new String[]{folderPath + "/%"});
        ArrayList<MediaInfo> inFolder = new ArrayList<>();
        for (MediaInfo video : videos) {
            if (folderPath.equals(video.getFolderPath())) {
                inFolder.add(video);
            }
        }
        return inFolder;
    }

    /** The folders holding videos, by name. */
    public static ArrayList<FolderInfo> loadFolderList(Context context) {
        return groupByFolder(getAllVideos(context));
    }

    /** The folders, then the videos, as search rows. */
    public static ArrayList<MediaItem> getMediaFolders(Context context) {
        // One MediaStore query supplies both the folder rows and the video rows, so the two parts
        // always agree.
        ArrayList<MediaInfo> videos = getAllVideos(context);
        ArrayList<MediaItem> items = new ArrayList<>();
        for (FolderInfo folder : groupByFolder(videos)) {
            MediaItem item = new MediaItem();
            item.setType("folder");
            item.setFolderInfo(folder);
            items.add(item);
        }
        for (MediaInfo video : videos) {
            MediaItem item = new MediaItem();
            item.setType("video");
            item.setMediaInfo(video);
            items.add(item);
        }
        return items;
    }

    private static ArrayList<FolderInfo> groupByFolder(ArrayList<MediaInfo> videos) {
        // Keyed by full parent path, so two folders with the same name in different places stay
        // separate. Because the sort is stable and runs on insertion order, each folder's videos
        // keep the newest-first order of the query.
        Map<String, FolderInfo> folders = new LinkedHashMap<>();
        for (MediaInfo video : videos) {
            String parent = video.getFolderPath();
            // A DATA value with no slash has no parent and belongs to no folder.
            if (parent == null) {
                continue;
            }
            FolderInfo folder = folders.get(parent);
            if (folder == null) {
                folder = new FolderInfo(new File(parent).getName(), parent);
                folders.put(parent, folder);
            }
            folder.getVideos().add(video);
        }
        ArrayList<FolderInfo> list = new ArrayList<>(folders.values());
        Collections.sort(list, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    private static ArrayList<MediaInfo> queryVideos(Context context, String selection, String[] args) {
        ArrayList<MediaInfo> videos = new ArrayList<>();
        // The cursor is read by position below (0 id, 1 path, 2 name, 3 size, 4 duration, 5 type),
        // so this order must not change.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // A null cursor just gives an empty list; try-with-resources skips closing a null
            // resource.
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(1);
                if (data == null) {
                    continue;
                }
                File file = new File(data);
                String displayName = cursor.getString(2);
                MediaInfo info = new MediaInfo();
                info.setFilePath(file.getAbsolutePath());
                info.setFileName(displayName != null ? displayName : file.getName());
                info.setMediaId(String.valueOf(cursor.getLong(0)));
                info.setFolderPath(file.getParent());
                // Stores the raw byte count as a string, not a formatted size; formatFileSize or
                // formatByteCount can turn it into text.
                info.setSizeText(String.valueOf(cursor.getLong(3)));
                info.setDuration(String.valueOf(cursor.getLong(4)));
                info.setFormat(cursor.getString(5));
                info.setSubtitlePath(findSubtitle(file));
                videos.add(info);
            }
        }
        return videos;
    }

    /** A subtitle file of the same base name beside the video, or "". */
    private static String findSubtitle(File video) {
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        // A dot at index 0 is not treated as an extension, so ".hidden" keeps its whole name as
        // the base. For "movie.mkv", the checks are movie.srt, movie.ass, movie.ssa and movie.vtt
        // in that order, and the first one that exists wins.
        String base = dot > 0 ? name.substring(0, dot) : name;
        for (String extension : SUBTITLE_EXTENSIONS) {
            File subtitle = new File(video.getParentFile(), base + "." + extension);
            if (subtitle.isFile()) {
                return subtitle.getAbsolutePath();
            }
        }
        return "";
    }

    /** The MediaStore thumbnail of the video, or null when there is none. */
    public static Bitmap loadThumbnail(Context context, MediaInfo video) {
        try {
            // A non-numeric media id, a missing thumbnail or an IO failure all end in the catch
            // below, which returns null.
            long id = Long.parseLong(video.getMediaId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                return context.getContentResolver().loadThumbnail(uri, new Size(512, 384), null);
            }
            return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes the video's MediaStore row and file. From Android 11 the user is asked through
     * launcher, whose result tells the caller; before that callback runs on the main thread once
     * the row is gone. A write-access prompt (Android 10) also goes through launcher.
     */
    public static void deletePhotoFromExternalStorage(Uri uri, Context context,
                                                      ActivityResultLauncher<IntentSenderRequest> launcher,
                                                      DeleteCallback callback) {
        // Every launch and callback is posted to the main looper, so this method can be called
        // from a worker thread.
        Handler main = new Handler(Looper.getMainLooper());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent request = MediaStore.createDeleteRequest(context.getContentResolver(),
                        Collections.singletonList(uri));
                // On this branch the callback is never called; the caller learns the outcome only
                // from the launcher's result.
                main.post(() -> launcher.launch(new IntentSenderRequest.Builder(request.getIntentSender()).build()));
            } else if (context.getContentResolver().delete(uri, null, null) > 0) {
                main.post(callback::onDeleted);
            }
        } catch (SecurityException e) {
            // On Android 10, deleting another app's file throws a recoverable exception whose
            // action asks the user for write access. The delete is not repeated here after the
            // prompt. Any other SecurityException ends silently, with no callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                IntentSenderRequest request = new IntentSenderRequest.Builder(((RecoverableSecurityException) e)
                        .getUserAction().getActionIntent().getIntentSender()).build();
                main.post(() -> launcher.launch(request));
            }
        }
    }

    public static boolean isValidFileName(String name) {
        if (name == null) {
            return false;
        }
        String trimmed = name.trim();
        // The length check counts characters, not bytes. The character class rejects \ / : * ? " <
        // > | and control characters 0 to 31, so "a:b" fails and " ok.mp4 " passes once trimmed.
        return !trimmed.isEmpty() && trimmed.length() <= 255 && !trimmed.equals(".") && !trimmed.equals("..")
                && !Pattern.compile("[\\\\/:*?\"<>|\\x00-\\x1F]").matcher(trimmed).find();
    }

    /** For example "1.5 MB". */
    public static String formatByteCount(long bytes) {
        return formatBytes(bytes, " ");
    }

    /** For example "12.3KB". */
    public static String formatFileSize(long bytes) {
        return formatBytes(bytes, "");
    }

    private static String formatBytes(long bytes, String separator) {
        if (bytes < 1024) {
            return bytes + separator + "B";
        }
        // The unit is the whole power of 1024, capped at 6, and picks its letter from the string.
        // For example, 1572864 bytes gives unit 2, 1572864 / 1048576 = 1.5, and the letter M: "1.5
        // MB" or "1.5MB". Values under 1024, negatives included, are printed as whole bytes.
        int unit = Math.min((int) (Math.log(bytes) / Math.log(1024)), 6);
        return String.format(Locale.US, "%.1f%s%cB", bytes / Math.pow(1024, unit), separator, "KMGTPE".charAt(unit - 1));
    }

    /** A duration in ms as "1:02:03", or "02:03" under an hour. */
    public static String formatDate(long millis) {
        // Negative input is clamped to 0 and shown as "00:00". For example, 3723000 ms is 3723 s:
        // 1 hour, 2 minutes, 3 seconds, printed as "1:02:03".
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** value dp in pixels. */
    public static float scaleDensity(int value, Context context) {
        // For example, 16 at density 2.0 gives 32.
        return value * context.getResources().getDisplayMetrics().density;
    }

    /** Whether a release name such as "Show.S01E05" or "Show 1x05" is of the given episode. */
    public static boolean matchesEpisode(String releaseName, int episode) {
        // The episode must follow e, ep, episode or x that is not preceded by a letter, with one
        // optional separator and any number of leading zeros, and must not be followed by another
        // digit. "Show.S01E05" with 5 matches through "E05"; with 50 it fails, and "E051" fails
        // for 5.
        return releaseName != null && Pattern.compile("(?i)(?<![a-z])(?:e|ep|episode|x)[ ._-]?0*" + episode + "(?!\\d)")
                .matcher(releaseName).find();
    }

    /** The headers every OpenSubtitles.com request sends. */
    public static Map<String, String> getDefaultHeaders() {
        // A new map on each call, so a caller can add its own headers without affecting other
        // requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", "novaapp v1.0.0");
        return headers;
    }

    /** The charset name of the text at url, or UTF-8 when it can't be told. */
    public static String detectEncoding(URL url) {
        // The stream is opened and read here, over the network for a remote URL, and closed
        // afterwards. An undetected charset or any failure gives "UTF-8".
        try (InputStream stream = url.openStream()) {
            String charset = UniversalDetector.detectCharset(stream);
            return charset != null ? charset : "UTF-8";
        } catch (Exception e) {
            return "UTF-8";
        }
    }
}
