/*
 * Renders a list of color strings as tappable swatches and shows the check mark only on the one at
 * selectedPosition. onCreateViewHolder hands the adapter's current listener to each new holder.
 * onBindViewHolder paints the swatch and records the bound position, and a tap sends that position
 * back through the listener.
 */
package com.player.bear.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.player.bear.ResourceIds
import listener.ColorClickListener

/**
 * Shows one swatch per color string in colors; the swatch at selectedPosition is the only one with
 * a visible check mark.
 */
class ColorAdapter(private val colors: ArrayList<String>, var selectedPosition: Int) :
    RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    /**
     * Each holder copies this when it is created, so set it before the list first lays out its
     * rows.
     */
    var listener: ColorClickListener? = null
    /**
     * Applied to every swatch on bind; left at 0 the swatches are fully transparent.
     */
    var alpha: Float = 0f
    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        holder.colorView?.setBackgroundColor(Color.parseColor(colors[position]))
        holder.colorView?.alpha = alpha
        if (position == selectedPosition)
            holder.checkView?.visibility = View.VISIBLE
        else
            holder.checkView?.visibility = View.INVISIBLE
        // Recorded so the click handler reports the row this holder currently shows.
        holder.boundPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        return ColorViewHolder(
            LayoutInflater.from(parent.context).inflate(ResourceIds.LayoutIds.itemColor,parent,false),
            listener
        )
    }

    override fun getItemCount(): Int = colors.size

    class ColorViewHolder(view: View, var listener: ColorClickListener? = null) :
        RecyclerView.ViewHolder(view) {
        var boundPosition: Int? = 0

        init {
            view.setOnClickListener {
                boundPosition?.let {
                    listener?.onColorClick(it)
                }
            }
        }

        var colorView: ShapeableImageView? = view.findViewById(ResourceIds.ViewIds.colorImage)

        var checkView: ImageView? = view.findViewById(ResourceIds.ViewIds.checkImage)
    }
}
