/*
 * Plays one video from intent extras with ExoPlayer, draws its own subtitles over it and records
 * progress. initData reads the extras, builds the player, resumes local files and loads any given
 * subtitle. cueParser fills cues, and a 200 ms cueTicker on the main handler shows the matching
 * one. The captions button starts a search whose results fill a dialog; a chosen entry is fetched,
 * unzipped if needed, parsed into cues and announced by a broadcast limited to this app. onStop
 * saves the position, and releaseResources stops the ticker, the search, the receiver and the
 * player.
 */
package com.player.bear

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import callback.DownloadCallback
import callback.DownloadFileCallback
import callback.SubtitleCallback
import callback.SubtitleLinkListener
import callback.SubtitleStreamParser
import callback.UnzipFileCallback
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.player.bear.adapter.SubtitleAdapter
import com.player.bear.base.BaseActivity
import com.player.bear.database.DatabaseHelper
import com.player.bear.models.RecentOff
import com.player.bear.subtitles.SubtitleInfo
import com.player.bear.subtitles.SubtitleTime
import com.player.bear.task.DownloadFileTask
import com.player.bear.task.GetSubTask
import com.player.bear.task.OpenSubtitleDownloadTask
import com.player.bear.task.ParseSubtitlesUri
import com.player.bear.task.SaveRecentMovieTask
import com.player.bear.task.SaveRecentOff
import com.player.bear.task.SubSourceDownloadTask
import com.player.bear.task.SubtitleParser
import com.player.bear.task.UnzipFileTask
import com.player.bear.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.io.FilenameUtils
import storage.PreferenceStore
import subtitle.model.PlayerConfig
import subtitle.model.SubtitleEntry
import subtitle.model.VideoInfo
import java.io.File
import java.io.InputStream
import java.nio.charset.Charset

/**
 * Plays the "path" extra. source "local" resumes from and saves to the recent list, "stream" saves
 * nothing, any other source is a partner whose recent row goes to RecentPlayerProvider.
 */
class PlayerActivity : BaseActivity() {

    private var path: String? = null
    private var name: String? = null
    private var videoId: String? = null
    private var source: String? = null
    /**
     * Set in initData and nulled in releaseResources; cueTicker and saveRecent stop when it is
     * null.
     */
    private var player: ExoPlayer? = null
    private var subtitleFrame: View? = null
    private var subtitleText: TextView? = null
    /**
     * Sorted by start time in cueParser and replaced only on the main thread.
     */
    private var cues: List<SubtitleInfo> = emptyList()
    /**
     * Compared by identity in showCue, so the views change only when a different cue becomes
     * current.
     */
    private var shownCue: SubtitleInfo? = null
    private val handler = Handler(Looper.getMainLooper())
    private val downloadReceiver = SubtitleDownloadReceiver(this)
    private var getSubTask: GetSubTask? = null
    /**
     * The same list object is given to SubtitleAdapter, so appending to it and notifying shows new
     * rows.
     */
    private val subtitles = ArrayList<SubtitleEntry>()
    private var subtitleAdapter: SubtitleAdapter? = null
    private var subtitleDialog: AlertDialog? = null

    /**
     * Runs on the main looper every 200 ms, so a cue appears or hides at most about 200 ms late;
     * the chain ends once player is null.
     */
    private val cueTicker = object : Runnable {
        override fun run() {
            if (player == null) return
            showCue()
            handler.postDelayed(this, 200L)
        }
    }

