/*
 * Plays videos through the app's screens and calls the subtitle tasks directly, checking what each
 * shows, stores and sends. serve starts a SubtitleService over the catalogue directory and writes
 * its service(true) into ServiceProvider's private githubScalars field. stop undoes both after
 * every test. Traffic checks read service.requests, whose entries carry method, path, query,
 * headers and body. waitFor wraps TestHost.until for values produced on other threads, and play
 * builds a one-video library, opens MainActivity and taps the video, so PlayerActivity starts from
 * the app's own intent.
 */
package com.player.bear

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import callback.ConvertCallback
import callback.DownloadCallback
import callback.DownloadFileCallback
import callback.SubSceneCallback
import callback.SubtitleCallback
import callback.SubtitleLinkListener
import callback.SubtitleSearchCallback
import callback.UnzipFileCallback
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.player.bear.network.BearApi
import com.player.bear.network.BearApiService
import com.player.bear.network.ServiceProvider
import com.player.bear.task.ConvertSrtToVTTFile
import com.player.bear.task.DownloadFileTask
import com.player.bear.task.GetConfigTask
import com.player.bear.task.GetDirectSubSceneTask
import com.player.bear.task.GetSubTask
import com.player.bear.task.OpenSubtitleDownloadTask
import com.player.bear.task.SearchSubtitle
import com.player.bear.task.SubSourceDownloadTask
import com.player.bear.task.UnzipFileTask
import com.player.bear.ui.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import subtitle.model.PlayerConfig
import subtitle.model.SubtitleEntry
import subtitleservice.SubtitleService
import java.io.File

