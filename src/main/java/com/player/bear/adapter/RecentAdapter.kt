/*
 * Lists recent entries with a title, subtitle, playback progress and optional thumbnail file, in
 * one of two row layouts chosen by mode. It forwards taps, long presses and delete taps to an
 * ItemClickListener as positions. getItemViewType returns mode, so changing it makes RecyclerView
 * create holders with the matching layout instead of reusing ones inflated with the other. The
 * listener is read when a click happens, so setListener can come before or after binding.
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

class RecentAdapter(private val mRecents: ArrayList<RecentOff>) :
    RecyclerView.Adapter<RecentAdapter.RecentViewHolder>() {

    private var listener: ItemClickListener? = null
    /**
     * 1 selects itemRecent; any other value selects itemRecentAlt.
     */
    var mode: Int = 1
    fun setListener(onClickItem: ItemClickListener) {
        listener = onClickItem
    }

    override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {

        val recent = mRecents[position]
        // A null entry leaves the recycled row's previous content in place.
        if (recent != null) {
            holder.titleView.text = recent.getTitle()
            holder.subtitleView.text = recent.getSubtitle()
            // For example, duration 200 and progress 50, after toInt, fill a quarter of the bar.
            holder.progressBar.max = recent.getDuration().toInt()
            holder.progressBar.progress = recent.getProgress().toInt()
            // A null path is replaced with an empty one so File can be built, and the thumbnail is
            // loaded only when that file exists; otherwise the recycled row's image is cleared.
            val file = File(recent.getThumbnailPath() ?: "")
            if (file.exists()) {
                Glide.with(holder.itemView.context)
                    .load(file)
                    .into(holder.thumbView)
            } else {
                Glide.with(holder.itemView.context).clear(holder.thumbView)
            }
        }

        // Unlike OfflineAdapter, this adapter does not touch the delete button's visibility, so
        // the button shows as the inflated layout sets it.
        holder.deleteButton.setOnClickListener {
            listener?.onDeleteClick(position)
        }
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
        holder.itemView.setOnLongClickListener {
            listener?.onItemLongClick(position)
            // Returning true consumes the long press, so a normal click is not also delivered.
            true
        }
    }

    override fun getItemCount() = mRecents.size
    override fun getItemViewType(position: Int): Int {
        return mode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView: View = if (mode == 1)
            inflater.inflate(ResourceIds.LayoutIds.itemRecent, parent, false)
        else
            inflater.inflate(ResourceIds.LayoutIds.itemRecentAlt, parent, false)
        return RecentViewHolder(rootView)
    }

    class RecentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ResourceIds.ViewIds.titleText)
        val thumbView: ImageView = itemView.findViewById(ResourceIds.ViewIds.thumbImage)
        val subtitleView: TextView = itemView.findViewById(ResourceIds.ViewIds.subtitleText)
        val progressBar: ProgressBar = itemView.findViewById(ResourceIds.ViewIds.progress)
        val deleteButton: ImageView = itemView.findViewById(ResourceIds.ViewIds.deleteButton)
    }
}
