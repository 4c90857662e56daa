/*
 * Two outcomes: a String link through onLinkFound, or onNotFound carrying no data.
 */
package callback

interface SubSceneCallback {
    fun onLinkFound(link: String)

    fun onNotFound()
}
