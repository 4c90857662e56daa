/*
 * Acts as the device around the app in a Robolectric test: start() serves a video folder through a
 * MediaStore provider and grants storage access, codecs() adds decoders that ExoPlayer finds, and
 * video() writes small MP4 files for that folder. Tests call start() before launching an activity,
 * then drive the main looper with idle() or until().
 */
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
        // The folder is set before the provider is created under "media", the authority that
        // MediaStore uris use.
        MediaStoreStandIn.configure(videos)
        Robolectric.buildContentProvider(MediaStoreStandIn::class.java).create("media")
        // This runs after the media provider exists, so any initializer that queries MediaStore
        // finds it.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.player.bear.androidx-startup")
        // The grant covers both the current video permission and the legacy storage ones.
        if (grant) shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** A small MP4 (ftyp and moov/mvhd boxes) that reports the given duration. */
    fun video(dir: File, name: String, durationMs: Int, padding: Int = 0): File {
        dir.mkdirs()
        // A timescale of 1000 units a second makes the duration field count milliseconds, so
        // durationMs = 2500 reports 2.5 s.
        val mvhd = java.nio.ByteBuffer.allocate(108).putInt(108).put("mvhd".toByteArray()).putInt(0).putInt(0).putInt(0)
            .putInt(1000).putInt(durationMs).array()
        val moov = java.nio.ByteBuffer.allocate(8 + mvhd.size).putInt(8 + mvhd.size).put("moov".toByteArray()).put(mvhd).array()
        val ftyp = java.nio.ByteBuffer.allocate(20).putInt(20).put("ftypisom".toByteArray()).putInt(0x200).put("isom".toByteArray()).array()
        // The boxes take 136 bytes (ftyp 20, moov 8 + 108), and padding appends that many zero
        // bytes after them.
        return File(dir, name).apply { writeBytes(ftyp + moov + ByteArray(padding)) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The host's media codecs for ExoPlayer: pass-through H.264 and AAC decoders, listed in MediaCodecList. */
    fun codecs() {
        for ((mime, name) in listOf("video/avc" to "host.avc", "audio/mp4a-latm" to "host.aac")) {
            org.robolectric.shadows.ShadowMediaCodec.addDecoder(name, org.robolectric.shadows.ShadowMediaCodec.CodecConfig(100_000, 100_000) { i, o -> o.put(i) })
            val caps = org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(android.media.MediaFormat().apply { setString(android.media.MediaFormat.KEY_MIME, mime) })
            // Only the H.264 entry lists a color format and High profile at level 6.2, which
            // ExoPlayer checks a stream's profile and level against.
            if (mime == "video/avc") caps.setColorFormats(intArrayOf(android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                .setProfileLevels(arrayOf(android.media.MediaCodecInfo.CodecProfileLevel().apply {
                    profile = android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                    level = android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel62
                }))
            org.robolectric.shadows.ShadowMediaCodecList.addCodec(
                org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(caps.build()).build())
        }
        // MediaCodecUtil caches decoders per format, so clearing it lets these show up even if a
        // lookup ran earlier.
        com.google.android.exoplayer2.mediacodec.MediaCodecUtil.clearDecoderInfoCache()
    }

    /** Idles the main looper until cond holds while background work runs; fails after ms. */
    fun until(ms: Long = 5000, what: String = "", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            // Idling before each check runs whatever background threads posted to the main looper;
            // a miss after ms throws IllegalStateException.
            idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out $what" }
            Thread.sleep(10)
        }
    }

    /** The exceptions that reach the default uncaught-exception handler (a crash on the device) while block runs. */
    fun crashes(block: () -> Unit): List<Throwable> {
        val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // The handler may run on any thread that fails, hence the thread-safe list; exceptions
        // that block throws itself propagate instead of being collected.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try { block() } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
        return crashes
    }

    /** Approves the activity's last MediaStore write or delete request as the system does (a delete removes the uris), then answers RESULT_OK. */
    fun approve(activity: android.app.Activity) {
        val request = shadowOf(activity).lastIntentSenderRequest
        // The request must come from a PendingIntent, as a MediaStore write or delete request
        // does; its clip data holds the uris.
        val intent = shadowOf((request.intentSender as org.robolectric.fakes.RoboIntentSender).pendingIntent).savedIntent
        val uris = intent.clipData!!.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
        if (intent.action == "create_delete_request") uris.forEach { activity.contentResolver.delete(it, null, null) }
        shadowOf(activity).callOnActivityResult(request.requestCode, android.app.Activity.RESULT_OK, android.content.Intent())
    }
}
