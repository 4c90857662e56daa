package scratch

import android.view.View
import android.widget.TextView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.player.bear.ResourceIds
import com.player.bear.TestHost
import com.player.bear.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LibraryScratch {
    @get:Rule val folder = TemporaryFolder()

    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) { TestHost.idle(); if (cond()) return; Thread.sleep(20) }
        println("TIMEOUT waiting for $what")
    }

    fun rows(rv: RecyclerView): List<String> = (0 until rv.childCount).map { i ->
        val v = rv.getChildAt(i)
        listOf(ResourceIds.ViewIds.tv_name, ResourceIds.ViewIds.tv_duration, ResourceIds.ViewIds.folderName, ResourceIds.ViewIds.videoCount)
            .mapNotNull { v.findViewById<TextView>(it)?.text?.toString() }.joinToString(" | ") +
            " thumb=" + v.findViewById<ImageView>(ResourceIds.ViewIds.img_thumbnail)?.drawable
    }

    @Test
    fun jobs12() {
        val root = folder.root
        TestHost.video(File(root, "Movies"), "beach_day.mp4", 3000, 100).setLastModified(1_000_000_000_000)
        TestHost.video(File(root, "Movies"), "Concert.mp4", 5000, 300).setLastModified(1_100_000_000_000)
        TestHost.video(File(root, "Trips"), "mountain.mp4", 2000, 200).setLastModified(1_200_000_000_000)
        TestHost.start(root)
        val ac = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = ac.get()
        val pager = a.findViewById<ViewPager>(ResourceIds.ViewIds.viewPager)!!
        lateinit var rv: RecyclerView
        waitFor("videos") { rv = pager.getChildAt(0).findViewById(ResourceIds.ViewIds.recyclerVideos)!!; rv.childCount == 3 }
        println("VIDEO TAB: " + rows(rv).joinToString("\n  "))
        println("pager children " + pager.childCount)
        rv.getChildAt(0).performClick()
        val i = shadowOf(a).nextStartedActivity
        println("STARTED " + i?.component + " " + i?.extras?.keySet()?.associateWith { i.extras!!.get(it) })
        pager.currentItem = 1
        TestHost.idle()
        lateinit var fr: RecyclerView
        waitFor("folders") { fr = (0 until pager.childCount).map { pager.getChildAt(it) }.firstNotNullOf { it.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_folders) }; fr.childCount == 2 }
        println("FOLDER TAB: " + rows(fr).joinToString("\n  "))
        fr.getChildAt(0).performClick()
        val fi = shadowOf(a).nextStartedActivity
        println("STARTED " + fi?.component + " " + fi?.extras?.keySet()?.associateWith { fi.extras!!.get(it) })
        val d = Robolectric.buildActivity(com.player.bear.ui.DetailFolderActivity::class.java, fi).setup().get()
        lateinit var dr: RecyclerView
        waitFor("detail") { dr = d.findViewById(ResourceIds.ViewIds.recyclerVideos)!!; dr.childCount >= 2 }
        println("DETAIL title=" + d.findViewById<TextView>(ResourceIds.ViewIds.folder_title)!!.text + " rows: " + rows(dr).joinToString("\n  "))
    }
}
