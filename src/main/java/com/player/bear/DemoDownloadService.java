/*
 * Runs ExoPlayer's foreground download service and posts a separate notification each time a
 * download completes or fails. The framework calls getDownloadManager, which takes the manager
 * from DownloadUtil and attaches a NotificationDownloadListener. getForegroundNotification builds
 * the ongoing progress notification with the same DownloadUtil helper. getScheduler supplies a job
 * scheduler on Lollipop and later. The listener numbers its notifications from 2 upward, so they
 * stay apart from the foreground notification, which uses id 1.
 */
package com.player.bear;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

/**
 * A service for downloading media.
 */
@Deprecated
public class DemoDownloadService extends DownloadService {

    private static final int JOB_ID = 1;
    /**
     * Id 1 belongs to the progress notification, which is why the listener is given 2 as its first
     * id.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    public DemoDownloadService() {
        // A channel description resource id of 0 means the download channel is created without a
        // description.
        super(
                FOREGROUND_NOTIFICATION_ID,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                "download_channel",
                ResourceIds.StringIds.download_channel_name,
                /* channelDescriptionResourceId= */ 0);
    }



    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager = DownloadUtil.getDownloadManager(/* context= */ this);
        DownloadNotificationHelper downloadNotificationHelper =
                DownloadUtil.getDownloadNotificationHelper(/* context= */ this);
        // Starting the listener's ids at 2 keeps completion and failure notifications from
        // replacing the foreground progress notification with id 1.
        downloadManager.addListener(
                new NotificationDownloadListener(/* context= */ this, downloadNotificationHelper, 2));
        return downloadManager;
    }

    @Override
    protected Notification getForegroundNotification(
            List<Download> downloads, int notMetRequirements) {
        // notMetRequirements is passed through so the progress notification can reflect the
        // requirements that are holding downloads back.
        return DownloadUtil.getDownloadNotificationHelper(/* context= */ this)
                .buildProgressNotification(
                        /* context= */ this,
                        ResourceIds.DrawableIds.ic_download_progress,
                        /* contentIntent= */ null,
                        /* message= */ null,
                        downloads,
                        notMetRequirements);
    }

    @Override
    protected Scheduler getScheduler() {
        // Below Lollipop the scheduler is null, so the system will not restart the service when
        // download requirements become met while it is stopped.
        return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new PlatformScheduler(this, JOB_ID)
                : null;
    }

    private static final class NotificationDownloadListener implements DownloadManager.Listener {
        private final Context context;
        private final DownloadNotificationHelper notificationHelper;
        private int nextNotificationId;

        public NotificationDownloadListener(
                Context context, DownloadNotificationHelper notificationHelper, int firstNotificationId) {
            // Only the application context is kept, so the listener does not hold a reference to
            // the service that created it.
            this.context = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            nextNotificationId = firstNotificationId;
        }

        @Override
        public void onDownloadChanged(
                DownloadManager downloadManager,
                Download download,
                @Nullable Exception finalException) {
            Notification notification;
            // Every state other than completed and failed returns without a notification.
            if (download.state == Download.STATE_COMPLETED) {
                // The request's custom data bytes are decoded as UTF-8 and used as the
                // notification text, whatever the creator of the download stored there.
                notification =
                        notificationHelper.buildDownloadCompletedNotification(
                                context,
                                ResourceIds.DrawableIds.ic_download_finished,
                                /* contentIntent= */ null,
                                Util.fromUtf8Bytes(download.request.data));
            } else if (download.state == Download.STATE_FAILED) {
                notification =
                        notificationHelper.buildDownloadFailedNotification(
                                context,
                                ResourceIds.DrawableIds.ic_download_finished,
                                /* contentIntent= */ null,
                                Util.fromUtf8Bytes(download.request.data));
            } else {
                return;
            }
            // The post-increment gives each finished or failed download its own id: the first gets
            // 2 and the next 3, so earlier notifications stay visible.
            NotificationUtil.setNotification(context, nextNotificationId++, notification);
        }
    }
}
