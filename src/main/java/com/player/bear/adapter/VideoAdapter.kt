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
     * Every position reports this value. It also picks the layout when holders are created: 1
     * gives the list layout, and anything else gives the grid layout.
     */
    var viewType: Int = 1
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onBindViewHolder(holder: VideoAdapter.VideoViewHolder, position: Int) {
        val video = mVideos[position]
        holder.name.text = video.path
        // When language is null or empty, the divider is hidden and the subtitle text is left as
        // it was.
        if (!video.language.isNullOrEmpty()) {
            holder.divider.visibility = View.VISIBLE
            holder.subtitle.text = video.language
        } else {
            holder.divider.visibility = View.GONE
        }
        holder.info.text = video.description
        holder.title.text = video.getDurationText()

        // The placeholder is shown until the thumbnail loads. Loading into the same ImageView
        // replaces any earlier request for a recycled holder.
        Glide.with(holder.thumbnail.context)
            .load(video.thumbnail)
            .placeholder(ResourceIds.DrawableIds.placeholder_video)
            .into(holder.thumbnail)

        holder.badge.setOnClickListener {
            onClickItem?.onButtonClick(position)
        }
        holder.itemView.setOnClickListener {
            onClickItem?.onItemClick(position)
        }
        // Returning true consumes the long press, so the item click does not also fire.
        holder.itemView.setOnLongClickListener {
            onClickItem?.onButtonClick(position)
            true
        }
    }

    override fun getItemCount(): Int {
        return mVideos.size
    }

    /**
     * Reads the adapter's field instead of the parameter. Both hold the same value because
     * getItemViewType returns that field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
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
        val subtitle: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_language)
        val info: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_description)
        val title: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_duration)
        val badge: ImageView = itemView.findViewById(ResourceIds.ViewIds.img_more)
        val divider: View = itemView.findViewById(ResourceIds.ViewIds.layout_language)
    }
}
