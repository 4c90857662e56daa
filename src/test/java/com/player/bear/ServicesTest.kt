/*
 * Checks app-wide services rather than screens: the two recent-items ContentProviders with
 * SaveRecentMovieTask, DemoDownloadService fetching from a local HttpServer, and MainActivity's
 * start-up with its stored config, ad manager and connectivity listener. rows reads a provider
 * through the app's ContentResolver, sorted by _id. online sets what ConnectivityManager reports,
 * and it must be called before any code that checks the network runs. Providers must be registered
 * with Robolectric.setupContentProvider before any resolver call can reach them.
 */
package com.player.bear

import android.app.NotificationManager
import android.content.ContentValues
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.player.bear.recent_movie_provider.RecentAnimeProvider
import com.player.bear.recent_movie_provider.RecentPlayerProvider
import com.player.bear.task.SaveRecentMovieTask
import com.player.bear.ui.MainActivity
import com.sun.net.httpserver.HttpServer
import network.NetworkListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import storage.PreferenceStore
import subtitle.model.VideoInfo
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val resolver get() = TestHost.app.contentResolver

    /**
     * Builds one list per row holding the named columns as strings, so an integer column such as
     * anime_episode_current reads back as "4". getColumnIndexOrThrow throws if the cursor lacks a
     * requested column.
     */
    private fun rows(uri: Uri, vararg columns: String) = resolver.query(uri, arrayOf(*columns), null, null, "_id")!!.use { c ->
        List(c.count) { c.moveToPosition(it); columns.map { n -> c.getString(c.getColumnIndexOrThrow(n)) } }
    }

    /** The device's network as ConnectivityManager reports it. */
    private fun online(on: Boolean) {
        // Sets both the legacy NetworkInfo and the NetworkCapabilities of the active network, so
        // code reading either API sees one state. The capabilities are the same for both values of
        // on, so the offline state shows only in NetworkInfo.
        val cm = TestHost.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(if (on) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, on, if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    @Test
    fun partnerProvidersKeepTheirOwnTablesAndSaveRecentMovieTaskUpdatesOneRow() {
        // Each provider is registered under its own authority and keeps a separate table.
        Robolectric.setupContentProvider(RecentPlayerProvider::class.java, "com.player.bear.RecentProvider")
        Robolectric.setupContentProvider(RecentAnimeProvider::class.java, "com.player.bear.anime.RecentProvider")
        val player = RecentPlayerProvider.contentUri
        val anime = RecentAnimeProvider.CONTENT_URI
        // The first insert into the empty table gets id 1, and insert returns the table uri with
        // that id appended.
        assertEquals(Uri.withAppendedPath(player, "1"), resolver.insert(player, ContentValues().apply { put("movieID", "m1"); put("name", "Film") }))
        resolver.insert(anime, ContentValues().apply { put("anime_id", "a1"); put("anime_episode_current", 3) })
        assertEquals(1, resolver.update(player, ContentValues().apply { put("name", "Film 2") }, "movieID=?", arrayOf("m1")))
        assertEquals(1, resolver.update(anime, ContentValues().apply { put("anime_episode_current", 4) }, "anime_id=?", arrayOf("a1")))
        assertEquals(listOf(listOf("m1", "Film 2")), rows(player, "movieID", "name"))
        assertEquals(listOf(listOf("a1", "4")), rows(anime, "anime_id", "anime_episode_current"))
        // Each provider must reject the other's key column in a projection with
        // IllegalArgumentException.
        for ((uri, foreign) in listOf(player to "anime_id", anime to "movieID")) {
            assertTrue(runCatching { rows(uri, foreign) }.exceptionOrNull() is IllegalArgumentException)
        }
        // Deleting the player row leaves the anime row in place. A null selection then deletes
        // every anime row, which here is exactly one.
        assertEquals(1, resolver.delete(player, "movieID=?", arrayOf("m1")))
        assertEquals(listOf(listOf("a1")), rows(anime, "anime_id"))
        assertEquals(1, resolver.delete(anime, null, null))
        // A row's own uri reads, updates and deletes that row alone.
        for ((uri, column) in listOf(player to "name", anime to "anime_name")) {
            // Two rows are inserted so the per-row uri can be shown to touch only the first. The
            // final delete empties the table for the next pass.
            val first = resolver.insert(uri, ContentValues().apply { put(column, "one") })!!
            resolver.insert(uri, ContentValues().apply { put(column, "two") })
            assertEquals(1, resolver.update(first, ContentValues().apply { put(column, "uno") }, null, null))
            assertEquals(listOf(listOf("uno")), rows(first, column))
            assertEquals(1, resolver.delete(first, null, null))
            assertEquals(listOf(listOf("two")), rows(uri, column))
            resolver.delete(uri, null, null)
        }

        val broadcasts = shadowOf(TestHost.app).broadcastIntents
        // The same video is saved three times with growing positions. It must stay a single row:
        // height is stored as currentDuration and lastModified as countDuration. The broadcast is
        // sent only for the source new_nova_content.
        for ((source, position) in listOf("new_nova_content" to 1000, "new_nova_content" to 2000, "another_app" to 3000)) {
            // Cleared on every pass so the check sees only the broadcasts from that save.
            broadcasts.clear()
            val info = VideoInfo().apply { container = "vid-7"; subtitle = "Partner film"; resolution = ""; height = position; lastModified = 90000 }
            SaveRecentMovieTask(source, info, TestHost.app).saveRecent()
            // The wait covers the asynchronous write, and idle then runs any broadcast posted
            // after it.
            TestHost.until { rows(player, "currentDuration") == listOf(listOf("$position")) }
            TestHost.idle()
            assertEquals(listOf(listOf("vid-7", "Partner film", "90000", "1112")), rows(player, "movieID", "name", "countDuration", "default_data"))
            val expected = if (source == "another_app") emptyList() else listOf("novatv.refresh.recent.bear_player_recent_provider com.polygon.videoplayer")
            assertEquals(expected, broadcasts.map { it.action + " " + it.component!!.packageName })
        }
    }

    @Test
    fun downloadServiceFetchesIntoTheCacheAndPostsCompletedOrFailed() {
        online(true)
        // 20000 bytes cycling through 0..250, so a truncated or reordered cache file would not
        // match.
        val body = ByteArray(20000) { (it % 251).toByte() }
        // Port 0 lets the system pick a free port. The actual port is read back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/clip.mp4") { ex -> ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) } }
        // A length of -1 sends the 404 with no body.
        server.createContext("/missing.mp4") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
        server.start()
        try {
            for (name in listOf("clip", "missing")) {
                val uri = Uri.parse("http://127.0.0.1:${server.address.port}/$name.mp4")
                // Both requests are queued as start intents without foreground mode (the final
                // false). The service is then built by hand.
                DownloadService.sendAddDownload(TestHost.app, DemoDownloadService::class.java,
                    DownloadRequest.Builder(name, uri).setData(name.toByteArray()).build(), false)
            }
            val service = Robolectric.buildService(DemoDownloadService::class.java).create()
            // Delivers each recorded start intent with a rising startId. generateSequence stops at
            // the first null, that is, when no started service intent is left.
            generateSequence { shadowOf(TestHost.app).nextStartedService }.forEachIndexed { i, it -> service.withIntent(it).startCommand(0, i + 1) }
            val manager = shadowOf(TestHost.app.getSystemService(NotificationManager::class.java))
            // A finished download is recognised by a notification whose extras hold
            // android.bigText. Each entry pairs the title with that text, and they are gathered
            // into a set so repeated posts count once.
            fun ends() = manager.allNotifications.mapNotNull { n -> n.extras.getCharSequence("android.bigText")?.let { n.extras.getString("android.title") to it.toString() } }.toSet()
            // The download runs over real sockets, so the wait allows up to 40000 ms.
            TestHost.until(40000) { ends().size == 2 }
            assertEquals(setOf("Download completed" to "clip", "Download failed" to "missing"), ends())
            // Only .exo files under downloads are cached content. There must be exactly one,
            // holding the served bytes, so the failed download leaves nothing behind.
            val cached = File(TestHost.app.getExternalFilesDir(null), "downloads").walk().filter { it.name.endsWith(".exo") }.toList()
            assertEquals(listOf(body.toList()), cached.map { it.readBytes().toList() })
        } finally {
            // Placed in finally so a failed assertion does not leave the port bound.
            server.stop(0)
        }
    }

    @Test
    fun startUpStoresRemoteConfigRunsNoPlayServicesAdsAndReportsConnectivity() {
        online(true)
        TestHost.start(folder.root)
        val store = PreferenceStore(TestHost.app)
        // No token exists before MainActivity starts. After setup both token and path are stored,
        // each as an empty string.
        assertNull(store.getString("token"))
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        assertEquals(listOf("", ""), listOf(store.getString("token"), store.getString("path")))

        val app = TestHost.app as BearApplication
        // appOpenAdManager is private and read by reflection. It is still null after start-up.
        assertNull(BearApplication::class.java.getDeclaredField("appOpenAdManager").apply { isAccessible = true }.get(app))
        var completed = 0
        // A fresh AppOpenAdManager must still call the completion callback, exactly once.
        app.AppOpenAdManager().showAdIfAvailable(main) { completed++ }
        assertEquals(1, completed)

        val heard = mutableListOf<String>()
        main.setNetworkListener(object : NetworkListener {
            override fun onConnected() { heard += "connected" }
            override fun onDisconnected() { heard += "disconnected" }
        })
        // Offline first, then online. Each change is announced by the legacy CONNECTIVITY_ACTION
        // broadcast and idled so the receiver runs before the next one.
        for (on in listOf(false, true)) {
            online(on)
            TestHost.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); TestHost.idle()
        }
        assertEquals(listOf("disconnected", "connected"), heard)
        // Once the activity is destroyed, a further change must reach the listener no more, so
        // heard stays as it was.
        screen.pause().stop().destroy()
        online(false)
        TestHost.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); TestHost.idle()
        assertEquals(listOf("disconnected", "connected"), heard)
    }
}
