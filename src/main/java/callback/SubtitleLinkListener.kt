/*
 * Link-or-failure callback; PlayerActivity downloads the link as a plain, unzipped file.
 */
package callback

interface SubtitleLinkListener {
    fun onLinkFound(link: String)

    fun onFailed()
}
