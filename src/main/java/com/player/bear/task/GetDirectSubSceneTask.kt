/*
 * Downloads a page, finds the element with id downloadButton, turns its relative href into an
 * absolute link and reports the result through callback. The work runs on an IO coroutine, so
 * onLinkFound and onNotFound are called off the main thread. If the page text is null or empty,
 * neither callback fires.
 */
package com.player.bear.task

import android.text.TextUtils
import callback.SubSceneCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.player.bear.network.BearApi
import org.jsoup.Jsoup

class GetDirectSubSceneTask(var urlRequest: String, var callback: SubSceneCallback) {

    private var job: Job? = null

    fun cancel() {
        // Call this only after requestLinkDownload has set job; otherwise the !! throws.
        job!!.cancel()
    }

    fun requestLinkDownload() {
        job = CoroutineScope(Dispatchers.IO).launch {
            var link = ""

            BearApi.instance.getText(urlRequest)?.also {
                if (!TextUtils.isEmpty(it)) {
                    // parse the page and read the download button's link
                    Jsoup.parse(it)?.also {
                        // A page without that element throws at !! and ends the coroutine with no
                        // callback. An empty href leaves link empty, so onNotFound runs. An href
                        // of "/subtitles/x" gets the site prefix added in front.
                        link = it.getElementById("downloadButton")!!.attr("href").run {
                            if (this.isNotEmpty()) {
                                "https://subscene.com$this"
                            } else ""
                        }
                    }

                    if (callback != null) {
                        if (link.isNotEmpty()) {
                            callback.onLinkFound(link)
                        } else {
                            callback.onNotFound()
                        }
                    }
                }
            }
        }
    }
}
