/*
 * Receives the unzipped File; PlayerActivity loads it as a subtitle.
 */
package callback

import java.io.File

interface UnzipFileCallback {
    fun onUnzipped(file: File)
}
