/*
 * Binds MediaItem search results into RecyclerView rows. Each row is either a video row or a
 * folder row inside one shared item layout. onCreateViewHolder inflates that layout, and
 * SearchViewHolder looks up its views once. onBindViewHolder picks the branch from the item's
 * type, shows one sub-layout and hides the other, and marks the current keyword in the title
 * through highlight. Taps, long presses and the more button are passed by position to the listener
 * set through setOnClickItem.
 */
package com.player.bear.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.player.bear.ResourceIds
import listener.ItemClickListener
import subtitle.model.MediaItem
import java.util.regex.Pattern

class SearchAdapter(var mSearchs: ArrayList<MediaItem>) :
    RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    /**
     * Null until setOnClickItem is called, and until then the safe calls make every tap handler do
     * nothing.
     */
    private var onClickItem: ItemClickListener? = null
    /**
     * Returned for every position, so all rows share one view type; onCreateViewHolder does not
     * read it.
     */
    var viewType: Int = 1
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * The text to mark in titles. A blank value turns marking off in onBindViewHolder, and a new
     * value only shows on rows bound after it is set.
     */
    var keyword: String = ""

    override fun getItemCount(): Int {
        return mSearchs.size
    }

    /**
     * Returns the text with every case-insensitive occurrence of keyword coloured red and made
     * bold, or the text itself when either argument is null or empty. Pattern.quote makes
     * characters such as '.' or '(' in the keyword match literally. For example, text "Bear and
     * bear" with keyword "BEAR" gets spans over 0..4 and 9..13.
     */
    fun highlight(text: String?, keyword: String?): CharSequence? {
        if (keyword.isNullOrEmpty() || text.isNullOrEmpty()) return text

        val spannable = SpannableString(text)
        val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(text)

        // Each match gets a fresh colour span and bold span. EXCLUSIVE_EXCLUSIVE keeps them from
        // growing if text is inserted at their edges.
        while (matcher.find()) {
            spannable.setSpan(
                ForegroundColorSpan(Color.RED),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val current = mSearchs[position]
        // Any type string starting with "video", such as "video/mp4", takes the video branch;
        // every other value, including an empty one, is shown as a folder.
        val isVideo = current.type.startsWith("video")
        if (isVideo) {

            // Each branch sets the visibility of both layouts because a recycled holder may still
            // show the other kind of row.
            holder.folderLayout.visibility = View.GONE
            holder.videoLayout.visibility = View.VISIBLE
            // isNotBlank is stricter than highlight's own check, so a keyword of only spaces shows
            // the plain title here.
            val videoName: CharSequence? = if (keyword.isNotBlank()) {
                highlight(current.title, keyword)
            } else {
                current.title
            }
            holder.name.setText(videoName)

            val mediaInfo = current.mediaInfo
            // When language is null or empty, only its layout is hidden, and the language text
            // keeps whatever it held before.
            if (!mediaInfo?.language.isNullOrEmpty()) {
                holder.languageLayout.visibility = View.VISIBLE
                holder.language.text = mediaInfo?.language
            } else {
                holder.languageLayout.visibility = View.GONE
            }
            holder.description.text = mediaInfo?.description
            holder.duration.text = mediaInfo?.getDurationText()


            // The thumbnail is loaded only when a file path is present, and Glide shows the
            // placeholder drawable until the image is ready.
            mediaInfo?.filePath?.let {
                Glide.with(holder.thumbnail.context)
                    .load(it)
                    .placeholder(ResourceIds.DrawableIds.placeholder_video)
                    .into(holder.thumbnail)
            }

        } else {
            val folderName: CharSequence? = if (keyword.isNotBlank()) {
                highlight(current.title, keyword)
            } else {
                current.title
            }
            holder.folderNameView.setText(folderName)
            holder.videoLayout.visibility = View.GONE
            holder.folderLayout.visibility = View.VISIBLE
            val folderInfo = current.folderInfo
            val videos = folderInfo?.videos
            // The count is the size of folderInfo.videos; for example, three entries give "3
            // videos".
            holder.videoCount.text = "${videos?.size} videos"
        }

        // Long press calls the same callback as the more button. Returning true consumes it, so
        // onItemClick does not also fire.
        holder.moreButton.setOnClickListener {
            // position is captured when the row is bound, so each callback gets the index as of
            // that bind.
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

    /**
     * Always inflates item_search, whatever viewType is passed. attachToRoot is false because
     * RecyclerView adds the view to parent itself, while parent still supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(ResourceIds.LayoutIds.item_search, parent, false)
        return SearchViewHolder(
            itemView,
        )
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnClickItem(onClickItem: ItemClickListener) {
        this.onClickItem = onClickItem
    }

    /**
     * Looks up each child view once per inflated row, so binding never repeats findViewById.
     */
    class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoLayout: View = itemView.findViewById(ResourceIds.ViewIds.layout_video)
        val name: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_name)
        val thumbnail: ImageView = itemView.findViewById(ResourceIds.ViewIds.img_thumbnail)
        val language: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_language)
        val description: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_description)
        val duration: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_duration)
        val moreButton: ImageView = itemView.findViewById(ResourceIds.ViewIds.img_more)
        val languageLayout: View = itemView.findViewById(ResourceIds.ViewIds.layout_language)
        val folderLayout: View = itemView.findViewById(ResourceIds.ViewIds.layout_folder)

        val folderNameView: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_folder_name)
        val videoCount: TextView = itemView.findViewById(ResourceIds.ViewIds.tv_video_count)
    }
}
