/*
 * Shows the recently played videos from the database in a RecyclerView, either as a grid or, in
 * data-save mode, as a single column. initView finds the views, wires the toolbar buttons and
 * creates the preference store. initData builds the layout manager and adapter around one shared
 * list and fills that list through loadRecentItems. A tap starts PlayerActivity for the item, and
 * a long press opens a bottom sheet whose play and delete options pass through onMenuOptionClick.
 * Deleting one item or clearing all of them updates the database, the shared list and the adapter
 * together, then sends a change_recent broadcast.
 */
package com.player.bear.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.player.bear.PlayerActivity
import com.player.bear.ResourceIds
import com.player.bear.adapter.RecentAdapter
import com.player.bear.base.BaseActivity
import com.player.bear.database.DatabaseHelper
import com.player.bear.models.RecentOff
import storage.PreferenceStore

class RecentActivity : BaseActivity() {
    private var backButton: ImageView? = null
    private var dataSaveIcon: ImageView? = null
    private var clearButton: ImageView? = null
    private var recentList: RecyclerView? = null
    /**
     * Created in initView; every other read goes through a safe call, so code that runs before
     * initView sees null here.
     */
    private var settings: PreferenceStore? = null
    private var adapter: RecentAdapter? = null
    private var emptyView: TextView? = null
    /**
     * Kept so the data-save toggle can change the column count in place without building a new
     * layout manager.
     */
    private var layoutManager: GridLayoutManager? = null
    /**
     * Set to the item index chosen from the bottom-sheet menu.
     */
    private var selectedIndex = -1
    /**
     * One list shared by the adapter and the click listener, so removals and reloads made here
     * show up in both.
     */
    private var recentItems: ArrayList<RecentOff>? = null

    /**
     * Creates the shared list before the adapter, because the adapter and its listener are built
     * only when the list is non-null, and then loads the rows.
     */
    override fun initData() {
        recentItems = ArrayList()
        // The column count comes from a resource, and the preference can only lower it to 1; if
        // settings is still null, the count stays unchanged.
        var spanCount = resources.getInteger(ResourceIds.IntegerIds.gridSpanCount)
        // The data-save mode shows the items in a single column
        if (settings?.getBoolean("abcxyz_data_save_1") == true) {
            spanCount = 1
        }
        val gridLayoutManager = GridLayoutManager(
            applicationContext,
            spanCount
        )
        this.layoutManager = gridLayoutManager
        recentList?.layoutManager = gridLayoutManager
        recentList?.setHasFixedSize(false)
        val items = recentItems
        if (items != null) {
            val recentAdapter = RecentAdapter(items)
            adapter = recentAdapter
            // The adapter mode is kept equal to the column count, both here and in
            // onDataSaveClick.
            recentAdapter.mode = spanCount
            adapter?.setListener(
                RecentItemListener(
                    items,
                    this
                )
            )
            recentList?.adapter = adapter
        }
        loadRecentItems()
    }

    private class RecentItemListener(
        private val items: ArrayList<RecentOff>,
        private val activity: RecentActivity
    ) :
        ItemClickListener {
        /**
         * Reads the item at the clicked position from the shared list and starts the local player
         * with the same extras that playItem uses.
         */
        override fun onItemClick(position: Int) {
            val item = items[position]
            if (item != null) {
                val intent = Intent(activity.applicationContext, PlayerActivity::class.java)
                intent.putExtra("path", item.getVideoPath())
                intent.putExtra("name", item.getTitle())
                intent.putExtra("video_id", item.getVideoId())
                intent.putExtra("source", "local")
                activity.startActivity(intent)
            }
        }

        /**
         * A long press opens the play/delete sheet for that position.
         */
        override fun onItemLongClick(position: Int) {
            activity.showItemMenu(position)
        }
    }

