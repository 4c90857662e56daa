/*
 * Fetches a remote JSON config on an IO coroutine and stores its opensub_new flag as the boolean
 * preference is_opensub_new. cancel stops a request that is still pending.
 */
package com.player.bear.task

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.player.bear.network.BearApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import storage.PreferenceStore

class GetConfigTask(var context: Context) {

    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    fun requestConfig() {
        // A failed request or an answer without the flag is only logged.
        job = CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            BearApi.instance.getGithubRaw("https://config.example/main/hb1.json", context)?.run {
                // A null or empty body skips parsing, so the stored preference keeps its previous
                // value.
                if (!TextUtils.isEmpty(this)) {

                    // The key is read only from the top-level object. A missing key makes get
                    // return null, and asBoolean then throws before anything is stored.
                    val isOpenSubNew: Boolean = Gson().fromJson(this, JsonObject::class.java).get("opensub_new").asBoolean

                    PreferenceStore(context).putBoolean("is_opensub_new", isOpenSubNew)
                }
            }
        }
    }
}
