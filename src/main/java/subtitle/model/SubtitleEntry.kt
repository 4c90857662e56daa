package subtitle.model

/**
 * @Description: 字幕 包含所有源
 */
class SubtitleEntry {
    // downloadUrl
    var url: String = ""
    /**
     * 获取字幕标题
     * @return String
     */
    // 标题
    var title: String = ""
    // 字幕发布信息
    var releaseName: String = ""
    // 源类型
    var sourceType: Int = -1
    var extra: String? = ""
    // 作者
    var author: String = ""
    /**
     * 获取字幕语言
     * @return String
     */
    var language: String = ""
    // 年
    var year: String = ""
    // 下载次数
    var downloadCount: Long = 0
    var hearingImpaired: Boolean = false

    override fun toString(): String {
        // A null extra appears as the literal text "null".
        val text1 = "$title <font color='gray'>$year, $author ,$extra</font>"
        // Only types 2 and 3 show the bare title. Type 1 and every other value, including the
        // default -1, include year, author and extra.
        return when (sourceType) {
            1 -> "[SubScene] $text1"
            3 -> {
                "[SubSource] $title"
            }
            2 -> {
                "[OpenSubtitles OLD] $title"
            }
            else -> "[OpenSubtitles] $text1"
        }
    }
}
