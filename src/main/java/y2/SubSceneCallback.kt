package y2

interface SubSceneCallback {
    fun onLinkFound(link: String)

    fun onNotFound()
}