    /**
     * Reads SRT/VTT cues ("00:01:02,500 --> ...") and ASS Dialogue lines, on the task's IO thread;
     * the sorted cues replace the shown ones on the main thread.
     */
    private val cueParser = object : SubtitleStreamParser {
        override fun parse(inputStream: InputStream, encoding: String) {
            // An unknown or illegal encoding name falls back to UTF-8 instead of throwing.
            val charset = runCatching { Charset.forName(encoding) }.getOrDefault(Charsets.UTF_8)
            val parsed = ArrayList<SubtitleInfo>()
            var cue: SubtitleInfo? = null
            inputStream.bufferedReader(charset).useLines { lines ->
                for (line in lines) {
                    if (line.startsWith("Dialogue:")) {
                        // ASS Dialogue has ten comma-separated fields with the text last, and the
                        // limit keeps commas inside the text. For "Dialogue:
                        // 0,0:00:01.50,0:00:03.00,Default,,0,0,0,,Hi, there" the cue runs from
                        // 1500 to 3000 ms with text "Hi, there".
                        val fields = line.split(",", limit = 10)
                        if (fields.size == 10) parsed.add(SubtitleInfo().apply {
                            startTime = SubtitleTime(toMillis(fields[1]))
                            endTime = SubtitleTime(toMillis(fields[2]))
                            // ASS \N line breaks become <br> for HtmlCompat, and override tags in
                            // braces are dropped.
                            text = fields[9].replace("\\N", "<br>").replace(Regex("\\{[^}]*\\}"), "")
                        })
                    } else if (line.contains("-->")) {
                        // A timing line starts a new cue, and the end time loses any trailing
                        // settings after its first space. "00:01:02,500 --> 00:01:04,000" gives
                        // 62500 to 64000 ms.
                        cue = SubtitleInfo().apply {
                            startTime = SubtitleTime(toMillis(line.substringBefore("-->")))
                            endTime = SubtitleTime(toMillis(line.substringAfter("-->").trim().substringBefore(' ')))
                        }.also { parsed.add(it) }
                    } else if (line.isBlank()) {
                        // A blank line closes the cue, so SRT index lines and headers seen while
                        // no cue is open are ignored.
                        cue = null
                    } else {
                        // Text lines after a timing line join with <br>.
                        cue?.let { it.text = if (it.text.isEmpty()) line else it.text + "<br>" + line }
                    }
                }
            }
            // showCue takes the first cue covering the position, so among overlapping cues the
            // earliest start wins.
            parsed.sortBy { it.startTime.milliseconds }
            runOnUiThread {
                cues = parsed
                shownCue = null
                // Removing before posting keeps a single ticker chain when subtitles are loaded
                // again.
                handler.removeCallbacks(cueTicker)
                handler.post(cueTicker)
            }
        }
    }

    /** "h:mm:ss,mmm", "h:mm:ss.mmm" or ASS "h:mm:ss.cc" in milliseconds. */
    private fun toMillis(time: String): Long {
        // Splitting on ':', ',' and '.' gives hours, minutes, seconds and fraction; the fraction
        // is padded or cut to three digits. "01:02:03,4" is 3723400 ms, and ASS "0:00:05.25" is
        // 5250 ms.
        val parts = time.trim().split(':', ',', '.')
        return ((parts[0].toLong() * 60 + parts[1].toLong()) * 60 + parts[2].toLong()) * 1000 +
                parts[3].padEnd(3, '0').take(3).toLong()
    }

    override fun getLayoutId(): Int = R.layout.activity_player

