/*
 * Saves a RecentOff through DatabaseHelper on the IO dispatcher, closes the helper, and then
 * broadcasts the change_recent action from the main thread. When recentOff is null the launched
 * job does nothing and nothing is broadcast. cancelJob reaches only the job from the latest
 * saveRecent call.
 */
package com.player.bear.task

import android.content.Context
import android.content.Intent
import com.player.bear.database.DatabaseHelper
import com.player.bear.models.RecentOff
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveRecentOff constructor(var recentOff: RecentOff?, var context: Context) {

    var database: DatabaseHelper? = DatabaseHelper(context)
    private var job: Job? = null

    fun cancelJob() {
        job?.cancel()
    }

    fun saveRecent() {

      job =   CoroutineScope(Dispatchers.IO).launch {
            // save recent
            recentOff?.let { recent ->
                database?.saveRecent(recent)
                // The helper is closed straight after the single save in each launch.
                database?.close()

                // The change_recent broadcast goes out only after the save has returned.
                withContext(Dispatchers.Main) {
                    // The intent has no component or package set, so any receiver registered for
                    // change_recent can receive it.
                    val intent = Intent()
                    intent.action = "change_recent"
                    context.sendBroadcast(intent)
                }

            }
        }



    }


}
