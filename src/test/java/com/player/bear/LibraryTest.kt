/*
 * Robolectric tests drive the library screens end to end: startLibrary puts three videos and a
 * subtitle on disk and starts MainActivity, and each test taps rows, dialogs and buttons. Results
 * are checked as rows with rowTexts, as files on disk with files, and as saved settings through
 * PreferenceStore. Lists fill and dialogs act asynchronously, so every interaction is followed by
 * TestHost.idle or TestHost.until before asserting.
 */
package com.player.bear

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.player.bear.ResourceIds.ViewIds
import com.player.bear.ui.DetailFolderActivity
import com.player.bear.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.PreferenceStore
import java.io.File

/** The device's media scanner: answers each path it is given, on its own thread. */
@Implements(MediaScannerConnection::class)
class MediaScannerAnswers {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>?, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            // The uri passed back is always null, and a null paths array or callback gets no
            // answer.
            Thread { paths?.forEach { callback?.onScanCompleted(it, null) } }.start()
        }
    }
}

/**
 * Reads only the rows the RecyclerView has laid out, in screen order, so assertions on it assume
 * every row fits on screen.
 */
fun RecyclerView.rowTexts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

/** Types text into the latest rename dialog's field and confirms it. */
fun rename(text: String, field: Int = ViewIds.edtRename) {
    // The cast and the !! fail the test if the newest dialog is not an AlertDialog holding field;
    // idling afterwards lets the toast or write request appear before the caller asserts.
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.findViewById<EditText>(field)!!.setText(text)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    TestHost.idle()
}

/** Three videos in two folders (sizes, dates and lengths in three different orders), a subtitle beside one; MainActivity started. */
fun startLibrary(root: File): MainActivity {
    // Dates run beach_day newest, then mountain, then Concert oldest, while durations of 3000,
    // 5000 and 2000 ms show as 00:03, 00:05 and 00:02, so each sort type gives a different order.
    TestHost.video(File(root, "Movies"), "beach_day.mp4", 3000, 100).setLastModified(1_300_000_000_000)
    TestHost.video(File(root, "Movies"), "Concert.mp4", 5000, 300).setLastModified(1_100_000_000_000)
    TestHost.video(File(root, "Trips"), "mountain.mp4", 2000, 200).setLastModified(1_200_000_000_000)
    File(root, "Movies/beach_day.srt").writeText("1\n00:00:01,000 --> 00:00:02,000\nHi\n")
    TestHost.start(root)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaScannerAnswers::class])
class LibraryTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * A getter, not a stored value, because TemporaryFolder.root throws until the rule has created
     * the folder, which happens after the test instance is constructed.
     */
    private val movies get() = File(folder.root, "Movies")

    /**
     * Waits until exactly count rows are attached; count is named at call sites because it follows
     * the defaulted id.
     */
    private fun Activity.list(id: Int = ViewIds.recyclerVideos, count: Int): RecyclerView =
        findViewById<RecyclerView>(id)!!.also { rv -> TestHost.until { rv.childCount == count } }

    /**
     * Taps the first Folder-tab row, Movies, then builds DetailFolderActivity from the intent
     * MainActivity started, since Robolectric only records started activities.
     */
    private fun Activity.openFolderPage(): DetailFolderActivity {
        findViewById<TabLayout>(ViewIds.tabLayout)!!.getTabAt(1)!!.select()
        list(ViewIds.rv_folders, 2).getChildAt(0).performClick()
        return Robolectric.buildActivity(DetailFolderActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
    }

    /**
     * A long press opens the row's options sheet, then one item of the newest dialog is tapped.
     */
    private fun options(rv: RecyclerView, position: Int, item: Int) {
        rv.getChildAt(position).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(item)!!.performClick()
        TestHost.idle()
    }

    private fun sort(button: View, typeRow: Int, orderRow: Int) {
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(typeRow)!!.performClick()
        dialog.findViewById<View>(orderRow)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
    }

    /**
     * Sorted by character code, so upper-case Concert.mp4 precedes lower-case names, unlike the
     * screens' case-blind name order.
     */
    private fun files() = folder.root.walk().filter { it.extension == "mp4" }.map { it.name }.sorted().toList()

    @Test
    fun videoTabListsTheStoreAndATapOpensThePlayerWithTheVideo() {
        val main = startLibrary(folder.root)
        val rv = main.list(count = 3)
        // With nothing saved the list is in name order with case ignored, so Concert sits between
        // beach_day and mountain.
        assertEquals(listOf("beach_day.mp4", "Concert.mp4", "mountain.mp4"), rv.rowTexts(ViewIds.tv_name))
        assertEquals(listOf("00:03", "00:05", "00:02"), rv.rowTexts(ViewIds.tv_duration))
        assertNotNull(rv.getChildAt(0).findViewById<ImageView>(ViewIds.img_thumbnail).drawable)

        rv.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        val file = File(movies, "beach_day.mp4")
        // The expected video_id is MediaStore's id for the row whose _data is this path.
        val id = main.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf("_id"), "_data=?", arrayOf(file.path), null)!!
            .use { it.moveToFirst(); it.getString(0) }
        // Mapping every extra makes any added or missing key fail too.
        assertEquals(mapOf("path" to file.path, "name" to "beach_day.mp4", "video_id" to id, "size" to file.length().toString(),
            "sub_path" to File(movies, "beach_day.srt").path, "source" to "local"),
            intent.extras!!.keySet().associateWith { intent.getStringExtra(it) })
    }

    @Test
    fun folderTabCountsVideosAndOpensTheFolderPageWithOnlyItsVideos() {
        val main = startLibrary(folder.root)
        main.findViewById<TabLayout>(ViewIds.tabLayout)!!.getTabAt(1)!!.select()
        val folders = main.list(ViewIds.rv_folders, 2)
        assertEquals(listOf("Movies", "Trips"), folders.rowTexts(ViewIds.folderName))
        assertEquals(listOf("2 videos", "1 videos"), folders.rowTexts(ViewIds.videoCount))

        val page = main.openFolderPage()
        // Only the two Movies videos appear, not mountain.mp4 from Trips.
        assertEquals("Movies", page.findViewById<TextView>(ViewIds.folder_title)!!.text.toString())
        assertEquals(listOf("beach_day.mp4", "Concert.mp4"), page.list(count = 2).rowTexts(ViewIds.tv_name))
    }

    @Test
    fun gridOrListTogglesSwitchBothTabsAndTheFolderPageAndAreSaved() {
        val main = startLibrary(folder.root)
        val videos = main.list(count = 3)
        val folders = main.list(ViewIds.rv_folders, 2)
        fun shape(rv: RecyclerView) = (rv.layoutManager as GridLayoutManager).spanCount to (rv.getChildAt(0) as LinearLayout).orientation
        val columns = main.resources.getInteger(R.integer.columnCount)
        // Grid mode: videos use columnCount columns, folders use span_count, and rows are
        // vertical.
        assertEquals(listOf(columns to LinearLayout.VERTICAL, main.resources.getInteger(R.integer.span_count) to LinearLayout.VERTICAL),
            listOf(shape(videos), shape(folders)))

        // One toggle switches both tabs to a single span with horizontal rows and stores true.
        main.findViewById<View>(ViewIds.layoutToggle)!!.performClick()
        TestHost.idle()
        assertEquals(listOf(1 to LinearLayout.HORIZONTAL, 1 to LinearLayout.HORIZONTAL), listOf(shape(videos), shape(folders)))
        assertEquals(true, PreferenceStore(main).getBoolean("abcxyz_data_save_1"))

        // The folder page opens in the saved list mode; its own toggle returns to grid and stores
        // false.
        val page = main.openFolderPage()
        val list = page.list(count = 2)
        assertEquals(1 to LinearLayout.HORIZONTAL, shape(list))
        page.findViewById<View>(ViewIds.column_toggle)!!.performClick()
        TestHost.idle()
        assertEquals(columns to LinearLayout.VERTICAL, shape(list))
        // The default of true makes the check pass only when false was actually stored.
        assertEquals(false, PreferenceStore(main).getBoolean("abcxyz_data_save_1", true))
    }

    @Test
    fun sortDialogsSaveTypeAndOrderAndReorderTheList() {
        val main = startLibrary(folder.root)
        val rv = main.list(count = 3)
        val prefs = PreferenceStore(main)
        val expected = mapOf(
            ViewIds.sortNameRow to listOf("beach_day.mp4", "Concert.mp4", "mountain.mp4"),
            ViewIds.sortNewOldRow to listOf("beach_day.mp4", "mountain.mp4", "Concert.mp4"),
            ViewIds.sortSizeRow to listOf("Concert.mp4", "mountain.mp4", "beach_day.mp4"),
            ViewIds.sortDurationRow to listOf("Concert.mp4", "beach_day.mp4", "mountain.mp4"))
        // The entry index is the saved type number, 0 for name up to 3 for duration. Each type
        // runs with gridRow as the first order and listRow reversed, so size with listRow gives
        // beach_day, mountain, Concert.
        expected.entries.forEachIndexed { type, (row, order) ->
            for ((orderRow, reverse) in listOf(ViewIds.gridRow to false, ViewIds.listRow to true)) {
                sort(main.findViewById(ViewIds.sortButton)!!, row, orderRow)
                assertEquals(if (reverse) order.reversed() else order, rv.rowTexts(ViewIds.tv_name))
                assertEquals(type to reverse, prefs.getInt("abcxyz_data_save_3", -1) to prefs.getBoolean("abcxyz_data_save_4"))
            }
        }

        val page = main.openFolderPage()
        val list = page.list(count = 2)
        // The page shows beach_day before Concert, which both the name order and the saved
        // short-to-long duration order (3000 before 5000 ms) would give.
        assertEquals(listOf("beach_day.mp4", "Concert.mp4"), list.rowTexts(ViewIds.tv_name))
        // The page's own dialog saves to the same keys: size is type 2, and order_1 is the first
        // choice.
        sort(page.findViewById(ViewIds.sort_button)!!, ViewIds.row_sort_by_size, ViewIds.row_sort_order_1)
        assertEquals(listOf("Concert.mp4", "beach_day.mp4"), list.rowTexts(ViewIds.tv_name))
        assertEquals(2 to false, prefs.getInt("abcxyz_data_save_3", -1) to prefs.getBoolean("abcxyz_data_save_4", true))
    }

    @Test
    fun optionsSheetShowsDetailsSharesRenamesAndDeletesOnTheMainScreen() {
        val main = startLibrary(folder.root)
        val rv = main.list(count = 3)
        // Row 1 is Concert.mp4; details give its folder path, its byte length with a B suffix, its
        // duration and its MIME type.
        options(rv, 1, ViewIds.layoutDetail)
        val details = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Concert.mp4", movies.path, "${File(movies, "Concert.mp4").length()} B", "00:05", "video/mp4"),
            listOf(ViewIds.tvDetailName, ViewIds.tvDetailTitle, ViewIds.tvDetailSize, ViewIds.tvDetailTime, ViewIds.tvDetailFormat)
                .map { details.findViewById<TextView>(it)!!.text.toString() })

        rv.getChildAt(1).findViewById<View>(ViewIds.img_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.layoutShare)!!.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.player.bear.fileprovider", stream.authority)
        // The provider URI's path, minus a leading /root, must equal the file's path.
        assertEquals(File(movies, "Concert.mp4").path, stream.path!!.removePrefix("/root"))

        options(rv, 0, ViewIds.layoutRename)
        rename("")
        assertEquals("Please enter change title!", ShadowToast.getTextOfLatestToast())
        options(rv, 0, ViewIds.layoutRename)
        // A slash makes the name invalid, and no write request is made.
        rename("sun/set")
        assertEquals("Name is invalid, please choose a different name", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).lastIntentSenderRequest)
        options(rv, 0, ViewIds.layoutRename)
        // A valid name raises write request 1011; the row changes only after approve.
        rename("sunset.mp4")
        TestHost.until { shadowOf(main).lastIntentSenderRequest?.requestCode == 1011 }
        TestHost.approve(main)
        // The renamed row stays first instead of moving to its name-sorted place.
        TestHost.until { rv.rowTexts(ViewIds.tv_name).first() == "sunset.mp4" }
        assertEquals(listOf("Concert.mp4", "mountain.mp4", "sunset.mp4"), files())

        val broadcasts = ArrayList<String>()
        main.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent.action!!) }
        }, IntentFilter("change_recent"), Context.RECEIVER_EXPORTED)
        options(rv, 2, ViewIds.layoutDelete)
        // The rename left request 1011 behind, so the wait is for a newer request with another
        // code.
        TestHost.until { shadowOf(main).lastIntentSenderRequest.requestCode != 1011 }
        TestHost.approve(main)
        TestHost.until { rv.childCount == 2 }
        assertEquals(listOf("sunset.mp4", "Concert.mp4"), rv.rowTexts(ViewIds.tv_name))
        assertEquals(listOf("Concert.mp4", "sunset.mp4"), files())
        assertEquals(listOf("change_recent"), broadcasts)

        // The list shrinks while the delete request waits; its answer then removes no other row.
        val earlier = shadowOf(main).lastIntentSenderRequest
        // The request is for row 1 of two. Before it is answered, sunset.mp4 is removed directly
        // on disk and change_delete_video reloads the list to one row.
        options(rv, 1, ViewIds.layoutDelete)
        TestHost.until { shadowOf(main).lastIntentSenderRequest !== earlier }
        File(movies, "sunset.mp4").delete()
        main.sendBroadcast(Intent("change_delete_video"))
        TestHost.until { rv.childCount == 1 }
        // crashes returns what was thrown inside the block, so approving the stale request must
        // throw nothing.
        assertEquals(emptyList<Throwable>(), TestHost.crashes { TestHost.approve(main); TestHost.idle() })
        assertEquals(listOf("Concert.mp4"), rv.rowTexts(ViewIds.tv_name))
        assertEquals(emptyList<String>(), files())
    }

    @Test
    fun folderPageRenamesThroughTheWriteRequestAndDeletes() {
        val page = startLibrary(folder.root).openFolderPage()
        val list = page.list(count = 2)
        options(list, 0, ViewIds.layoutRename)
        rename("")
        assertEquals("Please enter change title!", ShadowToast.getTextOfLatestToast())
        options(list, 0, ViewIds.layoutRename)
        // A name without an extension keeps .mp4 on disk while the row shows it as typed.
        rename("evening")
        TestHost.until { shadowOf(page).lastIntentSenderRequest?.requestCode == 1011 }
        TestHost.approve(page)
        TestHost.until { list.rowTexts(ViewIds.tv_name).first() == "evening" }
        assertEquals(listOf("Concert.mp4", "evening.mp4", "mountain.mp4"), files())

        // Deleting row 0, now evening, leaves mountain.mp4 in Trips untouched.
        options(list, 0, ViewIds.layoutDelete)
        TestHost.until { shadowOf(page).lastIntentSenderRequest.requestCode != 1011 }
        TestHost.approve(page)
        TestHost.until { list.childCount == 1 }
        assertEquals(listOf("Concert.mp4"), list.rowTexts(ViewIds.tv_name))
        assertEquals(listOf("Concert.mp4", "mountain.mp4"), files())
    }

    @Test
    fun refreshReloadsTheCurrentTabAndTheFolderPageRescansItsFolder() {
        val main = startLibrary(folder.root)
        val videos = main.list(count = 3)
        val folders = main.list(ViewIds.rv_folders, 2)
        TestHost.video(File(folder.root, "Trips"), "zebra.mp4", 1000)
        main.findViewById<View>(ViewIds.refreshButton)!!.performClick()
        // Refresh reloads the video tab, and name order puts the new zebra.mp4 last.
        TestHost.until { videos.childCount == 4 }
        assertEquals("zebra.mp4", videos.rowTexts(ViewIds.tv_name).last())
        // The folder tab keeps its old counts until it is refreshed while selected.
        assertEquals(listOf("2 videos", "1 videos"), folders.rowTexts(ViewIds.videoCount))

        main.findViewById<TabLayout>(ViewIds.tabLayout)!!.getTabAt(1)!!.select()
        main.findViewById<View>(ViewIds.refreshButton)!!.performClick()
        TestHost.until { folders.rowTexts(ViewIds.videoCount) == listOf("2 videos", "2 videos") }

        val page = main.openFolderPage()
        val list = page.list(count = 2)
        // aardvark.mp4 sorts first by name, so the rescan puts it on top.
        TestHost.video(movies, "aardvark.mp4", 1000)
        page.findViewById<View>(ViewIds.refresh_button)!!.performClick()
        TestHost.until { list.rowTexts(ViewIds.tv_name) == listOf("aardvark.mp4", "beach_day.mp4", "Concert.mp4") }
    }
}
