package subtitle.model

/**
 * @Description: 字幕 包含所有源
 */
class SubtitleEntry {
    // SubSource's link name of the movie
    var linkName: String = ""
    /**
     * 获取字幕标题
     * @return String
     */
    // 标题
    var title: String = ""
    // download link or id
    var downloadLink: String = ""
    // 源类型
    var sourceType: Int = -1
    var size: String? = ""
    var encoding: String = ""
    /**
     * 获取字幕语言
     * @return String
     */
    var language: String = ""
    var languageName: String = ""
    // OpenSubtitles file id
    var fileId: Long = 0
    var hearingImpaired: Boolean = false

    override fun toString(): String {
        // A null size appears as the literal text "null".
        val text1 = "$title <font color='gray'>$languageName, $encoding ,$size</font>"
        // Only types 2 and 3 show the bare title. Type 1 and every other value, including the
        // default -1, include the language name, encoding and size.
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
