/*
 * Feeds SubtitleEntry items to a list widget, rendering each entry's string form as HTML in one
 * TextView per row. getView reuses a recycled row when it is given one and keeps the ViewHolder in
 * the view's tag, so tv_subtitle is looked up once per inflated row.
 */
package com.player.bear.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.player.bear.ResourceIds
import subtitle.model.SubtitleEntry

class SubtitleAdapter(
    var list: ArrayList<SubtitleEntry>, var context: Context
) : BaseAdapter() {

    override fun getCount(): Int = list.size
    override fun getItem(position: Int): Any = list[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(ResourceIds.LayoutIds.item_subtitle, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled view carries the holder that was stored in its tag when this adapter
            // inflated it.
            holder = view.tag as ViewHolder
        }

        val subtitle = list[position]
        // Html.fromHtml turns tags in the entry's toString output into styled text instead of
        // showing them raw.
        holder.text.text = Html.fromHtml(subtitle.toString())
        return view
    }

    private class ViewHolder(view: View) {
        var text: TextView = view.findViewById(ResourceIds.ViewIds.tv_subtitle)
    }

}
