/*
 * Holds a media item's metadata and keeps duration, size and episode as strings. The getters parse
 * those strings into numbers, giving zero or an empty string when the field is null or empty.
 */
package subtitle.model

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.player.bear.util.Utils

class MediaInfo {

    var fileName: String? = ""
    var mediaId: String? = ""
    var language: String? = ""
    var duration: String? = ""
    var fileSize: String? = ""
    var folderPath: String? = null
    var selected: Boolean = false
    var index: Int = 0
    var thumbnail: Bitmap? = null
    var episode: String? = null
    var filePath: String? = null
    var poster: Bitmap? = null
    var uri: Uri? = null
    var provider: String? = ""
    var format: String? = ""
    var sizeText: String? = ""
    var description: String? = ""
    var subtitlePath: String? = ""
    var position: Long = 0
    var author: String? = null

    /**
     * 获取到媒体的时间长度
     * @return String
     */
    fun getDurationText(): String {
        if (!TextUtils.isEmpty(duration)) {
            // The duration string is parsed to a Long before formatting, so text that isn't a
            // whole number throws NumberFormatException.
            return Utils.formatDate(duration!!.toLong())!!
        }
        return ""
    }

    /**
     * 获取到媒体的时间长度
     * @return Long
     */
    fun getDurationMillis(): Long {
        // TextUtils.isEmpty rejects both null and empty, so the !! that follows cannot fail, but
        // text such as "1.5" still throws from toLong.
        if (!TextUtils.isEmpty(duration)) {
            return duration!!.toLong()
        }
        return 0
    }

    /**
     * 获取到媒体的文件大小
     * @return Long
     */
    fun getFileSizeBytes(): Long {
        if (!TextUtils.isEmpty(fileSize)) {
            return fileSize!!.toLong()
        }
        return 0
    }

    fun getSizeBytes(): Long {
        if (!TextUtils.isEmpty(sizeText)) {
            return sizeText!!.toLong()
        }
        return 0
    }
    
    fun getEpisodeNumber(): Int {
        if (!TextUtils.isEmpty(episode)) {
            return episode!!.toInt()
        }
        return 0
    }

}
