package y2

import java.io.File

interface DownloadCallback2 {
    fun onDownloaded(file: File)
}
