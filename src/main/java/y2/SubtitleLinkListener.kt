package y2

interface SubtitleLinkListener {
    fun onLinkFound(link: String)

    fun onFailed()
}
