/*
 * title checks mediaInfo first, then folderInfo, and is null when neither is set; type is never
 * read here.
 */
package subtitle.model

/**
 * One search row: a video (type starting with "video", with mediaInfo) or a folder (with
 * folderInfo).
 */
class MediaItem {
    var type: String = ""
    var mediaInfo: MediaInfo? = null
    var folderInfo: FolderInfo? = null

    /** The video's file name (so a rename shows) or the folder's name. */
    val title: String? get() = mediaInfo?.fileName ?: folderInfo?.name
}
