/*
 * Robolectric tests play a real clip through PlayerActivity and follow where each play is
 * recorded. A local play lands in DatabaseHelper's recent table, which MainActivity's recent row
 * and RecentActivity display, while the source extra can send a play to RecentPlayerProvider or
 * nowhere. Playback waits go through the class's own until, while list and dialog steps still use
 * TestHost.idle and TestHost.until.
 */
package com.player.bear

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.player.bear.adapter.OfflineAdapter
import com.player.bear.adapter.RecentAdapter
import com.player.bear.database.DatabaseHelper
import com.player.bear.models.RecentOff
import com.player.bear.recent_movie_provider.RecentPlayerProvider
import com.player.bear.ui.MainActivity
import com.player.bear.ui.RecentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.PreferenceStore
import java.io.File
import java.time.Duration

/** The player, the recent plays it saves, MainActivity's recent row and URL dialog, and RecentActivity. */
@RunWith(RobolectricTestRunner::class)
class PlayerAndRecentTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** Copies of a 4 s H.264 clip in Movies/, then MainActivity as the app starts it, with the host's codecs. */
    private fun start(vararg names: String): MainActivity {
        // The clip path is relative to the test's working directory; copyTo refuses an existing
        // target, so names must differ.
        names.forEach { File("src/test/media/clip.mp4").copyTo(File(folder.root, "Movies/$it")) }
        TestHost.start(folder.root)
        TestHost.codecs()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Advances the looper clock, which ExoPlayer's playback thread runs on, until cond holds. */
    private fun until(cond: () -> Boolean) {
        // 200 rounds of 50 ms give ten seconds of looper time, and the 5 ms sleeps give other
        // threads at least one second of real time before the test fails.
        repeat(200) {
            if (cond()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        fail("timed out")
    }

    /**
     * The pager's first child is taken as the Video tab page.
     */
    private fun videoList(main: MainActivity): RecyclerView =
        main.findViewById<ViewPager>(ResourceIds.ViewIds.viewPager)!!.getChildAt(0).findViewById(ResourceIds.ViewIds.recyclerVideos)!!

    private fun player(activity: PlayerActivity) = activity.findViewById<StyledPlayerView>(R.id.playerView)!!.player!!

    /**
     * Each call opens a fresh DatabaseHelper and closes it, so it sees whatever the player wrote
     * in the meantime.
     */
    private fun recents() = DatabaseHelper(TestHost.app).use { it.getRecents() }

    /** Plays the intent until the position passes ms, then leaves the player and waits for the save. */
    private fun play(intent: Intent, ms: Long = 1500) {
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val player = player(controller.get())
        until { player.playbackState == Player.STATE_READY && player.currentPosition >= ms }
        controller.pause().stop().destroy()
        // Only local plays are awaited in recents, since other sources are not saved there.
        if (intent.getStringExtra("source") == "local") until { recents().any { it.getProgress() >= ms } }
        TestHost.idle()
    }

    /**
     * Pairs a row's title with its progress bar's progress and max, as Longs to compare with
     * recent entries.
     */
    private fun row(list: RecyclerView, i: Int) = list.getChildAt(i).let {
        it.findViewById<TextView>(ResourceIds.ViewIds.titleText)!!.text.toString() to
            it.findViewById<ProgressBar>(ResourceIds.ViewIds.progress)!!.let { bar -> bar.progress.toLong() to bar.max.toLong() }
    }

    /**
     * Every built entry claims a 4000 ms duration and uses its own file as thumbnail; played is
     * the date that orders the list, higher first.
     */
    private fun recent(file: File, id: String, progress: Long, played: Long) = RecentOff().apply {
        setVideoPath(file.path); setTitle(file.name); setVideoId(id); setProgress(progress); setDuration(4000); setThumbnailPath(file.path)
        setDateModified(played)
    }

    @Test
    fun playsFromTheLibrarySavesTheRecentEntryAndResumesFromIt() {
        val main = start("beach.mp4")
        until { videoList(main).childCount == 1 }
        videoList(main).getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val path = File(folder.root, "Movies/beach.mp4").path
        assertEquals(listOf(path, "beach.mp4", "local"), listOf("path", "name", "source").map { intent.getStringExtra(it) })

        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        assertEquals("beach.mp4", controller.get().findViewById<TextView>(R.id.titleText)!!.text.toString())
        val player = player(controller.get())
        until { player.playbackState == Player.STATE_READY && player.currentPosition >= 1500 }
        // The clip's video track must be selected, not only its audio.
        assertTrue(player.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO))
        controller.pause().stop().destroy()
        until { recents().isNotEmpty() }

        val entry = recents().single()
        assertEquals(listOf(path, "beach.mp4", intent.getStringExtra("video_id"), path),
            listOf(entry.getVideoPath(), entry.getTitle(), entry.getVideoId(), entry.getThumbnailPath()))
        assertEquals(4000L, entry.getDuration())
        // The saved position is where playback stopped: at least 1500 ms and short of the 4000 ms
        // end.
        assertTrue(entry.getProgress() in 1500L until 4000L)
        val again = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        // A second player on the same intent starts at or after the saved position.
        assertTrue(player(again.get()).currentPosition >= entry.getProgress())
    }

    @Test
    fun recentRowListsThePlayOpensItAndReloadsOnChangeRecent() {
        val main = start("beach.mp4")
        val container = main.findViewById<View>(ResourceIds.ViewIds.emptyRecent)!!
        val row = main.findViewById<RecyclerView>(ResourceIds.ViewIds.recentRecycler)!!
        // The recent row's container stays hidden while nothing has been played.
        assertEquals(View.GONE, container.visibility)
        until { videoList(main).childCount == 1 }
        videoList(main).getChildAt(0).performClick()
        play(shadowOf(main).nextStartedActivity)
        until { row.childCount == 1 }

        val entry = recents().single()
        assertEquals(View.VISIBLE, container.visibility)
        // The row shows the title, and its bar shows the saved progress out of the 4000 ms
        // duration.
        assertEquals("beach.mp4" to (entry.getProgress() to 4000L), row(row, 0))
        row.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        // Tapping the recent row replays it with the stored path, title and id as a local source.
        assertEquals(listOf(entry.getVideoPath(), entry.getTitle(), entry.getVideoId(), "local"),
            listOf("path", "name", "video_id", "source").map { intent.getStringExtra(it) })

        DatabaseHelper(TestHost.app).use { it.clearRecents() }
        // Emptying the table and broadcasting change_recent empties the row and hides its
        // container again.
        main.sendBroadcast(Intent("change_recent"))
        TestHost.idle()
        assertEquals(0, row.adapter!!.itemCount)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun recycledRecentRowsDropTheThumbnailTheyShowedBefore() {
        // The first item gets a real 8 by 8 PNG, while the second points at a file that does not
        // exist.
        val thumb = File(folder.root, "thumb.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val items = arrayListOf(recent(thumb, "1", 0, 1L), recent(File(folder.root, "gone.png"), "2", 0, 2L))
        val parent = RecyclerView(TestHost.app).apply { layoutManager = LinearLayoutManager(TestHost.app) }
        @Suppress("UNCHECKED_CAST")
        for (adapter in listOf(RecentAdapter(items), OfflineAdapter(items)).map { it as RecyclerView.Adapter<RecyclerView.ViewHolder> }) {
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))
            // Measuring and laying out at 600 px gives the holder a real size before binding.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0)
            holder.itemView.layout(0, 0, 600, holder.itemView.measuredHeight)
            val image = holder.itemView.findViewById<ImageView>(ResourceIds.ViewIds.thumbImage)!!
            adapter.bindViewHolder(holder, 0)
            TestHost.until { image.drawable != null }
            // Rebinding the same holder to the item without a file must clear the first item's
            // image rather than keep it.
            adapter.bindViewHolder(holder, 1)
            TestHost.idle()
            assertNull(image.drawable)
        }
    }

    @Test
    fun recentActivityPlaysDeletesClearsAndSwitchesLayout() {
        val main = start()
        val beach = File(folder.root, "beach.mp4")
        val trip = File(folder.root, "trip.mp4")
        // Two entries: beach at 1000 ms played first, and trip at 3000 ms played later.
        DatabaseHelper(TestHost.app).use { it.saveRecent(recent(beach, "7", 1000, 1L)); it.saveRecent(recent(trip, "8", 3000, 2L)) }
        // change_recent makes MainActivity reload, after which recentLabel opens RecentActivity.
        main.sendBroadcast(Intent("change_recent"))
        TestHost.idle()
        main.findViewById<View>(ResourceIds.ViewIds.recentLabel)!!.performClick()
        val controller = Robolectric.buildActivity(RecentActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val recent = controller.get()
        val list = recent.findViewById<RecyclerView>(ResourceIds.ViewIds.recentList)!!
        // The most recently played entry comes first, each bar showing its progress out of 4000.
        assertEquals(listOf("trip.mp4" to (3000L to 4000L), "beach.mp4" to (1000L to 4000L)), (0..1).map { row(list, it) })

        list.getChildAt(1).performClick()
        assertEquals(beach.path, shadowOf(recent).nextStartedActivity.getStringExtra("path"))
        // The row's delete button opens a sheet for that row, whose play option closes it and
        // starts the player for trip.
        list.getChildAt(0).findViewById<View>(ResourceIds.ViewIds.deleteButton)!!.performClick()
        val menu = ShadowDialog.getLatestDialog()
        assertEquals("trip.mp4", menu.findViewById<TextView>(ResourceIds.ViewIds.sheetTitle)!!.text.toString())
        menu.findViewById<View>(ResourceIds.ViewIds.playOption)!!.performClick()
        assertFalse(menu.isShowing)
        val played = shadowOf(recent).nextStartedActivity
        assertEquals(listOf(trip.path, "8", "local"), listOf("path", "video_id", "source").map { played.getStringExtra(it) })

        list.getChildAt(1).performLongClick()
        val longMenu = ShadowDialog.getLatestDialog()
        // A long press builds a new sheet rather than reshowing the earlier one.
        assertTrue(longMenu !== menu && longMenu.isShowing)
        longMenu.findViewById<View>(ResourceIds.ViewIds.deleteOption)!!.performClick()
        TestHost.idle()
        // Deleting beach removes it from the list and the table alike.
        assertEquals(listOf("trip.mp4"), (0 until list.childCount).map { row(list, it).first })
        assertEquals(listOf("8"), recents().map { it.getVideoId() })

        // The layout icon switches to one column and stores true, and a newly built RecentActivity
        // starts in that mode.
        recent.findViewById<View>(ResourceIds.ViewIds.dataSaveIcon)!!.performClick()
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanCount)
        assertTrue(PreferenceStore(TestHost.app).getBoolean("abcxyz_data_save_1"))
        val reopened = Robolectric.buildActivity(RecentActivity::class.java).setup().get()
        assertEquals(1, (reopened.findViewById<RecyclerView>(ResourceIds.ViewIds.recentList)!!.layoutManager as GridLayoutManager).spanCount)

        // Clear empties the adapter and the table and shows the empty view.
        recent.findViewById<View>(ResourceIds.ViewIds.clearButton)!!.performClick()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, recent.findViewById<View>(ResourceIds.ViewIds.emptyView)!!.visibility)
        assertTrue(recents().isEmpty())
    }

    @Test
    fun urlDialogChecksTheFieldAndOpensAStream() {
        (TestHost.app.getSystemService(ClipboardManager::class.java)).setPrimaryClip(ClipData.newPlainText("", "rtsp://cam.local/live"))
        val main = start()
        main.findViewById<View>(ResourceIds.ViewIds.drawerFocus)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<TextView>(ResourceIds.ViewIds.urlInput)!!
        val open = dialog.findViewById<View>(ResourceIds.ViewIds.urlOpen)!!
        // The URL placed on the clipboard before the activity started is prefilled into the field.
        assertEquals("rtsp://cam.local/live", input.text.toString())
        dialog.findViewById<View>(ResourceIds.ViewIds.urlClear)!!.performClick()
        assertEquals("", input.text.toString())
        // An empty field and then an ftp URL are each refused with a toast while the dialog stays
        // open.
        open.performClick()
        assertEquals("Please enter URL", ShadowToast.getTextOfLatestToast())
        input.text = "ftp://host/movie.mp4"
        open.performClick()
        assertEquals("URL invalid", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        input.text = "https://host/videos/movie.mp4"
        open.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // An accepted https URL opens a stream play named after its last path segment without the
        // extension.
        assertEquals(listOf("https://host/videos/movie.mp4", "movie", "stream"), listOf("path", "name", "source").map { intent.getStringExtra(it) })
        assertFalse(dialog.isShowing)
    }

    /** stream saves nothing, a partner source goes to RecentPlayerProvider; what can't be played is toasted. */
    @Test
    fun sourceDecidesWhereThePlayIsSavedAndFailuresAreToasted() {
        start("clip.mp4")
        val clip = File(folder.root, "Movies/clip.mp4").path
        fun intent(path: String, source: String) = Intent(TestHost.app, PlayerActivity::class.java)
            .putExtra("path", path).putExtra("name", "Film").putExtra("video_id", "m42").putExtra("source", source)
        // A stream play saves nothing, so play does not wait for a save.
        play(intent(clip, "stream"), 500)
        // new_nova_content routes the play to RecentPlayerProvider instead of the local table.
        play(intent(clip, "new_nova_content"), 1000)
        // Exactly one provider row also shows that the stream play added none.
        until { TestHost.app.contentResolver.query(RecentPlayerProvider.contentUri, null, null, null, null)!!.use { it.count } == 1 }
        TestHost.app.contentResolver.query(RecentPlayerProvider.contentUri, null, null, null, null)!!.use { c ->
            c.moveToFirst()
            // countDuration holds the clip's 4000 ms length, and currentDuration holds at least
            // the 1000 ms played.
            assertEquals(listOf("m42", "Film", "4000"), listOf("movieID", "name", "countDuration").map { c.getString(c.getColumnIndexOrThrow(it)) })
            assertTrue(c.getLong(c.getColumnIndexOrThrow("currentDuration")) >= 1000)
        }
        // Neither play reached the local recent table.
        assertTrue(recents().isEmpty())

        // A file holding text and an rtsp stream both end in the same toast.
        for (path in listOf(File(folder.root, "broken.mp4").apply { writeText("no video") }.path, "rtsp://cam.local/live")) {
            // Resetting first keeps an earlier toast from ending the wait early.
            ShadowToast.reset()
            Robolectric.buildActivity(PlayerActivity::class.java, intent(path, "stream")).setup()
            until { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast())
        }
    }
}
