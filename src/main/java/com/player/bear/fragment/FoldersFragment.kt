/*
 * Shows the device's video folders in a RecyclerView, as a grid or as a single-column list, and
 * opens a detail screen when a folder is tapped. onCreateView inflates the layout and registers an
 * observer on external video media. onViewCreated then calls loadData, which builds a fresh
 * adapter over the shared folders list, picks the column count and starts loadFolders. loadFolders
 * reads the folders on the IO dispatcher and appends them on the main thread. refresh and media
 * changes clear the list before reloading, and onDestroyView cancels the load and unregisters the
 * observer.
 */
package com.player.bear.fragment

import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.player.bear.ResourceIds
import com.player.bear.adapter.FolderAdapter
import com.player.bear.ui.DetailFolderActivity
import com.player.bear.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import subtitle.model.FolderInfo
import storage.PreferenceStore
import listener.ItemClickListener

class FoldersFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    /**
     * Created once and then shared by every adapter that loadData builds, so clearing or appending
     * here changes what the current adapter shows.
     */
    private var folders: ArrayList<FolderInfo>? = null
    private var adapter: FolderAdapter? = null
    private var prefs: PreferenceStore? = null
    private var layoutManager: GridLayoutManager? = null
    private lateinit var contentObserver: ContentObserver
    private var loadJob: Job? = null

    private fun loadFolders() {
        // A load that is still running is cancelled first, so two loads cannot both append to the
        // same list.
        loadJob?.cancel()
        val appCtx = context?.applicationContext ?: return
        loadJob = lifecycleScope.launch {
            val folderList = withContext(Dispatchers.IO) {
                Utils.loadFolderList(appCtx)
            }
            // A null or empty result leaves the current list and adapter untouched.
            if (folderList != null && folderList.size > 0) {
                // Appends rather than replaces, so callers clear the list before reloading.
                folders?.addAll(folderList)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun bindViews(rootView: View) {
        initContentObserver()
        recyclerView = rootView.findViewById(ResourceIds.ViewIds.rv_folders)
    }

    private fun initContentObserver() {
        // A null Handler means onChange may arrive on a background thread.
        contentObserver = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                // The reload is posted to the main thread because it touches the list and the
                // adapter.
                lifecycleScope.launch(Dispatchers.Main) {
                    folders?.clear()
                    adapter?.notifyDataSetChanged()
                    loadData()
                }
            }
        }

        // Passing true also reports changes to descendant URIs of the video collection.
        context?.contentResolver?.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            contentObserver
        )
    }

    fun setListMode(isListMode: Boolean) {
        // The span count doubles as the adapter mode. For example, list mode gives 1, otherwise
        // the resource value is used, say 3.
        var spanCount = resources.getInteger(ResourceIds.IntegerIds.span_count)
        if (isListMode) {
            spanCount = 1
        }
        layoutManager?.setSpanCount(spanCount)
        adapter?.mode = spanCount
        // Every item is rebound so each one picks up the new mode.
        adapter?.let {
            it.notifyItemRangeChanged(0, it.itemCount)
        }
    }

    fun loadData() {
        context?.let {
            prefs = PreferenceStore(it)
        }
        var spanCount: Int? = null
        if (folders == null) {
            folders = ArrayList()
        }
        val list = folders
        if (list != null) {
            // A new adapter is built on each call, over the same shared list.
            val listAdapter = FolderAdapter(list)
            adapter = listAdapter
            listAdapter.setListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val intent = Intent(context, DetailFolderActivity::class.java)
                    // The position indexes the shared list, so it must match the adapter's current
                    // contents.
                    intent.putExtra("folder_path", list[position].path)
                    intent.putExtra("folder_name", list[position].name)
                    startActivity(intent)
                }

                override fun onItemLongClick(position: Int) {
                }
            })
            // spanCount stays null without a context. Then no layout manager is set and the
            // adapter's mode is left as it is.
            spanCount = context?.getResources()?.getInteger(ResourceIds.IntegerIds.span_count)
            // A saved preference forces a single column
            if (prefs?.getBoolean("abcxyz_data_save_1") == true) {
                spanCount = 1
            }
            layoutManager = if (spanCount != null) {
                GridLayoutManager(context, spanCount)
            } else {
                null
            }
            recyclerView?.setLayoutManager(layoutManager)
            recyclerView?.setHasFixedSize(false)
            if (spanCount != null) {
                adapter?.mode = spanCount
            }
            recyclerView?.setAdapter(adapter)
        }

        runBlocking {
            loadFolders()
        }
    }

    fun refresh() {
        folders?.clear()
        adapter?.notifyDataSetChanged()
        loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(ResourceIds.LayoutIds.fragment_folders, container, false)
        bindViews(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadJob?.cancel()
        // Undoes the registration made in onCreateView through bindViews. That is also where the
        // lateinit observer is assigned, so it is always set by this point.
        context?.contentResolver?.unregisterContentObserver(contentObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }
}
