package subtitle.model

/**
 * Every field starts non-null. Only source has a non-empty default, and season and episode
 * default to -1.
 */
class PlayerConfig {
    var source: String = "local"
    var title: String = ""
    var imdbId: String = ""
    /** 0 searches a movie, 1 an episode. */
    var mediaType: Int = 0
    var season: Int = -1
    var episode: Int = -1
    var languageCode: String = ""
    var password: String = ""
    var languageName: String = ""
    var subLanguageId: String = ""
}
