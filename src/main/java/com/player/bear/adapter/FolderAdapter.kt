/*
 * Lists folders with their names and video counts, in one of two row layouts chosen by mode.
 * getItemViewType returns mode. After mode changes, RecyclerView therefore asks onCreateViewHolder
 * for holders of the new type rather than reusing rows inflated with the other layout.
 */
package com.player.bear.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.player.bear.ResourceIds
import subtitle.model.FolderInfo
import listener.ItemClickListener

class FolderAdapter(var mFolders: ArrayList<FolderInfo>) :
    RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {
    private var listener: ItemClickListener? = null
    /**
     * 1 selects the itemFolder layout; any other value selects itemFolderAlt.
     */
    var mode: Int = 1
    fun setListener(onClickItem: ItemClickListener) {
        listener = onClickItem
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val current = mFolders[position]
        holder.titleView.text = current.getName()
        // A folder holding 3 videos reads "3 videos".
        holder.countView.text = current.getVideos()?.size.toString() + " videos"

        // The position is captured at bind time, so the click reports the index the row had when
        // it was last bound.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView: View = if (mode == 1) {
            inflater.inflate(ResourceIds.LayoutIds.itemFolder, parent, false)
        } else
            inflater.inflate(ResourceIds.LayoutIds.itemFolderAlt, parent, false)
        return FolderViewHolder(rootView)
    }



    override fun getItemCount(): Int {
        return mFolders.size
    }

    override fun getItemViewType(position: Int): Int {
        return mode
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ResourceIds.ViewIds.folderName)
        val countView: TextView = itemView.findViewById(ResourceIds.ViewIds.videoCount)
    }
}
