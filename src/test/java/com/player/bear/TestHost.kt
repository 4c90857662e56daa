package com.player.bear

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import host.MediaStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The host's part for tests: videos in a folder served by the MediaStore stand-in, storage permission granted. */
object TestHost {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun start(videos: File, grant: Boolean = true) {
        MediaStoreStandIn.configure(videos)
        Robolectric.buildContentProvider(MediaStoreStandIn::class.java).create("media")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.player.bear.androidx-startup")
        if (grant) shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** A small MP4 (ftyp and moov/mvhd boxes) that reports the given duration. */
    fun video(dir: File, name: String, durationMs: Int, padding: Int = 0): File {
        dir.mkdirs()
        val mvhd = java.nio.ByteBuffer.allocate(108).putInt(108).put("mvhd".toByteArray()).putInt(0).putInt(0).putInt(0)
            .putInt(1000).putInt(durationMs).array()
        val moov = java.nio.ByteBuffer.allocate(8 + mvhd.size).putInt(8 + mvhd.size).put("moov".toByteArray()).put(mvhd).array()
        val ftyp = java.nio.ByteBuffer.allocate(16).putInt(16).put("ftypisom".toByteArray()).putInt(0x200).put("isom".toByteArray()).array()
        return File(dir, name).apply { writeBytes(ftyp + moov + ByteArray(padding)) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
