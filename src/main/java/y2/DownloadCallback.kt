package y2

interface DownloadCallback {
    /** The download link, or "" when none was found. */
    fun onResult(result: String)
}
