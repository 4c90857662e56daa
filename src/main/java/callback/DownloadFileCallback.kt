/*
 * Callback receiving a File; PlayerActivity unzips or parses it on arrival.
 */
package callback

import java.io.File

interface DownloadFileCallback {
    fun onDownloaded(file: File)
}
