/*
 * Drives the search screen opened from the library and checks filtering, match highlighting,
 * navigation and the per-row action sheet against a library built in a temporary folder. Each test
 * calls open, which starts MainActivity through startLibrary, clicks its search button and builds
 * SearchActivity from the intent that click started. The helpers then work in sequence: search
 * types a query and waits for a row count, rows turns the visible rows into text, and action opens
 * the first row's more menu and taps one item. main is kept so the rename and delete checks can
 * confirm that MainActivity's own video list follows the change.
 */
package com.player.bear

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.player.bear.ResourceIds.ViewIds
import com.player.bear.ui.DetailFolderActivity
import com.player.bear.ui.MainActivity
import com.player.bear.ui.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * TemporaryFolder gives each test a fresh root, so files renamed or deleted in one test do not
     * carry into the next.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Assigned only by open; reading it first throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    private fun open(): SearchActivity {
        main = startLibrary(folder.root)
        main.findViewById<View>(ViewIds.searchButton)!!.performClick()
        // nextStartedActivity is the intent the search button started. setup runs create, start
        // and resume, so the returned screen is live.
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Types text and waits for the rows (the videos load in the background when the screen opens). */
    private fun SearchActivity.search(text: String, rows: Int): RecyclerView {
        // Setting the text again on every attempt re-runs the filter against whatever has loaded
        // by then. The wait ends once childCount equals rows.
        val list = findViewById<RecyclerView>(R.id.rvList)!!
        TestHost.until { findViewById<EditText>(R.id.etSearch)!!.setText(text); TestHost.idle(); list.childCount == rows }
        return list
    }

    /**
     * A row counts as a video when its layout_video part is visible, and then yields its name as
     * shown (a Spanned when highlighted). Otherwise it is a folder row and yields "name, count",
     * for example "Movies, 2 videos".
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }.map { row ->
        if (row.findViewById<View>(ViewIds.layout_video).visibility == View.VISIBLE) row.findViewById<TextView>(ViewIds.tv_name).text
        else row.findViewById<TextView>(ViewIds.tv_folder_name).text.toString() + ", " + row.findViewById<TextView>(ViewIds.tv_video_count).text
    }

    /**
     * Always acts on the first child row: it taps that row's more icon, then the item with the
     * given id in the newest dialog. It then idles so the work the item posts runs before the
     * caller checks anything.
     */
    private fun action(list: RecyclerView, item: Int) {
        list.getChildAt(0).findViewById<View>(ViewIds.img_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(item)!!.performClick()
        TestHost.idle()
    }

    @Test
    fun typingFiltersVideosAndFoldersHighlightsTheMatchAndOpensThem() {
        val search = open()
        // "MO" matches regardless of case, and the folder row comes before the video row.
        val list = search.search("MO", 2)
        assertEquals(listOf("Movies, 2 videos", "mountain.mp4"), list.rows().map { it.toString() })
        // The highlight is a single ForegroundColorSpan over the matched characters, so "MO"
        // against "mountain.mp4" covers offsets 0 to 2 (end exclusive).
        val title = list.getChildAt(1).findViewById<TextView>(ViewIds.tv_name).text as Spanned
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        assertEquals(0 to 2, title.getSpanStart(span) to title.getSpanEnd(span))
        assertEquals(listOf("Concert.mp4"), search.search("con", 1).rows().map { it.toString() })

        // The text is set without waiting because the empty state must show at once: the list
        // hidden and llEmpty visible.
        search.findViewById<EditText>(R.id.etSearch)!!.setText("xyz")
        assertEquals(View.GONE to View.VISIBLE, list.visibility to search.findViewById<View>(R.id.llEmpty)!!.visibility)

        // Row 0 is the folder. Tapping it starts DetailFolderActivity with the folder's absolute
        // path and its name as extras.
        search.search("mo", 2).getChildAt(0).performClick()
        val folderPage = shadowOf(search).nextStartedActivity
        assertEquals(DetailFolderActivity::class.java.name, folderPage.component!!.className)
        assertEquals(File(folder.root, "Movies").path to "Movies", folderPage.getStringExtra("folder_path") to folderPage.getStringExtra("folder_name"))
        // list is the same RecyclerView that search returned, so row 1 here is the video from the
        // "mo" query. A video row opens PlayerActivity with source "local".
        list.getChildAt(1).performClick()
        val player = shadowOf(search).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals(listOf(File(folder.root, "Trips/mountain.mp4").path, "mountain.mp4", "local"),
            listOf("path", "name", "source").map { player.getStringExtra(it) })
    }

    @Test
    fun actionSheetShowsDetailsSharesRenamesAndDeletes() {
        val search = open()
        val list = search.search("mountain", 1)
        val mountain = File(folder.root, "Trips/mountain.mp4")
        action(list, R.id.llDetails)
        val details = ShadowDialog.getLatestDialog()
        assertEquals(listOf("mountain.mp4", mountain.parent, "${mountain.length()} B", "00:02", "video/mp4"),
            listOf(R.id.tvFileName, R.id.tvPath, R.id.tvSize, R.id.tvDate, R.id.tvFormat).map { details.findViewById<TextView>(it)!!.text.toString() })

        action(list, R.id.llShare)
        val chooser = shadowOf(search).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared stream Uri's path has /root in front of the file path. Stripping that prefix
        // must leave exactly the file's absolute path.
        assertEquals(mountain.path, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.removePrefix("/root"))

        action(list, R.id.llRename)
        // An empty name is refused with a toast, which closes the attempt, so the sheet is opened
        // again for the real rename.
        rename("", R.id.edtName)
        assertEquals("Please enter change title!", ShadowToast.getTextOfLatestToast())
        action(list, R.id.llRename)
        rename("peak.mp4", R.id.edtName)
        // The rename must show in the search results and, separately, in MainActivity's video
        // list. On disk the file is moved: the new name exists and the old one is gone.
        TestHost.until { list.rows().map { it.toString() } == listOf("peak.mp4") }
        assertEquals(true to false, File(mountain.parent, "peak.mp4").exists() to mountain.exists())
        val videos = main.findViewById<RecyclerView>(ViewIds.recyclerVideos)!!
        TestHost.until { videos.rowTexts(ViewIds.tv_name) == listOf("beach_day.mp4", "Concert.mp4", "peak.mp4") }

        action(list, R.id.llDelete)
        // Deleting asks for consent through an IntentSender. The wait sees that request, and
        // TestHost.approve answers it before the row and the file disappear.
        TestHost.until { shadowOf(search).lastIntentSenderRequest != null }
        TestHost.approve(search)
        TestHost.until { list.childCount == 0 }
        assertEquals(false, File(mountain.parent, "peak.mp4").exists())
        TestHost.until { videos.rowTexts(ViewIds.tv_name) == listOf("beach_day.mp4", "Concert.mp4") }
        search.findViewById<EditText>(R.id.etSearch)!!.setText("peak")
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.llEmpty)!!.visibility)

        // Clearing earlier starts makes the null check below apply to this tap alone: sharing a
        // folder row starts no activity.
        shadowOf(search).clearNextStartedActivities()
        action(search.search("trips", 1), R.id.llShare)
        assertNull(shadowOf(search).nextStartedActivity)
    }
}
