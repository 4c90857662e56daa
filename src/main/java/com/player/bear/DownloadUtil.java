/*
 * Lazily creates one DownloadManager and one DownloadNotificationHelper per process and returns
 * the same instances to every caller. Both getters are synchronized on the class, so concurrent
 * first calls still build a single instance.
 */
package com.player.bear;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * The one DownloadManager and notification helper of DemoDownloadService. Downloads are cached in
 * the app's "downloads" directory and never evicted.
 */
public final class DownloadUtil {

    private static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

    /**
     * Null until the first getter call and never reset afterwards.
     */
    private static DownloadManager downloadManager;
    private static DownloadNotificationHelper downloadNotificationHelper;

    private DownloadUtil() {
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            // The application context is used so the static singletons hold no activity.
            Context app = context.getApplicationContext();
            File root = app.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // files are used instead.
            if (root == null) {
                root = app.getFilesDir();
            }
            StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(app);
            // Only one SimpleCache may use a directory at a time, which the single static instance
            // preserves.
            SimpleCache cache = new SimpleCache(new File(root, "downloads"), new NoOpCacheEvictor(), databaseProvider);
            // Downloads run on a fixed pool of six threads.
            downloadManager = new DownloadManager(app, databaseProvider, cache, new DefaultHttpDataSource.Factory(),
                    Executors.newFixedThreadPool(6));
        }
        return downloadManager;
    }

    public static synchronized DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper = new DownloadNotificationHelper(context.getApplicationContext(),
                    DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }
}
