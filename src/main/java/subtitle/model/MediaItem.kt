package subtitle.model

/**
 * One search row: a video (type starting with "video", with mediaInfo) or a folder (with
 * folderInfo).
 */
class MediaItem {
    var type: String = ""
    var title: String? = null
    var mediaInfo: MediaInfo? = null
    var folderInfo: FolderInfo? = null
}
