/*
 * A plain mutable holder whose fields all have defaults, so a row can be built empty and filled
 * field by field; currentDuration is an Int while countDuration is a Long.
 */
package subtitle.model

/**
 * One row of RecentPlayerProvider's table. Episode and season fields are used for type 1 only.
 */
class RecentMovie {
    var movieId: String = ""
    var name: String? = null
    var year: String? = null
    var cover: String = ""
    var thumbnail: Int = 0
    var currentDuration: Int = 0
    var type: Int = 0
    var episodeId: String? = null
    var currentEpisode: Int = 0
    var countEpisode: Long = 0
    var currentSeason: String? = null
    var countSeason: String? = null
    var countDuration: Long = 0
}
