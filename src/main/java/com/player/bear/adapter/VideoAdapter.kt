/*
 * Shows MediaInfo videos in a RecyclerView as list rows or grid cells, depending on viewType.
 * onCreateViewHolder picks the layout, VideoViewHolder caches the views, and onBindViewHolder
 * fills them and loads the thumbnail with Glide. Taps, long presses and the more button report the
 * bound position to the listener set through setOnClickItem.
 */
package com.player.bear.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.player.bear.ResourceIds
import listener.ItemClickListener
import subtitle.model.MediaInfo

class VideoAdapter(var mVideos: ArrayList<MediaInfo>) :
    RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    private var onClickItem: ItemClickListener? = null
    /**
     * A value of 1 selects the list layout, and any other value selects the grid layout. Because
     * getItemViewType returns it for every row, changing it gives new rows a different view type,
     * so RecyclerView will not reuse holders inflated with the old layout.
     */
    var viewType: Int = 1
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onBindViewHolder(holder: VideoAdapter.VideoViewHolder, position: Int) {
        val video = mVideos[position]
        holder.name.text = video.fileName
        // When language is null or empty, its layout is hidden and the language text is left as
        // it was.
        if (!video.language.isNullOrEmpty()) {
            holder.languageLayout.visibility = View.VISIBLE
            holder.language.text = video.language
        } else {
            holder.languageLayout.visibility = View.GONE
        }
        holder.description.text = video.description
        holder.duration.text = video.getDurationText()

        // Runs on every bind, so a recycled row's old image is replaced, and the placeholder shows
        // until the new thumbnail arrives.
        Glide.with(holder.thumbnail.context)
            .load(video.thumbnail)
            .placeholder(ResourceIds.DrawableIds.placeholder_video)
            .into(holder.thumbnail)

        // Each listener captures position from this bind.
        holder.moreButton.setOnClickListener {
            onClickItem?.onButtonClick(position)
        }
        holder.itemView.setOnClickListener {
            onClickItem?.onItemClick(position)
        }
        holder.itemView.setOnLongClickListener {
            onClickItem?.onButtonClick(position)
            true
        }
    }

    override fun getItemCount(): Int {
        return mVideos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // Reads the adapter's own viewType rather than the parameter; both hold the same value
        // because getItemViewType returns it.
        val itemView = LayoutInflater.from(parent.context).inflate(
            if (this.viewType == 1) ResourceIds.LayoutIds.item_video_list else ResourceIds.LayoutIds.item_video_grid,
            parent,
            false
        )
        return VideoViewHolder(itemView)
    }

    fun setOnClickItem(onClickItem: ItemClickListener) {
        this.onClickItem = onClickItem
    }


    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_name)
        val thumbnail: ImageView = itemView.findViewById(ResourceIds.ViewIds.img_thumbnail)
        val language: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_language)
        val description: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_description)
        val duration: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_duration)
        val moreButton: ImageView = itemView.findViewById(ResourceIds.ViewIds.img_more)
        val languageLayout: View = itemView.findViewById(ResourceIds.ViewIds.layout_language)
    }
}