    /**
     * Builds a new bottom sheet on each long press. Forcing STATE_EXPANDED shows the whole sheet
     * at once, and one listener serves both options, telling them apart by view id.
     */
    private fun showItemMenu(index: Int) {
        val sheetDialog = BottomSheetDialog(this)
        val sheetView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.recentItemSheet, null)
        sheetDialog.setContentView(sheetView)
        val sheetParent = sheetView.parent as View
        val sheetBehavior = BottomSheetBehavior.from(sheetParent)
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        val fileTitle = sheetDialog.findViewById<TextView>(ResourceIds.ViewIds.sheetTitle)
        fileTitle?.text = recentItems?.get(index)?.getTitle()
        val listener =
            View.OnClickListener { v -> onMenuOptionClick(sheetDialog, this, index, v) }
        val playOption = sheetDialog.findViewById<LinearLayout>(ResourceIds.ViewIds.playOption)
        val deleteOption = sheetDialog.findViewById<LinearLayout>(ResourceIds.ViewIds.deleteOption)
        playOption?.setOnClickListener(listener)
        deleteOption?.setOnClickListener(listener)
        sheetDialog.show()
    }

    private fun playItem(index: Int) {
        val item = recentItems?.get(index)
        if (item != null) {
            val intent = Intent(applicationContext, PlayerActivity::class.java)
            intent.putExtra("path", item.getVideoPath())
            intent.putExtra("name", item.getTitle())
            intent.putExtra("video_id", item.getVideoId())
            intent.putExtra("source", "local")
            startActivity(intent)
        }
    }

    /**
     * Deletes the database row by video id, removes the matching object from the shared list,
     * refreshes every row and then announces the change with a change_recent broadcast.
     */
    private fun deleteItem(index: Int) {
        val dbHelper = DatabaseHelper(applicationContext)
        val item = recentItems?.get(index)
        if (item != null) {
            dbHelper.deleteRecent(item.getVideoId())
            recentItems?.remove(item)
            adapter?.notifyDataSetChanged()
            val broadcast = Intent()
            broadcast.action = "change_recent"
            sendBroadcast(broadcast)
        }
    }

    /**
     * Appends the database rows to the shared list without clearing it first, so a reload must
     * start from a cleared list. A null result leaves both the list and the visibility untouched,
     * and an empty list hides the RecyclerView and shows the empty view instead.
     */
    private fun loadRecentItems() {
        val dbHelper = DatabaseHelper(applicationContext)
        val items = dbHelper.getRecents()
        if (items != null) {
            recentItems?.addAll(items)
            adapter?.notifyDataSetChanged()
            val currentItems = recentItems
            if (currentItems != null) {
                if (currentItems.isEmpty()) {
                    recentList?.visibility = View.GONE
                    emptyView?.visibility = View.VISIBLE
                } else {
                    recentList?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.activityRecent
    }

    /**
     * Finds the views, wires the back, clear and data-save buttons, and creates the preference
     * store; the data-save icon starts from the stored flag.
     */
    override fun initView() {
        backButton = findViewById<ImageView>(ResourceIds.ViewIds.backButton)
        dataSaveIcon = findViewById<ImageView>(ResourceIds.ViewIds.dataSaveIcon)
        clearButton = findViewById<ImageView>(ResourceIds.ViewIds.clearButton)
        recentList = findViewById<RecyclerView>(ResourceIds.ViewIds.recentList)
        emptyView = findViewById<TextView>(ResourceIds.ViewIds.emptyView)
        if (backButton != null) {
            backButton!!.setOnClickListener { view: View? -> onBackClick(this, view) }
        }
        settings = PreferenceStore(applicationContext)
        if (settings!!.getBoolean("abcxyz_data_save_1")) {
            dataSaveIcon?.setImageResource(ResourceIds.DrawableIds.dataSaveOn)
        } else {
            dataSaveIcon?.setImageResource(ResourceIds.DrawableIds.dataSaveOff)
        }
        if (clearButton != null) {
            clearButton!!.setOnClickListener { view: View? ->
                onClearClick(
                    this,
                    view
                )
            }
        }
        if (dataSaveIcon != null) {
            dataSaveIcon!!.setOnClickListener { view: View? ->
                onDataSaveClick(
                    this,
                    view
                )
            }
        }
    }

    override fun releaseResources() {
    }

    companion object {
        // Toggles between the single-column data-save mode and the grid
        private fun onDataSaveClick(activity: RecentActivity, view: View?) {
            // A missing preference store ends the toggle before anything changes.
            val isEnabled = activity.settings?.getBoolean("abcxyz_data_save_1") ?: return
            // For example, with the flag off, the target span is 1 and the flag is stored as on;
            // with the flag on, the span returns to the resource column count.
            val targetSpan = if (isEnabled) {
                activity.dataSaveIcon?.setImageResource(ResourceIds.DrawableIds.dataSaveOff)
                activity.resources.getInteger(ResourceIds.IntegerIds.gridSpanCount)
            } else {
                activity.dataSaveIcon?.setImageResource(ResourceIds.DrawableIds.dataSaveOn)
                1
            }
            activity.settings?.putBoolean("abcxyz_data_save_1", !isEnabled)
            activity.layoutManager?.spanCount = targetSpan
            activity.adapter?.mode = targetSpan
            // Rebinds every current row so each one is redrawn in the new mode; with no adapter,
            // nothing is notified.
            activity.adapter?.itemCount?.let { activity.adapter?.notifyItemRangeChanged(0, it) }
        }


        /**
         * The sheet is dismissed before dispatching, and any view id other than delete or play
         * does nothing.
         */
        private fun onMenuOptionClick(
            bottomSheet: BottomSheetDialog,
            activity: RecentActivity,
            itemIndex: Int,
            view: View
        ) {
            bottomSheet.dismiss()
            activity.selectedIndex = itemIndex
            val id = view.id
            if (id == ResourceIds.ViewIds.deleteOption) {
                activity.deleteItem(itemIndex)
            } else if (id == ResourceIds.ViewIds.playOption) {
                activity.playItem(itemIndex)
            }
        }

        private fun onBackClick(activity: RecentActivity, view: View?) {
            activity.finish()
        }

        /**
         * Clears the database and the shared list, then reloads so that the empty-view state
         * follows whatever the database now returns, and broadcasts change_recent as deleteItem
         * does.
         */
        private fun onClearClick(activity: RecentActivity, view: View?) {
            val dbHelper = DatabaseHelper(activity.applicationContext)
            dbHelper.clearRecents()
            activity.recentItems?.clear()
            activity.adapter?.notifyDataSetChanged()
            activity.loadRecentItems()
            val broadcast = Intent()
            broadcast.action = "change_recent"
            activity.sendBroadcast(broadcast)
        }
    }
}
