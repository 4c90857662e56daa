/*
 * TestHost.start runs on the temporary folder before MainActivity is created, started and resumed,
 * and TestHost.idle runs before the tabs are read. The test then checks that the application
 * object is a BearApplication and that the tab strip holds exactly two tabs, Video then Folder, in
 * that order.
 */
package com.player.bear

import com.google.android.material.tabs.TabLayout
import com.player.bear.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun startsThroughBearApplicationAndShowsVideoAndFolderTabs() {
        TestHost.start(folder.root)
        assertTrue(TestHost.app is BearApplication)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.idle()
        val tabs = activity.findViewById<TabLayout>(ResourceIds.ViewIds.tabLayout)!!
        assertEquals(listOf("Video", "Folder"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
