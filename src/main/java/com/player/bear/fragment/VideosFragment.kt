/*
 * Shows a grid of local videos, either every video on the device or only those in the folder named
 * by the folder_path argument, and lets the user play, share, rename, delete or inspect each one.
 * onViewCreated registers the delete-result launcher, creates the preference store, registers a
 * broadcast receiver and builds the recycler, whose adapter wraps the same ArrayList that the load
 * coroutines fill. Loading queries on the IO dispatcher, then a second job fills thumbnails and
 * reapplies the saved sort. The receiver, refreshVideos and reloadFromMain each clear the list,
 * notify the adapter and query again, so the list is rebuilt rather than patched. A long press
 * opens an options sheet that records selectedPosition, which removeSelectedVideo later uses to
 * drop a deleted row.
 */
package com.player.bear.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.player.bear.PlayerActivity
import com.player.bear.ResourceIds
import com.player.bear.adapter.VideoAdapter
import com.player.bear.ui.DetailFolderActivity
import com.player.bear.ui.MainActivity
import com.player.bear.util.FilesUtils
import com.player.bear.util.Utils
import com.player.bear.widget.CustomEdittext

import storage.PreferenceStore
import data.VideoSorter

import storage.FileRenamer

import listener.DeleteCallback
import listener.ItemClickListener

import subtitle.model.MediaInfo

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.apache.commons.io.FilenameUtils

class VideosFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var adapter: VideoAdapter? = null
    /**
     * Backing list that setupRecycler hands to VideoAdapter as the same instance, so changing it
     * and calling notifyDataSetChanged is how the grid updates; it stays null until setupRecycler
     * runs.
     */
    private var videos: ArrayList<MediaInfo>? = null
    private var folderPath: String = "" // empty for all videos, else the folder's full path
    /**
     * Assigned in onViewCreated by registerForActivityResult; deleteVideo does nothing while it is
     * still null.
     */
    private var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * Drops the row at selectedPosition after a delete completes. change_recent is broadcast
     * whenever a position is selected, even if the index is out of range. The size check covers a
     * list that shrank between selection and callback, for example after a reload, and
     * selectedPosition goes back to -1 only when a row is actually removed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun removeSelectedVideo() {
        if (selectedPosition != -1 && videos != null) {
            context?.sendBroadcast(Intent().also {
                it.action = "change_recent"
            })
            if (videos!!.size > selectedPosition) {
                videos?.removeAt(selectedPosition)
                adapter?.notifyDataSetChanged()
                selectedPosition = -1
            }
        }
    }
    /**
     * Both jobs are cancelled before a new one starts and in onDestroyView, so at most one load
     * and one thumbnail pass run at a time.
     */
    private var loadVideosJob: Job? = null
    private var loadThumbnailsJob: Job? = null
    private var preferences: PreferenceStore? = null
    /**
     * Index chosen in the options sheet, or -1 for none; it is set before any option runs so the
     * delete callbacks know which row to remove.
     */
    private var selectedPosition = -1
    /**
     * Last text entered in the rename dialog, kept in a public field.
     */
    var newName: String? = null
    var renameDialog: AlertDialog? = null
    /**
     * Created and registered in onViewCreated, unregistered in onDestroyView.
     */
    private var changeReceiver: ChangeReceiver? = null
    /**
     * Runs in its own IO scope rather than the view lifecycle scope, so onDestroyView cancels it
     * explicitly.
     */
    var deleteVideoJob: Job? = null

    /**
     * Builds the item's content URI from its MediaStore id (id 42 gives the external video URI
     * with /42 appended) and passes it, with the launcher, to Utils.deletePhotoFromExternalStorage
     * so a system confirmation can be shown. Either onDeleted or the launcher's RESULT_OK handler
     * then calls removeSelectedVideo.
     */
    private fun deleteVideo(position: Int) {
        deleteVideoJob = CoroutineScope(Dispatchers.IO).launch {
            val uri: Uri? = videos?.get(position)?.mediaId?.let {
                ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    it.toLong(),
                )
            }
            // Nothing happens when the item has no id, or when the launcher or activity is
            // missing.
            if (uri != null) {
                intentSenderLauncher?.let { launcher ->
                    activity?.let { activity ->
                        Utils.deletePhotoFromExternalStorage(uri, activity, launcher, object : DeleteCallback {
                            override fun onDeleted() {
                                removeSelectedVideo()
                            }
                        })
                    }
                }
            }
        }
    }


    /**
     * Queries the videos of folderPath off the main thread and appends them. A null or empty
     * result leaves the list untouched and skips thumbnail loading. The job lives in the view
     * lifecycle scope, so it ends with the view.
     */
    private fun loadFolderVideos() {
        // Cancelling first keeps an earlier load from appending its rows after this one.
        loadVideosJob?.cancel()
        loadVideosJob = viewLifecycleOwner.lifecycleScope.launch {
            val folderVideos = withContext(Dispatchers.IO) {
                context?.let { Utils.getVideosInFolder(it, folderPath) }
            }
            if (folderVideos != null && folderVideos.size > 0) {
                videos?.addAll(folderVideos)
                adapter?.notifyDataSetChanged()
                loadThumbnailsFromVideos()
            }
        }
    }

    /**
     * Same flow as loadFolderVideos, but queries every video on the device instead of one folder.
     */
    private fun loadAllVideos() {
        loadVideosJob?.cancel()
        loadVideosJob = viewLifecycleOwner.lifecycleScope.launch {
            val allVideos = withContext(Dispatchers.IO) {
                context?.let { Utils.getAllVideos(it) }
            }
            if (allVideos != null && allVideos.size > 0) {
                videos?.addAll(allVideos)
                adapter?.notifyDataSetChanged()
                loadThumbnailsFromVideos()
            }
        }
    }

    /**
     * Fills each item's thumbnail on the IO dispatcher, then redraws the grid on the main thread
     * and reapplies the saved sort. The loop walks a copy made by toList, so it is not tied to
     * later changes to videos.
     */
    private fun loadThumbnailsFromVideos() {
        loadThumbnailsJob?.cancel()
        loadThumbnailsJob = viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                context?.let { context ->
                    videos?.let { videoList ->
                        videoList.toList().forEach { video ->
                            video.thumbnail = Utils.loadThumbnail(context, video)
                        }
                    }
                }
            }
            adapter?.notifyDataSetChanged()
            // Re-apply the saved sort type and order once thumbnails are loaded
            val sort = this@VideosFragment.preferences?.getInt("abcxyz_data_save_3", 0)
            val order = this@VideosFragment.preferences?.getBoolean("abcxyz_data_save_4")
            // Sorting is skipped when the preference store was never created, because both reads
            // are then null; an unset sort falls back to 0, which applySetting treats as name. A
            // freshly loaded list therefore shows in the saved order only after its thumbnails are
            // done.
            if (sort != null && order != null) {
                applySetting(sort = sort, order = order)
            }

        }
    }

    /**
     * Hides the soft keyboard for the window that holds editText, found through its window token.
     */
    private fun hideKeyboard(editText: EditText) {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            editText.windowToken,
            0
        )
    }

    private fun bindViews(root: View) {
        recyclerView = root.findViewById(ResourceIds.ViewIds.recyclerVideos)
    }

    /**
     * Reads folder_path from the arguments on every call, defaulting to empty. An empty path picks
     * the all-videos query, any other value picks the folder query. Both loaders only launch a
     * coroutine and return at once, so the list is filled later on the main thread.
     */
    private fun reloadVideos() {
        arguments?.let {
            folderPath = it.getString("folder_path", "").toString()
        }
        runBlocking {
            if (folderPath.isEmpty()) {
                loadAllVideos()
            } else {
                loadFolderVideos()
            }
        }
    }

    /**
     * Creates the backing list and the adapter over it, wires tap to playback and long press to
     * the options sheet, sets the span from the column-count resource (or one column in list
     * mode), then starts the first load. preferences must already be set, or list mode is ignored
     * and the resource count is used.
     */
    private fun setupRecycler() {
        val videoList = ArrayList<MediaInfo>()
        videos = videoList
        adapter = VideoAdapter(videoList).apply {
            setOnClickItem(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    // The row is read from videoList at click time, so position must still index
                    // the tapped item when the click arrives.
                    startActivity(
                        Intent(this@VideosFragment.context, PlayerActivity::class.java).apply {
                            putExtra("path", videoList[position].filePath)
                            putExtra("name", videoList[position].fileName)
                            putExtra("video_id", videoList[position].mediaId)
                            // The "size" extra carries sizeText, the same field
                            // showDetailSheet formats as a byte count.
                            putExtra("size", videoList[position].sizeText)
                            putExtra("sub_path", videoList[position].subtitlePath)
                            putExtra("source", "local")
                        })
                }

                override fun onItemLongClick(position: Int) {
                    showOptionsSheet(position)
                }

            })
        }
        var spanCount =
            this@VideosFragment.resources.getInteger(ResourceIds.IntegerIds.columnCount)
        // Saved list mode shows a single column
        if (preferences?.getBoolean("abcxyz_data_save_1") == true) {
            spanCount = 1
        }
        // The manager is kept in gridLayoutManager so updateColumns can change the span later
        // without rebuilding the recycler.
        val layoutManager = GridLayoutManager(context, spanCount)
        gridLayoutManager = layoutManager
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(false)
        // viewType is kept equal to the span count, as updateColumns does too.
        this@VideosFragment.adapter?.viewType = spanCount
        recyclerView?.adapter = adapter
        reloadVideos()
    }

    /**
     * Listens for change_rename_video and change_delete_video, each of which triggers a full
     * reload in ChangeReceiver. The overload that takes a receiver flag exists from API 33
     * (TIRAMISU); RECEIVER_EXPORTED lets broadcasts from other apps reach it.
     */
    @SuppressLint("WrongConstant")
    private fun registerChangeReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("change_rename_video")
        intentFilter.addAction("change_delete_video")
        changeReceiver = ChangeReceiver()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.registerReceiver(changeReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            context?.registerReceiver(changeReceiver, intentFilter)
        }
    }

    /**
     * Hands the rename to the host activity, which must be MainActivity or DetailFolderActivity;
     * with any other host, or one that is finishing, nothing happens. Both branches pass the
     * position, the new name and the current item.
     */
    private fun notifyRenamed(itemPosition: Int, newName: String) {
        val activity = activity
        if (activity != null && !activity.isFinishing()) {
            if (activity is MainActivity) {
                val item = videos?.get(itemPosition)
                if (item != null) {
                    activity.renameVideo(itemPosition, newName, item)
                }
            } else if (activity is DetailFolderActivity) {
                val item = videos?.get(itemPosition)
                if (item != null) {
                    activity.renameVideo(itemPosition, newName, item)
                }
            }
        }
    }

    /**
     * Reads neither the action nor the extras: every broadcast it receives clears the list and
     * reloads from the media query.
     */
    inner class ChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            videos?.clear()
            adapter?.notifyDataSetChanged()
            reloadVideos()
        }

    }

    /**
     * Renames the video file to newNameFile and adds the extension when it is missing: "clip" with
     * "mp4" becomes "clip.mp4", while "clip.mp4" stays as it is. It returns false without changing
     * anything when the target already exists in the same folder. A direct rename is tried first.
     * If that fails and a tree URI is saved under TREE, the rename goes through DocumentFile;
     * otherwise the user is asked to pick a tree with request code 3 and false is returned.
     */
    private suspend fun renameFileBelowR(
        newNameFile: String,
        extension: String,
        fileMediaItem: MediaInfo?,
    ): Boolean {
        val context = context ?: return false
        var nameFile = newNameFile
        val extensionSuffix = ".$extension"
        if (!nameFile.endsWith(extensionSuffix)) {
            nameFile += extensionSuffix
        }

        // The renamed file goes into the video file's parent directory.
        val sourceFile = File(fileMediaItem?.filePath)
        val destinationFile = File(sourceFile.parentFile.absolutePath, nameFile)

        // Switches to the main dispatcher because a Toast must be shown from a looper thread.
        if (destinationFile.exists()) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "File is exists, please choose a different name.", Toast.LENGTH_SHORT)
                    .show()
            }
            return false
        }

        var isRename = false
        try {
            isRename = FileRenamer.rename(sourceFile, nameFile, false)
            if (isRename) {
                updateMediaStore(fileMediaItem, nameFile, destinationFile, sourceFile)
                return true
            } else {
                // Fall back to the granted document tree, or ask the user to grant one
                if (!TextUtils.isEmpty(
                        PreferenceManager.getDefaultSharedPreferences(
                            context
                        ).getString("TREE", "")
                    )
                ) {
                    val documentFile: DocumentFile? = FilesUtils.getDocumentFile(
                        sourceFile,
                        false, context
                    )
                    if (documentFile != null) {
                        isRename = documentFile.renameTo(
                            nameFile
                        )
                        updateMediaStore(fileMediaItem, nameFile, destinationFile, sourceFile)
                        return isRename
                    }

                } else {
                    // With no tree stored yet, the picker opens at the file's parent folder, and
                    // this call still returns false.
                    startActivityForResult(
                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                            putExtra(
                                "android.provider.extra.INITIAL_URI",
                                Uri.parse(sourceFile.parent)
                            )
                        }, 3
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions are printed and the method returns whatever isRename held when the
            // exception was thrown.
            e.printStackTrace()
        }
        return isRename
    }

    /**
     * Points the MediaStore row at the new name and path. The row update is skipped when the item
     * has no id, but scanFilesInBackground still runs.
     */
    private fun updateMediaStore(
        fileMediaItem: MediaInfo?,
        nameFile: String,
        destinationFile: File,
        sourceFile: File,
    ) {
        val context = context ?: return
        val mediaUri = fileMediaItem?.mediaId?.let {
            ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                it.toLong(),
            )
        }
        // DATA gets the absolute path and DISPLAY_NAME the bare name, for example
        // /sdcard/Movies/clip.mp4 and clip.mp4.
        val values = ContentValues().apply {
            put(MediaStore.Files.FileColumns.DISPLAY_NAME, nameFile)
            put(MediaStore.Files.FileColumns.DATA, destinationFile.absolutePath)
        }
        if (mediaUri != null) {
            context.contentResolver.update(mediaUri, values, null, null)
        }
        FilesUtils.scanFilesInBackground(context, sourceFile, destinationFile)
    }

    /**
     * Shares the file through a FileProvider URI with the authority packageName + ".fileprovider"
     * and grants the receiving app read access. getUriForFile throws if no provider is configured
     * with that authority. A file that no longer exists is skipped without any message.
     */
    private fun shareVideo(position: Int) {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            val selectedVideo = videos?.get(position)
            val file = File(selectedVideo?.filePath)
            if (file.exists()) {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "*/*"
                    val uri = FileProvider.getUriForFile(
                        activity,
                        activity.packageName + ".fileprovider",
                        file
                    )
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(intent, "Share File"))
            }
        }
    }
    /**
     * Opens a fully expanded bottom sheet titled with the video's name. All four option rows share
     * one listener, which dismisses the sheet, stores position and dispatches on the clicked
     * view's id.
     */
    private fun showOptionsSheet(position: Int) {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            val bottomSheetDialog = BottomSheetDialog(activity)
            val view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.sheetVideoOptions, null)
            bottomSheetDialog.setContentView(view)
            val bottomSheetBehavior: BottomSheetBehavior<*> =
                BottomSheetBehavior.from(view.parent as View)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

            bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvOptionTitle)
                ?.apply { text = videos?.get(position)?.fileName }

            val listener = View.OnClickListener { v ->
                bottomSheetDialog.dismiss()
                // Stored for every option, not only delete, so removeSelectedVideo can find the
                // row once a deletion completes.
                selectedPosition = position
                when (v.id) {
                    ResourceIds.ViewIds.layoutDetail -> {
                        showDetailSheet(position)
                    }

                    ResourceIds.ViewIds.layoutDelete -> {
                        deleteVideo(position)
                    }

                    ResourceIds.ViewIds.layoutRename -> {
                        showRenameDialog(position)
                    }

                    ResourceIds.ViewIds.layoutShare -> {
                        shareVideo(position)
                    }
                }
            }

            bottomSheetDialog.findViewById<LinearLayout>(ResourceIds.ViewIds.layoutShare)
                ?.setOnClickListener(listener)
            bottomSheetDialog.findViewById<LinearLayout>(ResourceIds.ViewIds.layoutRename)
                ?.setOnClickListener(listener)
            bottomSheetDialog.findViewById<LinearLayout>(ResourceIds.ViewIds.layoutDetail)
                ?.setOnClickListener(listener)
            bottomSheetDialog.findViewById<LinearLayout>(ResourceIds.ViewIds.layoutDelete)
                ?.setOnClickListener(listener)
            bottomSheetDialog.show()
        }
    }

    /**
     * Shows a rename dialog prefilled with the current name. On Rename, empty input or a name that
     * fails Utils.isValidFileName shows a toast, and a valid name goes to notifyRenamed. Cancel
     * only hides the keyboard and closes the dialog.
     */
    private fun showRenameDialog(position: Int) {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            val dialogView =
                LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialogRename, null)
            val renameEditText: CustomEdittext = dialogView.findViewById(ResourceIds.ViewIds.edtRename)
            val clearButton: ImageView = dialogView.findViewById(ResourceIds.ViewIds.imgClear)
            clearButton.setOnClickListener { v: View? -> renameEditText.setText("") }
            renameEditText.setDrawableClickListener {
                hideKeyboard(renameEditText)
            }
            val currentTitle = videos?.get(position)?.fileName
            renameEditText.onFocusChangeListener =
                View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        // The keyboard is forced open 200 ms after the field gains focus, which
                        // happens after the dialog has been shown.
                        renameEditText.postDelayed({
                            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                                InputMethodManager.SHOW_FORCED,
                                InputMethodManager.HIDE_IMPLICIT_ONLY
                            )
                        }, 200)
                    }
                }
            if (!TextUtils.isEmpty(currentTitle)) {
                renameEditText.setText(currentTitle)
            }
            val builder = AlertDialog.Builder(activity, ResourceIds.StyleIds.renameDialogTheme)
                .setView(dialogView)
                .setPositiveButton("Rename") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // Saved in the public newName field as well as checked here.
                    newName = renameEditText.text?.toString()
                    if (!TextUtils.isEmpty(newName)) {
                        hideKeyboard(renameEditText)
                        renameDialog?.dismiss()
                        newName?.let { name ->
                            if (Utils.isValidFileName(name)) {
                                notifyRenamed(position, name)
                            } else {
                                Toast.makeText(
                                    getActivity(),
                                    "Name is invalid, please choose a different name",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                    } else {
                        hideKeyboard(renameEditText)
                        Toast.makeText(
                            getActivity(),
                            "Please enter change title!",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
                .setNegativeButton("Cancel") { dialogInterface, _ ->
                    hideKeyboard(renameEditText)
                    dialogInterface.dismiss()
                }
            renameDialog = builder.create()
            renameDialog?.show()
            // Selection and focus are applied after show, so the field is in a visible window when
            // focus opens the keyboard.
            if (!TextUtils.isEmpty(currentTitle)) {
                // Select the name without its extension
                val currentNameFile = FilenameUtils.getBaseName(
                    currentTitle
                )
                // Selects only the base name so typing keeps the extension: for "clip.mp4" the
                // base name "clip" has length 4, so characters 0 to 4 are selected.
                if (!TextUtils.isEmpty(currentNameFile)) {
                    renameEditText.setSelection(0, currentNameFile.length)
                }
                renameEditText.requestFocus()
            }
        }
    }

    /**
     * Fills a detail bottom sheet from the item. The name goes into both the header and the name
     * field, folderPath into the title field and sizeText into the size field as a byte count. The
     * duration goes to Utils.formatDate, and format, provider and language appear as raw text. A
     * view missing from the layout is skipped through the safe calls.
     */
    private fun showDetailSheet(position: Int) {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            val bottomSheetDialog = BottomSheetDialog(activity)
            val view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.sheetVideoDetail, null)
            bottomSheetDialog.setContentView(view)
            val bottomSheetBehavior: BottomSheetBehavior<*> =
                BottomSheetBehavior.from(view.parent as View)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

            val tvPathLocation = bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvDetailHeader)
            val dismiss = bottomSheetDialog.findViewById<ImageView>(ResourceIds.ViewIds.imgDismiss)
            val tvPathFile = bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvDetailName)
            val tvSummary =
                bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvDetailTitle)
            val tvSize =
                bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvDetailSize)
            val tvTime =
                bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvDetailTime)
            val tvFormat =
                bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvDetailFormat)
            val tvProvider =
                bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvDetailProvider)
            val tvLanguage =
                bottomSheetDialog.findViewById<TextView>(ResourceIds.ViewIds.tvDetailLanguage)

            val item = videos?.get(position)
            val fileName: String? = item?.fileName
            tvPathFile?.text = fileName
            tvPathLocation?.text = fileName
            val title: String? = item?.folderPath
            tvSummary?.text = title
            val size: String? = item?.sizeText
            if (size != null) {
                // sizeText must hold a decimal number here, or toLong throws
                // NumberFormatException.
                tvSize?.text = Utils.formatByteCount(size.toLong())
            }
            val duration = item?.duration
            if (duration != null) {
                tvTime?.text = Utils.formatDate(duration.toLong())
            }
            val format: String? = item?.format
            tvFormat?.text = format
            val provider: String? = item?.provider
            tvProvider?.text = provider
            val language: String? = item?.language
            tvLanguage?.text = language
            dismiss?.setOnClickListener {
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.show()
        }
    }

    /**
     * Does nothing when no receiver was created.
     */
    private fun unregisterChangeReceiver() {
        changeReceiver?.let { context?.unregisterReceiver(it) }
    }

    fun requestRecyclerFocus() {
        recyclerView?.requestFocus()
    }

    /**
     * Clears the list and notifies the adapter first so the grid empties at once, then queries
     * again. The loaders cancel any load still running, so its rows are not appended afterwards.
     */
    fun refreshVideos() {
        videos?.clear()
        adapter?.notifyDataSetChanged()
        reloadVideos()
    }

    /**
     * Broadcasts change_recent and updates the row's name and path in place, on the main thread
     * through lifecycleScope. position must still point at the same video, and the list is not
     * re-sorted after the change.
     */
    fun onRenameSuccess(fileNew: File, position: Int, name: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (videos?.get(position) != null) {
                val absolutePath = fileNew.absolutePath
                if (newName != null) {
                    activity
                }
            }

            activity?.sendBroadcast(
                Intent()
                    .also { it.action = "change_recent" }
            )
            videos?.get(position)?.fileName = name
            videos?.get(position)?.filePath = fileNew.absolutePath
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sorts videos in place; 0 is name, 1 date, 2 size and 3 length. Any other value leaves the
     * order unchanged.
     */
    fun applySetting(sort: Int, order: Boolean) {
        // Each branch hands the shared list to VideoSorter and then redraws; order is passed
        // through as given.
        when (sort) {
            0 -> {
                VideoSorter.sortByName(videos, order)
                adapter?.notifyDataSetChanged()
            }

            1 ->{
                VideoSorter.sortByDate(videos, order)
                adapter?.notifyDataSetChanged()
            }

            2 ->{
                VideoSorter.sortBySize(videos, order)
                adapter?.notifyDataSetChanged()
            }

            3 ->{
                VideoSorter.sortByLength(videos, order)
                adapter?.notifyDataSetChanged()
            }

        }
    }

    /**
     * Only inflates the layout and binds the recycler; the rest of the setup waits for
     * onViewCreated, where viewLifecycleOwner exists for the load jobs.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(ResourceIds.LayoutIds.fragmentVideos, container, false)
        bindViews(view)
        return view
    }

    /**
     * Load and thumbnail jobs would also stop with the view lifecycle scope, but deleteVideoJob
     * runs in its own scope and needs this explicit cancel.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadThumbnailsJob?.cancel()
        loadVideosJob?.cancel()
        deleteVideoJob?.cancel()
        unregisterChangeReceiver()
    }

    /**
     * Order matters here. The launcher has to be registered before the fragment starts,
     * preferences must exist before setupRecycler reads list mode, and setupRecycler begins
     * loading, so it comes last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerIntentSenderLauncher()
        context?.let { preferences = PreferenceStore(it) }
        registerChangeReceiver()
        setupRecycler()
    }

    /**
     * Set by setupRecycler; until then updateColumns changes only the adapter.
     */
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * Posts the clear-and-reload to the main looper, so callers on any thread have the list
     * changed only on the main thread.
     */
    fun reloadFromMain() {
        Handler(Looper.getMainLooper()).post {
            videos?.clear()
            adapter?.notifyDataSetChanged()
            this.reloadVideos()
        }
    }

    /**
     * Switches between the column count from resources and a single column when vertical is true,
     * without rebuilding the adapter. notifyItemRangeChanged over every item makes the rows rebind
     * with the new viewType.
     */
    fun updateColumns(vertical: Boolean) {
        var newColumns = resources.getInteger(ResourceIds.IntegerIds.columnCount)
        if (vertical) {
            newColumns = 1
        }
        gridLayoutManager?.spanCount = newColumns
        adapter?.viewType = newColumns
        adapter?.let { it.notifyItemRangeChanged(0, it.itemCount) }
    }
    /**
     * Handles the system confirmation that a MediaStore delete can require: on RESULT_OK the
     * selected row is removed on the main thread, and any other result leaves the list as it is.
     */
    private fun registerIntentSenderLauncher() {
        intentSenderLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                lifecycleScope.launch(Dispatchers.Main) {
                    removeSelectedVideo()
                }
            }
        }
    }

}
