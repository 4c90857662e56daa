// A local replacement of the subtitle services the app names: the OpenSubtitles REST search, the OpenSubtitles.com
// API (subtitles, download, login, logout), the SubSource API (searchMovie, getMovie, getSub, downloadSub), SubScene
// pages with a downloadButton link, and raw files (the config JSON). It answers from the .srt files of a catalogue
// folder, each named Title_Words.tt<IMDb id>[.S01E02].<language code>.srt, serves the files themselves (zipped where
// the service zips) and the folder's other files raw; uploads are kept and served back. attach() points
// ServiceProvider's services at it and, while it runs, every http(s) URL connection of the process too.
package subtitleservice

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.player.bear.network.BearApiService
import com.player.bear.network.ServiceProvider
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLStreamHandler
import java.net.URLStreamHandlerFactory
import java.util.Locale
import java.util.Properties
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class SubtitleService(private val catalogue: File) {
    class Request(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: String)

    class Entry(val id: Int, val file: File) {
        private val parts = file.name.removeSuffix(".srt").split('.')
        private val episodeOf = Regex("S(\\d+)E(\\d+)").find(if (parts.size == 4) parts[2] else "")?.groupValues
        val title = parts[0].replace('_', ' ')
        val imdb = parts[1]
        val season = episodeOf?.get(1)?.toInt() ?: 0
        val episode = episodeOf?.get(2)?.toInt() ?: 0
        val locale: Locale = Locale.forLanguageTag(parts.last())
        val language: String = locale.getDisplayLanguage(Locale.ENGLISH)
        val linkName = title.lowercase().replace(' ', '-')
        val release = if (season > 0) String.format(Locale.US, "%s S%02dE%02d", title, season, episode) else title
    }

    private val entries = catalogue.listFiles()!!.filter { it.name.endsWith(".srt") }.sortedBy { it.name }
        .mapIndexed { i, file -> Entry(i + 1, file) }
    private val users = Properties().apply { File(catalogue, "users.properties").reader().use { load(it) } }
    private val logins = ConcurrentHashMap<String, Int>()
    private val downloadTokens = ConcurrentHashMap<String, Entry>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    val requests = CopyOnWriteArrayList<Request>()
    private val server = HttpServer.create(InetSocketAddress(HOST, 0), 0).apply {
        createContext("/") { handle(it) }
        start()
    }
    val port = server.address.port
    val url = "http://$HOST:$port"

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val query = exchange.requestURI.rawQuery?.split('&')?.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        } ?: emptyMap()
        val request = Request(exchange.requestMethod, exchange.requestURI.path, query,
            exchange.requestHeaders.mapValues { it.value.first() }, String(body))
        requests.add(request)
        val (status, type, bytes) = try {
            answer(request, body, exchange.requestHeaders.getFirst("Content-Type") ?: "")
        } catch (e: Exception) {
            json(mapOf("message" to e.toString()), 400)
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(r: Request, body: ByteArray, type: String): Triple<Int, String, ByteArray> {
        val p = r.path.trim('/').split('/')
        val form = if (type.startsWith("application/json")) Gson().fromJson(r.body, JsonObject::class.java) else JsonObject()
        fun field(name: String) = form[name]?.takeIf { !it.isJsonNull }?.asString
        val token = r.headers["Authorization"]?.removePrefix("Bearer ")
        return when {
            r.method == "GET" && p[0] == "search" -> {
                val keys = p.drop(1).associate { it.substringBefore('-') to it.substringAfter('-') }
                val languages = keys["sublanguageid"]?.split(',')
                // Each result carries only the file name, size, encoding and zip link. The
                // OpenSubtitles REST search returns many more fields for each subtitle, among them
                // the language id and a gzip download link.
                json(find(keys["query"], keys["imdbid"], keys["season"], keys["episode"])
                    .filter { languages == null || it.locale.isO3Language in languages }
                    .map { mapOf("SubFileName" to it.file.name, "SubSize" to "${it.file.length()}", "SubEncoding" to "UTF-8",
                        "ZipDownloadLink" to "$url/download/${it.id}.zip") })
            }
            // The Api-Key header is not checked here or in the other /api/v1 calls, though
            // OpenSubtitles.com requires it on every request. All results also come in a single
            // answer, without the page fields of the real reply.
            r.path == "/api/v1/subtitles" -> {
                val q = r.query
                val languages = q["languages"]?.split(',')
                val found = find(q["query"], q["imdb_id"], q["season_number"], q["episode_number"]).filter {
                    (languages == null || it.locale.language in languages) && (q["type"] == null || (q["type"] == "episode") == (it.season > 0))
                }
                json(mapOf("total_count" to found.size, "data" to found.map {
                    mapOf("id" to "${it.id}", "type" to "subtitle", "attributes" to mapOf("language" to it.locale.language,
                        "release" to it.release, "files" to listOf(mapOf("file_id" to it.id, "file_name" to it.file.name))))
                }))
            }
            r.path == "/api/v1/login" -> {
                val user = field("username") ?: ""
                if (users.getProperty(user)?.equals(field("password")) == true) {
                    val issued = UUID.randomUUID().toString()
                    logins[issued] = DOWNLOADS
                    json(mapOf("token" to issued, "user" to mapOf("username" to user, "allowed_downloads" to DOWNLOADS)))
                } else json(mapOf("message" to "Invalid username/password"), 401)
            }
            // Logout is accepted with any HTTP method here, while OpenSubtitles.com takes it as a
            // DELETE request.
            r.path == "/api/v1/logout" -> if (token != null && logins.remove(token) != null) {
                json(mapOf("message" to "token successfully destroyed"))
            } else json(mapOf("message" to "invalid token"), 401)
            r.path == "/api/v1/download" -> entries.find { "${it.id}" == field("file_id") }?.let { e ->
                val left = token?.let { logins[it] } ?: 0
                if (left <= 0) json(mapOf("message" to "Download limit reached", "remaining" to 0), 406) else {
                    logins[token!!] = left - 1
                    json(mapOf("link" to "$url/file/${e.id}/${e.file.name}", "file_name" to e.file.name, "remaining" to left - 1))
                }
            }
            r.path == "/api/searchMovie" -> {
                val q = field("query") ?: ""
                val found = (if (q.matches(Regex("tt\\d+"))) find(null, q, null, null) else find(q, null, null, null))
                json(mapOf("success" to true, "found" to found.distinctBy { it.linkName }.map {
                    mapOf("title" to it.title, "linkName" to it.linkName, "imdb" to it.imdb, "type" to if (it.season > 0) "TVSeries" else "Movie")
                }))
            }
            r.path == "/api/getMovie" -> {
                val languages = Gson().fromJson(field("langs") ?: "[]", Array<String>::class.java)
                val subs = entries.filter { it.linkName == field("movieName") && field("season").let { s -> s == null || s == "season-${it.season}" } }
                if (subs.isEmpty()) null else json(mapOf("success" to true, "subs" to subs
                    .filter { e -> languages.isEmpty() || languages.any { it.equals(e.language, true) } }
                    .map { mapOf("subId" to it.id, "lang" to it.language, "releaseName" to it.release, "linkName" to it.linkName) }))
            }
            r.path == "/api/getSub" -> entries.find {
                "${it.id}" == field("id") && it.linkName == field("movie") && it.language.equals(field("lang"), true)
            }?.let { e ->
                val issued = UUID.randomUUID().toString()
                downloadTokens[issued] = e
                json(mapOf("sub" to mapOf("downloadToken" to issued, "fileName" to e.file.name)))
            }
            p[0] == "api" && p.getOrNull(1) == "downloadSub" -> downloadTokens[p.getOrNull(2)]?.let { zip(it) }
            r.method == "GET" && p[0] == "download" -> entries.find { "${it.id}.zip" == p.getOrNull(1) }?.let { zip(it) }
            r.method == "GET" && p[0] == "file" -> entries.find { "${it.id}" == p.getOrNull(1) }?.let {
                Triple(200, "application/x-subrip", it.file.readBytes())
            }
            p[0] == "subtitles" -> {
                val titled = entries.filter { it.linkName == p.getOrNull(1) }
                val e = titled.find { it.language.equals(p.getOrNull(2), true) }
                val href = if (e == null) "" else "/subtitles/${p[1]}/${p[2]}/download"
                when {
                    titled.isEmpty() -> null
                    p.getOrNull(3) == "download" -> e?.let { zip(it) }
                    else -> Triple(200, "text/html", ("<html><body><h1>${titled[0].title}</h1>" +
                            "<a id=\"downloadButton\" href=\"$href\">Download ${p.getOrNull(2)}</a></body></html>").toByteArray())
                }
            }
            r.method == "PUT" -> {
                uploads[r.path] = body
                json(mapOf("path" to r.path, "size" to body.size), 201)
            }
            r.path == "/file/upload" -> {
                val parts = String(body, Charsets.ISO_8859_1).split("--" + type.substringAfter("boundary=")).drop(1).dropLast(1)
                    .associate { part ->
                        val (head, content) = part.split("\r\n\r\n", limit = 2)
                        Regex("; name=\"([^\"]*)\"").find(head)!!.groupValues[1] to content.removeSuffix("\r\n")
                    }
                val path = "/uploads/" + parts["filename"]
                uploads[path] = parts["file"]!!.toByteArray(Charsets.ISO_8859_1)
                json(mapOf("path" to path, "size" to uploads[path]!!.size), 201)
            }
            r.method == "GET" -> (uploads[r.path] ?: File(catalogue, r.path).takeIf { it.isFile }?.readBytes())?.let {
                Triple(200, if (r.path.endsWith(".json")) "application/json" else "text/plain; charset=utf-8", it)
            }
            else -> null
        } ?: json(mapOf("message" to "not found"), 404)
    }

    /** Title words (letters and digits, any case), IMDb id with or without "tt", season and episode; null matches any. */
    private fun find(title: String?, imdb: String?, season: String?, episode: String?) = entries.filter {
        (title == null || norm(title).let { q -> q.isNotEmpty() && norm(it.title).contains(q) }) &&
                (imdb == null || imdb.removePrefix("tt") == it.imdb.removePrefix("tt")) &&
                (season == null || season.toIntOrNull() == it.season) && (episode == null || episode.toIntOrNull() == it.episode)
    }

    private fun norm(text: String) = text.lowercase().filter { it.isLetterOrDigit() }

    private fun json(value: Any, status: Int = 200) = Triple(status, "application/json", Gson().toJson(value).toByteArray())

    private fun zip(entry: Entry) = Triple(200, "application/zip", ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry(entry.file.name)); it.write(entry.file.readBytes()); it.closeEntry() }
    }.toByteArray())

    /** A Retrofit service whose every request, whatever its URL, goes to this replacement. */
    fun service(scalars: Boolean): BearApiService = Retrofit.Builder().baseUrl(url)
        .client(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            chain.request().let { chain.proceed(it.newBuilder().url(it.url.newBuilder().scheme("http").host(HOST).port(port).build()).build()) }
        }).build())
        .addConverterFactory(if (scalars) ScalarsConverterFactory.create() else GsonConverterFactory.create())
        .build().create(BearApiService::class.java)

    /** ServiceProvider's services with a setter, and the process's http(s) URL connections, go here until stop(). */
    fun attach() = apply {
        ServiceProvider.instance.run {
            setOpenSubtitlesScalars(service(true)); setOpenSubtitlesTimeout(service(false)); setOpenSubtitlesCom(service(false))
            setSubsource(service(false)); setGithubService(service(false))
        }
        System.setProperty(PORT, "$port")
        runCatching { URL.setURLStreamHandlerFactory(Redirect) }
    }

    fun stop() {
        System.clearProperty(PORT)
        ServiceProvider.instance.run {
            setOpenSubtitlesScalars(null); setOpenSubtitlesTimeout(null); setOpenSubtitlesCom(null); setSubsource(null); setGithubService(null)
        }
        server.stop(0)
    }

    /** Installed once per process; sends http(s) URL connections to the running replacement, else opens them as usual. */
    private object Redirect : URLStreamHandlerFactory {
        private val defaults = listOf("http", "https").associateWith { URL("$it://localhost/") }

        override fun createURLStreamHandler(protocol: String): URLStreamHandler? = if (protocol !in defaults) null else object : URLStreamHandler() {
            override fun openConnection(u: URL): URLConnection = System.getProperty(PORT)
                ?.let { URL(defaults["http"], "http://$HOST:$it${u.file}").openConnection() }
                ?: URL(defaults[u.protocol], u.toExternalForm()).openConnection()
        }
    }

    companion object {
        const val HOST = "127.0.0.1"
        private const val PORT = "subtitleservice.port"
        private const val DOWNLOADS = 5
    }
}