    override fun initView() {
        subtitleFrame = findViewById(R.id.subtitleFrame)
        subtitleText = findViewById(R.id.subtitleText)
        // Each tap on the captions button starts a fresh subtitle search.
        findViewById<View>(R.id.captionsButton)?.setOnClickListener { searchSubtitles() }
        // Not exported, so broadcasts from other apps never reach it; subtitleReady sends one
        // after each downloaded subtitle.
        ContextCompat.registerReceiver(
            this, downloadReceiver, IntentFilter(ACTION_SUBTITLE_DOWNLOADED), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun initData() {
        path = intent.getStringExtra("path")
        name = intent.getStringExtra("name")
        videoId = intent.getStringExtra("video_id")
        source = intent.getStringExtra("source")
        findViewById<TextView>(R.id.titleText)?.text = name
        // Needs subtitleText and subtitleFrame from initView; if either is missing, the style is
        // skipped.
        applySubtitleStyle()
        val exoPlayer = ExoPlayer.Builder(this).build()
        player = exoPlayer
        findViewById<StyledPlayerView>(R.id.playerView)?.player = exoPlayer
        // A playback error only shows a toast; the activity stays open.
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                showToastFor(this@PlayerActivity, "Can't play this video")
            }
        })
        // Without ExoPlayer's rtsp module an rtsp URL has no media source factory: toasted like a playback error.
        try {
            exoPlayer.setMediaItem(MediaItem.fromUri(path ?: ""))
        } catch (e: IllegalStateException) {
            showToastFor(this, "Can't play this video")
        }
        if (source == "local") {
            // Resumes where the saved recent entry of this path stopped, unless it was played to the end.
            val database = DatabaseHelper(applicationContext)
            database.getRecents().firstOrNull { it.getVideoPath() == path }?.let {
                // Example: progress 30000 of 120000 seeks to 30 s, while 120000 of 120000 starts
                // from the beginning.
                if (it.getProgress() < it.getDuration()) exoPlayer.seekTo(it.getProgress())
            }
            database.close()
        }
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        // A missing or empty sub_path leaves the video without subtitles until one is searched.
        intent.getStringExtra("sub_path")?.takeIf { it.isNotEmpty() }?.let { loadSubtitle(it) }
    }

    override fun onStop() {
        super.onStop()
        // Pausing and saving on every stop records the position whenever the activity leaves the
        // screen.
        player?.pause()
        saveRecent()
    }

    private fun saveRecent() {
        val exoPlayer = player ?: return
        val position = exoPlayer.currentPosition
        // ExoPlayer reports an unknown duration as a negative constant, which is clamped here to
        // 0.
        val duration = exoPlayer.duration.coerceAtLeast(0L)
        if (source == "local") {
            val recent = RecentOff()
            recent.setVideoPath(path)
            recent.setTitle(name)
            recent.setVideoId(videoId)
            recent.setProgress(position)
            recent.setDuration(duration)
            // Glide's video frame decoder loads the thumbnail from the video file itself.
            recent.setThumbnailPath(path)
            SaveRecentOff(recent, applicationContext).saveRecent()
        } else if (source != "stream") {
            // SaveRecentMovieTask reads container as movieID, subtitle as name, height as
            // currentDuration, resolution as cover and lastModified as countDuration.
            val info = VideoInfo()
            info.container = videoId
            info.subtitle = name
            info.resolution = ""
            info.height = position.toInt()
            info.lastModified = duration
            // A null source also takes this branch, since null differs from "stream".
            SaveRecentMovieTask(source ?: "", info, applicationContext).saveRecent()
        }
    }

    private fun loadSubtitle(subPath: String) {
        if (subPath.startsWith("content://")) {
            ParseSubtitlesUri(Uri.parse(subPath), applicationContext).apply { setListener(cueParser) }.parseSub()
        } else {
            SubtitleParser(subPath, "").apply { setCallback(cueParser) }.parseSubtitles()
        }
    }

    private fun showCue() {
        val position = player?.currentPosition ?: return
        // Start is inclusive and end exclusive: a 1000 to 3000 ms cue shows at 1000 and hides at
        // 3000.
        val cue = cues.firstOrNull { position >= it.startTime.milliseconds && position < it.endTime.milliseconds }
        if (cue === shownCue) return
        shownCue = cue
        // HtmlCompat turns the <br> joins from cueParser into line breaks; a null cue clears the
        // text and hides the frame.
        subtitleText?.text = cue?.let { HtmlCompat.fromHtml(it.text, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        subtitleFrame?.visibility = if (cue == null) View.GONE else View.VISIBLE
    }

    /** The values SubtitleSettingActivity saves, with its defaults. */
    private fun applySubtitleStyle() {
        val store = PreferenceStore(applicationContext)
        val text = subtitleText ?: return
        val frame = subtitleFrame ?: return
        val textColors = resources.getStringArray(ResourceIds.ArrayIds.textColors)
        val backgroundColors = resources.getStringArray(ResourceIds.ArrayIds.backgroundColors)
        val sizes = resources.getStringArray(ResourceIds.ArrayIds.subtitleSizes)
        // Each stored Int is an index into the matching string array, with index 0 as the colour
        // default.
        text.setTextColor(Color.parseColor(textColors[store.getInt("abcxyz_data_save_14", 0)]))
        text.alpha = store.getFloat("abcxyz_data_save_17", 1.0f)
        frame.setBackgroundColor(Color.parseColor(backgroundColors[store.getInt("abcxyz_data_save_15", 0)]))
        // Applied after setBackgroundColor, which supplies the drawable whose alpha this sets; the
        // 0.5 default gives 127.
        frame.background.alpha = (255 * store.getFloat("abcxyz_data_save_18", 0.5f)).toInt()
        // The size default is index 18 on a television and 11 elsewhere; an index outside the
        // array or a non-numeric entry keeps the layout's size.
        val sizeIndex = store.getInt("abcxyz_data_save_16", if (Utils.isTelevision(applicationContext)) 18 else 11)
        val size = sizes.getOrNull(sizeIndex)?.toFloatOrNull()
        if (size != null) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        // 0 is normal, 1 bold and any other value italic.
        when (store.getInt("abcxyz_data_save_19", 0)) {
            0 -> text.setTypeface(null, Typeface.NORMAL)
            1 -> text.setTypeface(null, Typeface.BOLD)
            else -> text.setTypeface(null, Typeface.ITALIC)
        }
        if (store.getBoolean("abcxyz_data_save_21", true)) {
            text.setShadowLayer(3.0f, 2.0f, 2.0f, Color.BLACK)
        } else {
            // A zero radius removes the shadow.
            text.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK)
        }
        val margin = Utils.scaleDensity(store.getInt("abcxyz_data_save_20", 1), applicationContext)
        val params = frame.layoutParams as FrameLayout.LayoutParams
        // Only the bottom margin is set; the cast requires the frame's parent to be a FrameLayout.
        params.setMargins(0, 0, 0, margin.toInt())
        frame.layoutParams = params
    }

    /** Results may come in several batches; the dialog opens with the first and grows. */
    private fun searchSubtitles() {
        // A new search discards the old task, its results and its dialog before starting over.
        getSubTask?.cancel()
        subtitles.clear()
        subtitleDialog?.dismiss()
        subtitleDialog = null
        val config = PlayerConfig().apply {
            // getBaseName strips folders and the extension, so "clip.mp4" searches for "clip".
            title = FilenameUtils.getBaseName(name ?: "")
            languageName = "English"
            languageCode = "en"
            subLanguageId = "eng"
        }
        getSubTask = GetSubTask(applicationContext, config, object : SubtitleCallback {
            override fun onSubtitlesFound(found: ArrayList<SubtitleEntry>) {
                runOnUiThread { showSubtitles(found) }
            }

            override fun onSearchFailed() {
                // Failure toasts only if no batch has arrived yet.
                if (subtitles.isEmpty()) showToastFor(this@PlayerActivity, "No subtitle found")
            }
        }).also { it.fetchSubtitles() }
        showToastFor(this, "Searching subtitles...")
    }

    private fun showSubtitles(found: ArrayList<SubtitleEntry>) {
        subtitles.addAll(found)
        // Refreshes the adapter of an already built dialog, which shares the subtitles list.
        subtitleAdapter?.notifyDataSetChanged()
        // The dialog is created once per search, on the first non-empty batch, and never while the
        // activity is finishing.
        if (subtitleDialog == null && subtitles.isNotEmpty() && !isFinishing) {
            val adapter = SubtitleAdapter(subtitles, this)
            subtitleAdapter = adapter
            subtitleDialog = AlertDialog.Builder(this, ResourceIds.StyleIds.dialogTheme)
                .setTitle("Subtitles")
                .setAdapter(adapter) { _, i -> downloadSubtitle(subtitles[i]) }
                .show()
        }
    }

    /** 0 OpenSubtitles (a plain subtitle file), 2 the old API's zip link, 3 SubSource (a zip). */
    private fun downloadSubtitle(entry: SubtitleEntry) {
        // Any other sourceType does nothing.
        when (entry.sourceType) {
            0 -> OpenSubtitleDownloadTask(applicationContext, entry, object : SubtitleLinkListener {
                override fun onLinkFound(link: String) {
                    // OpenSubtitles links are downloaded as plain files and never unzipped.
                    downloadFile(link, false)
                }

                override fun onFailed() {
                    runOnUiThread { showToastFor(this@PlayerActivity, "Download subtitle failed") }
                }
            }).restoreTokenAndRequest()
            2 -> downloadFile(entry.downloadLink, true)
            3 -> SubSourceDownloadTask().searchSubtitles(object : DownloadCallback {
                override fun onResult(result: String) {
                    // An empty result means no link was found and ends in a toast.
                    if (result.isNotEmpty()) downloadFile(result, true)
                    else showToastFor(this@PlayerActivity, "Download subtitle failed")
                }
            }, entry)
        }
    }

    private fun downloadFile(url: String, zipped: Boolean) {
        // Each download gets its own scope on the IO dispatcher, separate from the activity's
        // lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            DownloadFileTask(applicationContext, url, object : DownloadFileCallback {
                override fun onDownloaded(file: File) {
                    if (zipped) {
                        // Zipped downloads are unzipped next to the downloaded file, or into
                        // cacheDir when it has no parent folder.
                        UnzipFileTask(applicationContext, object : UnzipFileCallback {
                            override fun onUnzipped(file: File) {
                                subtitleReady(file)
                            }
                        }).callUnzipFile(file.absolutePath, file.parent ?: cacheDir.absolutePath)
                    } else {
                        subtitleReady(file)
                    }
                }
            }).download()
        }
    }

    private fun subtitleReady(file: File) {
        loadSubtitle(file.absolutePath)
        // setPackage limits delivery of the broadcast to this app.
        sendBroadcast(Intent(ACTION_SUBTITLE_DOWNLOADED).setPackage(packageName))
    }

    override fun releaseResources() {
        // The ticker is stopped and player nulled so no queued tick or later saveRecent touches a
        // released player.
        handler.removeCallbacks(cueTicker)
        getSubTask?.cancel()
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(downloadReceiver)
        player?.release()
        player = null
    }

    class SubtitleDownloadReceiver(@JvmField val playerActivity: PlayerActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Hands its own instance to SubtitleSuccessRunnable on the main thread.
            playerActivity.runOnUiThread(SubtitleSuccessRunnable(this))
        }
    }

    companion object {
        /**
         * Private to this class and used both to register the receiver and to send the broadcast.
         */
        private const val ACTION_SUBTITLE_DOWNLOADED = "com.player.bear.SUBTITLE_DOWNLOADED"

        /** Read by BearApplication: no app open ad is shown while it is set. */
        @JvmField
        var fullScreenAdShowing = false

        @JvmStatic
        fun showToastFor(activity: PlayerActivity, text: String) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
    }
}
