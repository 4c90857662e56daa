/*
 * Holds a subtitle language's label and codes; toString returns the label alone.
 */
package subtitle.model

class LanguageOption {
    // 获取到字幕的语言
    var label: String = ""
    // 获取到字幕的语言缩写
    var languageCode: String = ""
    // 获取到字幕的国家缩写
    var countryCode: String = ""

    override fun toString(): String {
        return label
    }
}
