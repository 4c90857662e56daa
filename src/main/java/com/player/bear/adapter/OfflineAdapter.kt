/*
 * Lists offline entries with a title, subtitle, playback progress and optional thumbnail file. It
 * forwards row taps and delete taps to an ItemClickListener as positions. The item list may be
 * null, in which case the adapter reports no rows. setListener may be called at any time, because
 * the listener is read when a click happens, not at bind.
 */
package com.player.bear.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.player.bear.ResourceIds
import com.player.bear.models.RecentOff
import listener.ItemClickListener
import java.io.File

class OfflineAdapter(var items: ArrayList<RecentOff>?) :
    RecyclerView.Adapter<OfflineAdapter.OfflineViewHolder>() {

    private var listener: ItemClickListener? = null
    fun setListener(onClickItem: ItemClickListener) {
        listener = onClickItem
    }

    override fun onBindViewHolder(holder: OfflineViewHolder, position: Int) {
        val recent = items?.get(position)
        // The delete button is hidden on every bind, so its listener below only fires if other
        // code makes the button visible.
        holder.deleteButton.visibility = View.GONE
        // A null entry leaves the recycled row's previous text, progress and image in place.
        if (recent != null) {
            holder.titleView.text = recent.getTitle()
            holder.subtitleView.text = recent.getSubtitle()
            // The bar's range is the duration and its fill is the progress, both converted with
            // toInt; for example, duration 120 and progress 30 fill a quarter of the bar.
            holder.progressBar.max = recent.getDuration().toInt()
            holder.progressBar.progress = recent.getProgress().toInt()
            // A null path is replaced with an empty one so File can be built, and Glide loads the
            // thumbnail only when that file exists; otherwise the recycled row's image is cleared.
            val file = File(recent.getThumbnailPath() ?: "")
            if (file.exists()) {
                Glide.with(holder.itemView.context)
                    .load(file)
                    .into(holder.thumbView)
            } else {
                Glide.with(holder.itemView.context).clear(holder.thumbView)
            }
        }

        // Both handlers capture the position from this bind.
        holder.deleteButton.setOnClickListener {
            listener?.onDeleteClick(position)
        }
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfflineViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(ResourceIds.LayoutIds.itemOffline, parent, false)
        return OfflineViewHolder(rootView)
    }

    class OfflineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ResourceIds.ViewIds.titleText)
        val thumbView: ImageView = itemView.findViewById(ResourceIds.ViewIds.thumbImage)
        val subtitleView: TextView = itemView.findViewById(ResourceIds.ViewIds.subtitleText)
        val progressBar: ProgressBar = itemView.findViewById(ResourceIds.ViewIds.progress)
        val deleteButton: ImageView = itemView.findViewById(ResourceIds.ViewIds.deleteButton)
    }
}