/** Subtitles: local files in the saved style, the online search and download, and the tasks, against stubs/subtitleservice. */
@RunWith(RobolectricTestRunner::class)
class SubtitleTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * A relative path, so it resolves against the working directory the tests run in.
     */
    private val catalogue = File("stubs/subtitleservice/catalogue")
    /**
     * Serves both as the local subtitle for play and as the reference text for the downloads.
     */
    private val concertEn = File(catalogue, "Concert.tt9900001.en.srt")
    /**
     * Null until serve runs. paths() dereferences it with !!, so serve must come first.
     */
    private var service: SubtitleService? = null

    @After
    fun stop() {
        service?.stop()
        githubScalars(null)
    }

    /** The replacement, with ServiceProvider's one service without a setter set by reflection. */
    private fun serve() = SubtitleService(catalogue).attach().also { service = it; githubScalars(it.service(true)) }

    /**
     * setAccessible makes the private field writable. The value goes into the single
     * ServiceProvider.instance.
     */
    private fun githubScalars(s: BearApiService?) =
        ServiceProvider::class.java.getDeclaredField("githubScalars").run { isAccessible = true; set(ServiceProvider.instance, s) }

    /**
     * A result counts only when it is non-null and not false, so a Boolean condition can be waited
     * on as well as a value; for example, { failed } returns true once failed is set. The wait
     * allows up to 15000 ms, and got!! holds a value once it ends.
     */
    private fun <T> waitFor(what: String, value: () -> T?): T {
        var got: T? = null
        TestHost.until(15000, "waiting for $what") { got = value()?.takeIf { it != false }; got != null }
        return got!!
    }

    /**
     * Each entry is formatted as "METHOD /path", in recorded order.
     */
    private fun paths() = service!!.requests.map { it.method + " " + it.path }

    /** The app from its start: a folder with the video (and a subtitle beside it), the video tapped in the Video tab. */
    private fun play(video: String, subtitle: File? = null): PlayerActivity {
        // The subtitle, if given, is copied beside the video under the video's base name with
        // .srt, so Concert.mp4 gets Concert.srt. Both files exist before TestHost.start runs.
        val dir = File(folder.root, "Movies")
        TestHost.video(dir, video, 5000)
        subtitle?.copyTo(File(dir, video.substringBeforeLast('.') + ".srt"))
        TestHost.start(folder.root)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerVideos)!!
        waitFor("the video listed") { list.adapter?.itemCount == 1 }
        // measure and layout give the list a size so the holder for position 0 exists and can be
        // clicked.
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun cueText(player: PlayerActivity) = player.findViewById<TextView>(R.id.subtitleText)!!

    @Test
    fun localSubtitleShownInTheSavedStyle() {
        // Writes a style before the player starts. The assertions below map it: _14 = 1 gives
        // yellow text, _17 gives alpha 0.75, _18 = 0.6 gives a frame background alpha of 153 (255
        // × 0.6), _16 = 14 gives 24 sp, _19 = 1 gives bold, and _20 = 30 gives a 30 dp bottom
        // margin.
        PreferenceStore(TestHost.app).run {
            putInt("abcxyz_data_save_14", 1); putFloat("abcxyz_data_save_17", 0.75f); putInt("abcxyz_data_save_15", 4)
            putFloat("abcxyz_data_save_18", 0.6f); putInt("abcxyz_data_save_16", 14); putInt("abcxyz_data_save_19", 1)
            putInt("abcxyz_data_save_20", 30); putBoolean("abcxyz_data_save_21", false)
        }
        val player = play("Concert.mp4", concertEn)
        val text = cueText(player)
        // ifEmpty turns the blank text shown before a cue into null, so the wait goes on until the
        // first cue appears.
        assertEquals("Good evening, and welcome to the hall.", waitFor("the cue at 0:00") { text.text?.toString()?.ifEmpty { null } })
        val frame = player.findViewById<FrameLayout>(R.id.subtitleFrame)!!
        assertEquals(View.VISIBLE, frame.visibility)
        assertEquals(Color.parseColor("#FFFF00"), text.currentTextColor)
        assertEquals(0.75f, text.alpha)
        assertEquals((255 * 0.6f).toInt(), frame.background.alpha)
        // textSize is in pixels, and dividing by scaledDensity gives sp, compared within 0.01.
        assertEquals(24f, text.textSize / player.resources.displayMetrics.scaledDensity, 0.01f)
        assertEquals(Typeface.BOLD, text.typeface.style)
        assertEquals(0f, text.shadowRadius)
        // 30 dp converted to pixels by density and truncated to an Int.
        assertEquals((30 * player.resources.displayMetrics.density).toInt(), (frame.layoutParams as FrameLayout.LayoutParams).bottomMargin)
    }

    @Test
    fun contentUriAssSubtitleShownAtItsTime() {
        val video = TestHost.video(folder.root, "river.mp4", 5000)
        val uri = Uri.parse("content://com.example.files/river.ass")
        // registerInputStream makes the content uri readable through the resolver. The later cue
        // is listed first, and the early cue carries {\i1}/{\i0} override tags and a \N break. The
        // expected text shows the tags dropped and \N turned into a newline.
        shadowOf(TestHost.app.contentResolver).registerInputStream(uri, ("[Script Info]\nTitle: River\n\n[Events]\n" +
                "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n" +
                "Dialogue: 0,0:00:03.00,0:00:05.00,Default,,0,0,0,,Later line\n" +
                "Dialogue: 0,0:00:00.00,0:00:02.50,Default,,0,0,0,,{\\i1}Cold{\\i0}, clear water\\Nflows by\n").byteInputStream())
        // The subtitle reaches the player only through the sub_path extra.
        val intent = Intent(TestHost.app, PlayerActivity::class.java).putExtra("path", video.absolutePath)
            .putExtra("name", "river.mp4").putExtra("sub_path", uri.toString()).putExtra("source", "stream")
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        assertEquals("Cold, clear water\nflows by", waitFor("the ASS cue at 0:00") { cueText(player).text?.toString()?.ifEmpty { null } })
    }

    @Test
    fun captionsFindDownloadAndShowAnOnlineSubtitle() {
        serve()
        val player = play("Concert.mp4")
        player.findViewById<View>(R.id.captionsButton)!!.performClick()
        // The captions button searches both sources. The dialog is accepted only once both rows
        // are listed.
        val dialog = waitFor("both sources listed") {
            (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.listView.adapter.count == 2 }
        }
        val rows = (0 until 2).map { i -> dialog.listView.adapter.getView(i, null, dialog.listView).findViewById<TextView>(R.id.tv_subtitle).text.toString() }
        assertEquals(listOf("[OpenSubtitles OLD] Concert.tt9900001.en.srt", "[SubSource] Concert"), rows)
        // Position 1 is the SubSource row.
        dialog.listView.performItemClick(null, 1, 1)
        waitFor("the success toast") { ShadowToast.getTextOfLatestToast() == "Download subtitle success!" }
        assertEquals("Good evening, and welcome to the hall.", waitFor("the downloaded cue") { cueText(player).text?.toString()?.ifEmpty { null } })
        val paths = paths()
        // The order is: the title search, with Concert.mp4 becoming query-concert, then
        // SubSource's searchMovie, getMovie and getSub. The fifth request is the download, whose
        // id is not fixed here.
        assertEquals(listOf("GET /search/query-concert/sublanguageid-eng", "POST /api/searchMovie", "POST /api/getMovie", "POST /api/getSub"), paths.take(4))
        assertTrue(paths[4], paths[4].startsWith("GET /api/downloadSub/"))
    }

    @Test
    fun captionsSearchWithoutResultSaysSo() {
        serve()
        val player = play("Holiday at home.mp4")
        player.findViewById<View>(R.id.captionsButton)!!.performClick()
        waitFor("the failure toast") { ShadowToast.getTextOfLatestToast() == "No subtitle found" }
        // The title keeps its spaces and is lower-cased. An empty searchMovie answer ends the
        // chain, so no getMovie follows.
        assertEquals(listOf("GET /search/query-holiday at home/sublanguageid-eng", "POST /api/searchMovie"), paths())
    }

    @Test
    fun searchTasksFollowConfigLanguageAndEpisode() {
        serve()
        val app = TestHost.app
        var found: List<SubtitleEntry>? = null
        var failed = false
        // fra finds the French file, while deu finds nothing and must come back through onError.
        val byTitle = PlayerConfig().apply { title = "Concert"; subLanguageId = "fra"; languageName = "French" }
        SearchSubtitle(byTitle, object : SubtitleSearchCallback {
            override fun onSuccess(subtitles: ArrayList<SubtitleEntry>) { found = subtitles }
            override fun onError() {}
        }).start()
        SearchSubtitle(PlayerConfig().apply { title = "Concert"; subLanguageId = "deu" }, object : SubtitleSearchCallback {
            override fun onSuccess(subtitles: ArrayList<SubtitleEntry>) {}
            override fun onError() { failed = true }
        }).start()
        val fr = waitFor("SearchSubtitle onSuccess") { found }.single()
        // The download link points under the local service's url.
        assertEquals(listOf("Concert.tt9900001.fr.srt", 2, "French", "${service!!.url}/download/2.zip"), listOf(fr.title, fr.sourceType, fr.languageName, fr.downloadLink))
        waitFor("SearchSubtitle onError") { failed }

        GetConfigTask(app).requestConfig()
        // GetConfigTask stores is_opensub_new from the fetched config, and the wait needs it to be
        // true.
        waitFor("is_opensub_new stored") { PreferenceStore(app).getBoolean("is_opensub_new") }
        val results = ArrayList<SubtitleEntry>()
        val answers = ArrayList<String>()
        // An episode query with fixed imdb id, episode 2 and English languages; only the season
        // varies.
        fun episode(season: Int) = PlayerConfig().apply { imdbId = "tt9900002"; mediaType = 1; this.season = season; episode = 2; languageCode = "en"; subLanguageId = "eng"; languageName = "English" }
        // Returns "main" when on the main looper, otherwise the thread's name.
        fun thread() = if (Looper.myLooper() == Looper.getMainLooper()) "main" else Thread.currentThread().name
        val callback = object : SubtitleCallback {
            override fun onSubtitlesFound(subtitles: ArrayList<SubtitleEntry>) { results.addAll(subtitles); answers += "found on ${thread()}" }
            override fun onSearchFailed() { answers += "failed on ${thread()}" }
        }
        GetSubTask(app, episode(1), callback).fetchSubtitles()
        waitFor("three sources") { results.size == 3 }
        // Season 1 yields one entry from each of sourceType 0, 2 and 3, and only the sourceType 0
        // entry carries a fileId (4).
        assertEquals(setOf("0 Night Shift S01E02 4", "2 Night_Shift.tt9900002.S01E02.en.srt 0", "3 Night Shift S01E02 0"),
            results.map { "${it.sourceType} ${it.title} ${it.fileId}" }.toSet())
        GetSubTask(app, episode(5), callback).fetchSubtitles()
        waitFor("a season without subtitles to fail") { answers.size == 4 }
        // Every callback runs on the main thread: three successes for season 1, then a single
        // failure for season 5, so a season with no entries reports once rather than once per
        // source.
        assertEquals(List(3) { "found on main" } + "failed on main", answers)
        val requests = service!!.requests
        assertEquals("/main/hb1.json", requests.first { it.method == "GET" && it.path.endsWith(".json") }.path)
        val list = requests.first { it.path == "/api/v1/subtitles" }
        // The /api/v1 call sends season and episode as separate query parameters with type
        // episode. The path-style search puts them in the path, with the id without its tt prefix
        // (tt9900002 becomes imdbid-9900002). getMovie's body names the season as season-1.
        assertEquals(mapOf("imdb_id" to "tt9900002", "season_number" to "1", "episode_number" to "2", "languages" to "en", "page" to "1", "type" to "episode"), list.query)
        assertTrue(requests.any { it.path == "/search/episode-2/imdbid-9900002/season-1/sublanguageid-eng" })
        assertTrue(requests.first { it.path == "/api/getMovie" }.body.contains("\"season\":\"season-1\""))

        // A config that is no JSON leaves the stored flag as it was, and crashes nothing.
        runBlocking { BearApi.instance.putJson("https://raw.example/main/hb1.json", "not json".toRequestBody(), emptyMap()) }
        // The private job is joined by reflection so the fetch has ended before the crashes and
        // the stored flag are checked.
        assertEquals(emptyList<Throwable>(), TestHost.crashes {
            val task = GetConfigTask(app).apply { requestConfig() }
            runBlocking { (GetConfigTask::class.java.getDeclaredField("job").apply { isAccessible = true }.get(task) as Job).join() }
        })
        assertTrue(PreferenceStore(app).getBoolean("is_opensub_new"))
    }

    @Test
    fun downloadTasksResolveAndFetchTheFiles() {
        val service = serve()
        val app = TestHost.app
        // Runs DownloadFileTask to the end under runBlocking and returns the file its callback
        // received. got!! throws if the callback never ran.
        fun fetch(url: String): File {
            var got: File? = null
            runBlocking { DownloadFileTask(app, url, object : DownloadFileCallback { override fun onDownloaded(file: File) { got = file } }).download() }
            return got!!
        }
        val links = ArrayList<String>()
        val listener = object : SubtitleLinkListener {
            // Callbacks may arrive on other threads, so links is only touched under its own lock.
            override fun onLinkFound(link: String) { synchronized(links) { links.add(link) } }
            override fun onFailed() { synchronized(links) { links.add("failed") } }
        }
        val concert = SubtitleEntry().apply { fileId = 1 }
        // The first two attempts carry no usable token: one has nothing stored and one has an
        // empty _11. Together they send one unauthenticated download request, as the header check
        // below shows.
        OpenSubtitleDownloadTask(app, concert, listener).restoreTokenAndRequest()
        PreferenceStore(app).putString("abcxyz_data_save_11", "")
        OpenSubtitleDownloadTask(app, concert, listener).restoreTokenAndRequest()
        waitFor("the anonymous limit toast") { ShadowToast.getTextOfLatestToast()?.startsWith("OpenSubtitles limited numbers of download") }
        // Logs in against the service and stores the returned token in _11. The third attempt then
        // sends it as Bearer.
        val login = runBlocking { BearApi.instance.login("{\"username\":\"bear\",\"password\":\"honeycomb\"}".toRequestBody("application/json".toMediaType()), emptyMap()) }
        val token = JsonParser.parseString(login.body()!!.string()).asJsonObject["token"].asString
        PreferenceStore(app).putString("abcxyz_data_save_11", token)
        OpenSubtitleDownloadTask(app, concert, listener).restoreTokenAndRequest()
        // Takes the first recorded entry. An onFailed call would have added "failed" and broken
        // the equality below.
        val link = waitFor("an OpenSubtitles link") { synchronized(links) { links.firstOrNull() } }
        assertEquals("${service.url}/file/1/Concert.tt9900001.en.srt", link)
        assertEquals(concertEn.readText(), fetch(link).readText())
        val downloadRequests = service.requests.filter { it.path == "/api/v1/download" }
        assertEquals(listOf(null, "Bearer $token"), downloadRequests.map { it.headers["Authorization"] })
        assertEquals(listOf("{\"file_id\":1}", "{\"file_id\":1}"), downloadRequests.map { it.body })

        var subSource: String? = null
        // The movie name comes from linkName, the language from language and the id from
        // downloadLink. The getSub body below shows them lower-cased, with French becoming french.
        SubSourceDownloadTask().searchSubtitles(object : DownloadCallback { override fun onResult(result: String) { subSource = result } },
            SubtitleEntry().apply { linkName = "concert"; language = "French"; downloadLink = "2" })
        val zipLink = waitFor("a SubSource link") { subSource }
        assertTrue(zipLink, zipLink.startsWith("https://api.subsource.net/api/downloadSub/"))
        var unzipped: File? = null
        // Unzips into cacheDir. The file handed to the callback must match the French catalogue
        // entry.
        UnzipFileTask(app, object : UnzipFileCallback { override fun onUnzipped(file: File) { unzipped = file } })
            .callUnzipFile(fetch(zipLink).absolutePath, app.cacheDir.absolutePath)
        assertEquals(File(catalogue, "Concert.tt9900001.fr.srt").readText(), waitFor("the unzipped file") { unzipped }.readText())
        assertEquals("""{"movie":"concert","lang":"french","id":"2"}""", service.requests.single { it.path == "/api/getSub" }.body)

        val scene = ArrayList<String>()
        // Two pages: english yields the page's download path, while german yields nothing and
        // reports onNotFound. The two answers may arrive in either order, hence the set.
        for (page in listOf("english", "german")) GetDirectSubSceneTask("https://subscene.com/subtitles/concert/$page", object : SubSceneCallback {
            override fun onLinkFound(link: String) { synchronized(scene) { scene.add(link) } }
            override fun onNotFound() { synchronized(scene) { scene.add("not found") } }
        }).requestLinkDownload()
        waitFor("both SubScene answers") { synchronized(scene) { scene.size == 2 } }
        assertEquals(setOf("https://subscene.com/subtitles/concert/english/download", "not found"), scene.toSet())

        var vtt: File? = null
        // callback is set before runConvert. The output starts with the WEBVTT header, keeps the
        // cue number, and writes times with a dot, as in 00:00:02.400.
        ConvertSrtToVTTFile(app).apply { callback = object : ConvertCallback { override fun onConverted(file: File) { vtt = file } } }.runConvert(concertEn)
        val cues = waitFor("the VTT file") { vtt }.readText()
        assertTrue(cues, cues.startsWith("WEBVTT\n\n1\n00:00:00.000 --> 00:00:02.400\nGood evening, and welcome to the hall.\n"))
    }

    @Test
    fun bearApiCallsReachTheirPaths() = runBlocking<Unit> {
        val service = serve()
        val api = BearApi.instance
        val json = "application/json".toMediaType()
        // A wrong password gets 401. The good login's Api-Key k1 is checked below under Api-key.
        assertEquals(401, api.login("{\"username\":\"bear\",\"password\":\"wrong\"}".toRequestBody(json), emptyMap()).code())
        val login = api.login("{\"username\":\"bear\",\"password\":\"honeycomb\"}".toRequestBody(json), mapOf("Api-Key" to "k1"))
        val token = JsonParser.parseString(login.body()!!.string()).asJsonObject["token"].asString

        val list = api.listSubtitles(mapOf("query" to "night shift", "languages" to "en", "type" to "episode"), mapOf("Api-Key" to "k1"))
        assertEquals(listOf("Night Shift S01E01", "Night Shift S01E02"),
            list["data"].asJsonArray.map { it.asJsonObject["attributes"].asJsonObject["release"].asString })

        val srt = concertEn.readText()
        // Four text parts plus the file part are sent as multipart, and r[3]'s body must name each
        // of the four text parts.
        val uploaded = api.uploadSubtitles("bear".toRequestBody(), "1700000000".toRequestBody(), "concert.srt".toRequestBody(),
            "abc123".toRequestBody(), MultipartBody.Part.createFormData("file", "concert.srt", srt.toRequestBody()))
        assertEquals("/uploads/concert.srt", uploaded["path"].asString)
        val notes = JsonObject().apply { addProperty("release", "Concert") }
        // putJson writes notes to /main/notes.json and getJson must read back the same object.
        // getText reads the uploaded file at the path uploadSubtitles returned.
        api.putJson("https://raw.example/main/notes.json", notes.toString().toRequestBody(json), mapOf("Authorization" to "token t1"))
        assertEquals(notes, api.getJson("https://raw.example/main/notes.json"))
        assertEquals(srt, api.getText("https://raw.example/uploads/concert.srt"))

        // Logout succeeds once, and the same token then gets 401.
        assertEquals(200, api.logout(mapOf("Authorization" to "Bearer $token")).code())
        assertEquals(401, api.logout(mapOf("Authorization" to "Bearer $token")).code())

        val r = service.requests
        // The full list also shows that the failed login and the second logout reached the
        // service.
        assertEquals(listOf("POST /api/v1/login", "POST /api/v1/login", "GET /api/v1/subtitles", "POST /file/upload", "PUT /main/notes.json",
            "GET /main/notes.json", "GET /uploads/concert.srt", "DELETE /api/v1/logout", "DELETE /api/v1/logout"), paths())
        assertEquals("k1", r[1].headers["Api-key"])
        assertEquals(mapOf("query" to "night shift", "languages" to "en", "type" to "episode"), r[2].query)
        for (part in listOf("partner_code", "request_time", "filename", "hash")) assertTrue(part, r[3].body.contains("name=\"$part\""))
        assertEquals("token t1", r[4].headers["Authorization"])
        // r[7] is the first logout, carrying the token from the successful login.
        assertEquals("Bearer $token", r[7].headers["Authorization"])
    }
}
