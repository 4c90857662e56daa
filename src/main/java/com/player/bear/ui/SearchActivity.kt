/*
 * Searches loaded media items by title and offers play, open, share, rename, details and delete on
 * the matches. initData starts a background load through Utils.getMediaFolders that appends into
 * allVideos on the main thread, and each edit of the search field filters allVideos into
 * searchResults, which SearchAdapter renders. A row's button opens an action sheet that records
 * selectedPosition before it runs an action. The rename and delete flows keep selectedPosition,
 * selectedVideo and pendingName, so a later consent result can finish the work. Renames go through
 * MediaStore on Android R and later and through the file system below R, and a
 * RecoverableSecurityException leads to a user prompt whose result is handled by
 * intentSenderLauncher or onActivityResult.
 */
package com.player.bear.ui

import android.annotation.SuppressLint
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.player.bear.PlayerActivity
import com.player.bear.R
import com.player.bear.adapter.SearchAdapter
import com.player.bear.base.BaseActivity
import com.player.bear.util.FilesUtils
import com.player.bear.util.Utils
import com.player.bear.widget.CustomEdittext

import listener.ItemClickListener
import subtitle.model.MediaInfo
import subtitle.model.MediaItem
import storage.FileRenamer

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.apache.commons.io.FilenameUtils

/**
 * initData wires listeners onto the views that initView looks up; if those views were still null,
 * its safe calls would skip the wiring without any error.
 */
class SearchActivity : BaseActivity() {

    /**
     * View references filled by initView; every use goes through safe calls, so they cause no
     * crash while null.
     */
    private var backButton: ImageView? = null
    private var clearButton: ImageView? = null
    private var searchInput: CustomEdittext? = null
    private var resultList: RecyclerView? = null
    private var titleText: TextView? = null
    private var emptyView: View? = null

    /**
     * allVideos holds everything the background load appended; searchResults holds the current
     * matches and is the list handed to SearchAdapter, so its items are the same MediaItem objects
     * as in allVideos.
     */
    private var allVideos: ArrayList<MediaItem>? = null
    private var searchResults: ArrayList<MediaItem>? = null
    private var adapter: SearchAdapter? = null
    /**
     * Each job runs in its own CoroutineScope rather than lifecycleScope and is cancelled by hand:
     * loadJob and pendingJob in releaseResources, deleteJob, renameJob and resultJob in onDestroy.
     */
    private var loadJob: Job? = null
    private var pendingJob: Job? = null
    private var deleteJob: Job? = null
    private var resultJob: Job? = null
    private var renameDialog: AlertDialog? = null
    /**
     * Set by registerResultLauncher during initData; the delete flow and the rename recovery from
     * Q on both launch consent requests through it.
     */
    private var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * selectedVideo, selectedPosition and pendingName carry one rename or delete across calls that
     * finish later, such as the consent result in onActivityResult or the intentSenderLauncher
     * callback.
     */
    private var selectedVideo: MediaInfo? = null
    private var renameJob: Job? = null
    /**
     * -1 means no row is chosen; showActionSheet sets it and removeSelectedItem resets it.
     */
    private var selectedPosition = -1
    private var pendingName: String = ""

    /**
     * All of its work is the append in init; building an instance inside
     * withContext(Dispatchers.Main), as loadAllVideos does, adds the videos on the main thread.
     */
    class AddVideosCoroutine(
        private val videos: List<MediaItem>,
        private val activity: SearchActivity
    ) : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main

        init {
            try {
                // With allVideos still null nothing is added; any exception is printed and the
                // list keeps what it had.
                activity.allVideos?.addAll(videos)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rename path below Android R. The work runs on Dispatchers.Default inside lifecycleScope, so
     * it ends with the activity. The extension comes from video.filePath.
     * onRenameSuccess runs only when renameFileBelowR returned true; an IOException leaves the
     * list as it was.
     */
    class RenameFileJobCoroutine(private val video: MediaInfo, val activity: SearchActivity, private var name: String, private var position: Int) : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        init {
            activity.lifecycleScope.launch {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    activity.lifecycleScope.launch(Dispatchers.Default) {
                        // FilenameUtils.getExtension gives the text after the last dot without the
                        // dot, so a path ending in a.mp4 gives "mp4".
                        val fileExtension = FilenameUtils.getExtension(video.filePath)
                        var complete = false

                        try {
                            complete = activity.renameFileBelowR(name, fileExtension, video)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (complete) {
                            // Same suffix rule as renameFileBelowR: "clip" with extension "mp4"
                            // becomes clip.mp4 in video.folderPath, while "clip.mp4" is kept as
                            // is; the typed name is passed on for the fileName field.
                            activity.onRenameSuccess(File(video.folderPath, if (name.endsWith(".$fileExtension")) name else "$name.$fileExtension"), position, name)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rename path for R and above, done through the MediaStore row. mediaInfo.mediaId is parsed as
     * the row id. When it is null, only pendingName and selectedVideo are stored and nothing is
     * renamed.
     */
    class RenameFileCoroutine(private val video: MediaInfo, val activity: SearchActivity, private var name: String, private var position: Int) : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        init {
            try {
                if (video.mediaId != null) {
                    val fileUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        video.mediaId!!.toLong()
                    )
                    activity.updateMediaStoreName(fileUri, name, position)
                } else {
                    activity.pendingName = name
                    activity.selectedVideo = video
                }
            } catch (securityException: SecurityException) {
                // The name and video are saved before asking for consent so the result handler can
                // repeat the update without showing the dialog again.
                activity.selectedVideo = video
                activity.pendingName = name
                // From Q the exception is cast to RecoverableSecurityException and its user action
                // goes through intentSenderLauncher, whose handler runs removeSelectedItem on
                // RESULT_OK. Below Q the same intent sender starts with request code 1011, which
                // onActivityResult answers by retrying updateMediaStoreName.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val recoverableSecurityException = securityException as RecoverableSecurityException
                    val sendIntent = recoverableSecurityException.userAction.actionIntent.intentSender
                    val intentSenderRequest = IntentSenderRequest.Builder(sendIntent).build()
                    activity.intentSenderLauncher?.launch(intentSenderRequest)
                } else {
                    val recoverableSecurityException = securityException as? RecoverableSecurityException
                    activity.startIntentSenderForResult(
                        recoverableSecurityException?.userAction?.actionIntent?.intentSender!!,
                        1011, null, 0, 0, 0
                    )
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun removeSelectedItem() {
        // Does nothing until a row is chosen; the -1 reset at the end turns a second callback for
        // the same delete into a no-op.
        if (selectedPosition != -1) {
            searchResults?.let {
                // The item is read before removal so it can also be removed from allVideos by
                // equality; getOrNull yields null when the index is past the end.
                val track = it.getOrNull(selectedPosition)
                // Both broadcasts go out whenever a row is chosen, even when the index check below
                // then fails.
                var intent = Intent()
                intent.action = "change_recent"
                this@SearchActivity.sendBroadcast(intent)
                intent = Intent()
                intent.action = "change_delete_video"
                this@SearchActivity.sendBroadcast(intent)
                if (it.size > selectedPosition) {
                    it.removeAt(selectedPosition)
                    allVideos?.remove(track)
                    adapter?.notifyDataSetChanged()
                    selectedPosition = -1
                }
            }
        }
    }

    /**
     * Only items whose type starts with "video" and whose mediaInfo.mediaId is set are deleted;
     * folder rows do nothing. The launcher is handed over so the delete can ask the user for
     * access. The callback, removeSelectedItem, relies on selectedPosition, which showActionSheet
     * sets before this runs.
     */
    private fun deleteVideo(deletePosition: Int) {
        // The lookup and the delete request run on an IO thread in a standalone scope kept in
        // deleteJob, which onDestroy cancels.
        deleteJob = CoroutineScope(Dispatchers.IO).launch {
            var fileUri: Uri? = null
            val mediaItem = searchResults?.get(deletePosition)
            if (mediaItem?.type?.startsWith("video") == true) {
                if (mediaItem.mediaInfo?.mediaId != null) {
                    fileUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        mediaItem.mediaInfo?.mediaId!!.toLong()
                    )
                }
                // Nothing happens when there is no URI or the launcher is not registered yet; the
                // trailing lambda is handed to Utils.deletePhotoFromExternalStorage as its
                // callback.
                fileUri?.let { uri -> intentSenderLauncher?.let { launcher ->
                    Utils.deletePhotoFromExternalStorage(
                        uri, applicationContext,
                        launcher
                    ) { removeSelectedItem() }
                } }
            }
        }
    }

    /**
     * Case-insensitive substring match on title, with Locale.ROOT on both sides, so "Cat" matches
     * "my cat.mp4"; an item with a null title never matches. Matches reflect allVideos at the
     * moment of the keystroke, so videos appended by a load still in progress show only after the
     * text changes again.
     */
    private fun filterVideos(keyWord: String) {
        val list = arrayListOf<MediaItem>()
        // Cleared before the scan so old matches never mix with new ones; in the no-match branch
        // the adapter is not notified, but the list is hidden.
        searchResults?.clear()
        // With allVideos null, the scan and every visibility change are skipped.
        allVideos?.let { videos ->
            for (item in videos) {
                if (item.title?.lowercase(Locale.ROOT)?.contains(keyWord.lowercase(Locale.ROOT)) == true) {
                    list.add(item)
                }
            }

            if (list.size > 0) {
                resultList?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                searchResults?.addAll(list)
                // The keyword is handed to the adapter before the redraw, so rows bind with the
                // current query.
                adapter?.keyword = keyWord
                adapter?.notifyDataSetChanged()
            } else {
                resultList?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }
        }
    }

    private fun loadAllVideos() {
        // Any earlier load is cancelled before the next one starts; the query runs on IO and the
        // append switches to Main.
        loadJob?.cancel()

        loadJob = CoroutineScope(Dispatchers.IO).launch {
            val videos = Utils.getMediaFolders(applicationContext)
            withContext(Dispatchers.Main) {
                AddVideosCoroutine(videos, this@SearchActivity)
            }
        }
    }

    override fun initView() {
        backButton = findViewById(R.id.cvBack)
        clearButton = findViewById(R.id.cvClear)
        searchInput = findViewById(R.id.etSearch)
        resultList = findViewById(R.id.rvList)
        titleText = findViewById(R.id.tvTitle)
        emptyView = findViewById(R.id.llEmpty)
    }

    override fun releaseResources() {
        loadJob?.cancel()
        pendingJob?.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * Public accessors let other code read or replace the delete job that onDestroy cancels.
     */
    fun getDeleteJob(): Job? {
        return deleteJob
    }

    fun setDeleteJob(job: Job?) {
        deleteJob = job
    }


    override fun initData() {
        // The launcher is registered first, during creation, since registerForActivityResult must
        // be called before the activity is started.
        registerResultLauncher()
        // Both lists are created only when missing, so the adapter built below gets a non-null
        // list and a repeat call keeps the existing contents.
        if (allVideos == null) {
            allVideos = arrayListOf()
        }
        if (searchResults == null) {
            searchResults = arrayListOf()
        }
        // loadAllVideos launches in its own scope rather than as a child of runBlocking, so
        // runBlocking returns right after the launch and the videos arrive later.
        runBlocking {
            loadAllVideos()
        }
        adapter = searchResults?.let { SearchAdapter(it) }

        adapter?.setOnClickItem(object : ItemClickListener {
            override fun onButtonClick(position: Int) {
                showActionSheet(position)
            }

            override fun onItemClick(position: Int) {
                searchResults?.let {
                    val mediaItem: MediaItem = it[position]
                    // Video rows open PlayerActivity, all others open DetailFolderActivity.
                    if (mediaItem.type.startsWith("video")) {
                        val intent = Intent(applicationContext, PlayerActivity::class.java)
                        // The extras carry path, name, video_id, size and sub_path from mediaInfo,
                        // any of which may be null, with source fixed to "local".
                        intent.putExtra("path", mediaItem.mediaInfo?.filePath)
                        intent.putExtra("name", mediaItem.mediaInfo?.fileName)
                        intent.putExtra("video_id", mediaItem.mediaInfo?.mediaId)
                        intent.putExtra("size", mediaItem.mediaInfo?.sizeText)
                        intent.putExtra("sub_path", mediaItem.mediaInfo?.subtitlePath)
                        intent.putExtra("source", "local")
                        startActivity(intent)
                    } else {
                        // Non-video rows pass the path and name from folderInfo; a null folderInfo
                        // sends null extras.
                        val intent = Intent(applicationContext, DetailFolderActivity::class.java)
                        intent.putExtra("folder_path", mediaItem.folderInfo?.path)
                        intent.putExtra("folder_name", mediaItem.folderInfo?.name)
                        startActivity(intent)
                    }
                }
            }
        })

        // A one-column grid lays the rows out as a plain vertical list; viewType 1 is set on the
        // adapter before it is attached.
        val layoutManager: GridLayoutManager = GridLayoutManager(applicationContext, 1)
        resultList?.layoutManager = layoutManager
        resultList?.setHasFixedSize(false)
        adapter?.viewType = 1
        resultList?.adapter = adapter

        // A press with the keyboard showing only hides it; a press with the keyboard hidden closes
        // the screen. The search field's own back handler below does the same.
        backButton?.setOnClickListener {
            if (isKeyboardVisible()) {
                searchInput?.let { hideKeyboard(it) }
            } else {
                finish()
            }
        }
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // An empty query hides the list and shows the empty view without clearing
                // searchResults or calling filterVideos.
                if (s.toString().isEmpty()) {
                    resultList?.visibility = View.GONE
                    emptyView?.visibility = View.VISIBLE
                } else {
                    filterVideos(s.toString())
                }
            }
        })

        searchInput?.setOnBackPressedListener {
            if (isKeyboardVisible()) {
                searchInput?.let { hideKeyboard(it) }
            } else {
                finish()
            }
        }

        // Clearing the text fires afterTextChanged with an empty value, which switches to the
        // empty view.
        clearButton?.setOnClickListener { searchInput?.getText()?.clear() }
        searchInput?.requestFocus()
    }

    private fun hideKeyboard(editText: EditText) {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    // Reads the keyboard height through a hidden InputMethodManager method; where the system
    // blocks it, the keyboard counts as hidden.
    private fun isKeyboardVisible(): Boolean {
        val imm: InputMethodManager by lazy {
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        return try {
            val method = InputMethodManager::class.java.getMethod("getInputMethodWindowVisibleHeight")
            val height = method.invoke(imm) as Int
            height > 0
        } catch (e: ReflectiveOperationException) {
            false
        }
    }

    /**
     * The row is read from searchResults as it stands when Rename is pressed; a row without
     * mediaInfo hits the bare return, which leaves applyRename with no rename and no message.
     */
    private fun applyRename(position: Int, newName: String) {
        searchResults?.let {
            val video = it[position].mediaInfo ?: return
            startRename(position, newName, video)
        }
    }

    /**
     * The state is stored before the work starts because later steps read it from the activity:
     * updateMediaStoreName takes selectedVideo, and onActivityResult uses all three. Both branches
     * launch on an IO scope kept in renameJob, and the rename itself runs in the constructor of
     * the chosen class.
     */
    private fun startRename(position: Int, newName: String, video: MediaInfo) {
        pendingName = newName
        selectedVideo = video
        selectedPosition = position
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            renameJob = CoroutineScope(Dispatchers.IO).launch {
                RenameFileCoroutine(video, this@SearchActivity, newName, position)
            }
        } else {
            renameJob = CoroutineScope(Dispatchers.IO).launch {
                RenameFileJobCoroutine(video, this@SearchActivity, newName, position)
            }
        }
    }

    /**
     * Returns true only when a rename call reports success, and suspends only for the toast on
     * Main. Attempts run in order: a plain file rename through FileRenamer, then a DocumentFile
     * when the TREE preference is non-empty, otherwise the system folder picker.
     */
    private suspend fun renameFileBelowR(newName: String, ext: String, video: MediaInfo): Boolean {
        var result = false
        var newName = newName
        // "clip" with ext "mp4" becomes "clip.mp4"; "clip.mp4" is left alone.
        if (!newName.endsWith(".$ext")) {
            newName += ".$ext"
        }
        val fileOld = File(video.filePath)
        val fileNew = File(fileOld.parentFile.absolutePath, newName)
        // An existing target stops the rename with a toast and a false result.
        if (!fileNew.exists()) {
            try {
                // On success the MediaStore row and the media scan are updated with the new name
                // and path.
                if (FileRenamer.rename(fileOld, newName, false)) {
                    result = true
                    updateMediaStore(video, newName, fileNew, fileOld)
                } else {
                    // A non-empty TREE preference selects the DocumentFile route through
                    // FilesUtils.getDocumentFile; an empty one opens the folder picker with
                    // request code 3 and leaves result false.
                    if (!TextUtils.isEmpty(
                            PreferenceManager.getDefaultSharedPreferences(applicationContext)
                                .getString("TREE", "")
                        )) {
                        val file = FilesUtils.getDocumentFile(fileOld, false, applicationContext)
                        if (file != null) {
                            result = file.renameTo(newName)
                            if (result) updateMediaStore(video, newName, fileNew, fileOld)
                        }
                    } else {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                        intent.putExtra(
                            DocumentsContract.EXTRA_INITIAL_URI,
                            Uri.parse(fileOld.parent)
                        )
                        startActivityForResult(intent, 3)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Toasts need the main thread, hence the switch away from the Default dispatcher.
            withContext(Dispatchers.Main) {
                Toast.makeText(applicationContext, "File is exists, please choose a different name.", Toast.LENGTH_SHORT).show()

            }
        }
        return result
    }

    /**
     * Switches to Main because callers run on IO or Default threads. The row is updated in place:
     * fileName gets the bare new name and filePath the full new path. The change_rename_video and
     * change_recent broadcasts go out before the list is refreshed.
     */
    private fun onRenameSuccess(fileNew: File, position: Int, newName: String) {
        this.lifecycleScope.launch(Dispatchers.Main) {
            var path: String? = null
            if (searchResults!= null && searchResults?.get(position) != null) {
                path = fileNew.absolutePath
            }
            var intent = Intent()
            intent.action = "change_rename_video"
            this@SearchActivity.sendBroadcast(intent)
            intent = Intent()
            intent.action = "change_recent"
            sendBroadcast(intent)
            // The row's item is the same object held in allVideos, so the new name and path also
            // show in later searches. Example: typing "clip" for a.mp4 stores fileName "clip" and
            // a filePath ending in clip.mp4.
            searchResults?.get(position)?.mediaInfo?.fileName = newName
            searchResults?.get(position)?.mediaInfo?.filePath = fileNew.absolutePath
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Two updates: the first marks the row IS_PENDING=1, the second sets DISPLAY_NAME and clears
     * IS_PENDING together. Success is counted only when exactly one row changed. A name without a
     * dot borrows the old extension: "clip" with old file "a.mkv" gives "clip.mkv" in the
     * selectedVideo.folderPath folder. A SecurityException thrown here is caught in
     * RenameFileCoroutine.
     */
    private fun updateMediaStoreName(fileUri: Uri, newName: String, position: Int) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        contentResolver.update(fileUri, values, null, null)
        values.clear()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, newName)
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        if (contentResolver.update(fileUri, values, null, null) == 1) {
            // selectedVideo comes from activity state rather than a parameter, so it must be set
            // first, as startRename and RenameFileCoroutine do; the extension is taken from the
            // old file name.
            val ext: String = FilenameUtils.getExtension(File(selectedVideo?.filePath).name)
            // Any dot counts as an extension here, unlike renameFileBelowR: "my.clip" with old
            // file "a.mkv" stays "my.clip" rather than becoming "my.clip.mkv".
            onRenameSuccess(if (newName.contains(".")) File(selectedVideo?.folderPath, newName) else File(selectedVideo?.folderPath, "$newName.$ext"), position, newName)
        }
    }

    /**
     * Writes DISPLAY_NAME and DATA when mediaInfo.mediaId holds a row id. Old and new paths are
     * scanned in either case so the media index follows the rename.
     */
    private fun updateMediaStore(video: MediaInfo?, newName: String, fileNew: File, fileOld: File) {
        // toLong throws NumberFormatException for a non-numeric mediaId; renameFileBelowR, the
        // caller, catches it.
        val fileUri = video?.mediaId?.toLong()?.let {
            ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                it
            )
        }
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
        values.put(MediaStore.MediaColumns.DATA, fileNew.absolutePath)
        if (fileUri != null) {
            contentResolver.update(fileUri, values, null, null)
        }
        FilesUtils.scanFilesInBackground(applicationContext, fileOld, fileNew)
    }

    /**
     * Any RESULT_OK from this launcher runs removeSelectedItem, whichever flow launched the
     * request; other result codes change nothing.
     */
    private fun registerResultLauncher() {
        intentSenderLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { if (it.resultCode == RESULT_OK) removeSelectedItem() }
    }

    /**
     * Shares only when the file at filePath exists. The URI comes from FileProvider with
     * authority "<package>.fileprovider", which must match the provider declared in the manifest.
     * The read grant lets the receiving app open it.
     */
    private fun shareFile(position: Int) {
        val video = searchResults?.get(position)?.mediaInfo ?: return
        val file = File(video.filePath)
        if (file.exists()) {
            val share = Intent(Intent.ACTION_SEND)
            share.setType("*/*")
            val uriFromFile = FileProvider.getUriForFile(
                this@SearchActivity, "$packageName.fileprovider",
                file
            )
            share.putExtra(Intent.EXTRA_STREAM, uriFromFile)
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(share, "Share File"))
        }
    }

    /**
     * Each call builds a new sheet; the position is captured in the listener and stored into
     * selectedPosition before the action runs, because removeSelectedItem and onActivityResult
     * read it later.
     */
    private fun showActionSheet(position: Int) {
        val bottomSheetDialog = BottomSheetDialog(this@SearchActivity)

        val inflater = LayoutInflater.from(this@SearchActivity)
        val view = inflater.inflate(R.layout.bottom_sheet_action, null)
        bottomSheetDialog.setContentView(view)
        val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(view.parent as View)
        // Opened fully expanded so all four actions show without dragging.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val title = bottomSheetDialog.findViewById<TextView>(R.id.tvSheetTitle)
        if (title != null) {
            title.text = searchResults?.get(position)?.title
        }

        val listener = View.OnClickListener { view ->
            bottomSheetDialog.dismiss()
            selectedPosition = position

            when (view.id) {
                R.id.llShare -> shareFile(position)
                R.id.llRename -> showRenameDialog(position)
                R.id.llDetails -> showDetailsSheet(position)
                R.id.llDelete -> deleteVideo(position)
            }
        }

        val shareButton = bottomSheetDialog.findViewById<LinearLayout>(R.id.llShare)
        val renameButton = bottomSheetDialog.findViewById<LinearLayout>(R.id.llRename)
        val detailsButton = bottomSheetDialog.findViewById<LinearLayout>(R.id.llDetails)
        val deleteButton = bottomSheetDialog.findViewById<LinearLayout>(R.id.llDelete)

        shareButton?.setOnClickListener(listener)
        renameButton?.setOnClickListener(listener)
        detailsButton?.setOnClickListener(listener)
        deleteButton?.setOnClickListener(listener)

        bottomSheetDialog.show()
    }

    private fun showRenameDialog(position: Int) {
        val dialogView =
            LayoutInflater.from(this@SearchActivity).inflate(R.layout.dialog_rename, null)
        val edtName = dialogView.findViewById<CustomEdittext>(R.id.edtName)
        val cvClear = dialogView.findViewById<ImageView>(R.id.cvClear)

        cvClear.setOnClickListener { v -> edtName.setText("") }
        edtName.setOnBackPressedListener {
            hideKeyboard(edtName)
        }
        val name = searchResults?.get(position)?.title
        edtName.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    // Each time the field gains focus, the keyboard is toggled with SHOW_FORCED
                    // after a 200 ms delay.
                    edtName.postDelayed({
                        val keyboard =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                    }, 200)
                }
            }
        if (!TextUtils.isEmpty(name)) {
            edtName.setText(name)
        }

        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setView(dialogView)

        // pendingName is overwritten even when the input is then rejected. Empty input and names
        // that fail Utils.isValidFileName only show a toast; a valid name goes to applyRename, and
        // startRename then stores it again.
        builder.setPositiveButton("Rename") { dialog, which ->
            dialog.dismiss()
            pendingName = edtName.getText().toString()

            if (!TextUtils.isEmpty(pendingName)) {
                hideKeyboard(edtName)
                renameDialog?.dismiss()
                if (Utils.isValidFileName(pendingName)) {
                    applyRename(position, pendingName)
                } else {
                    Toast.makeText(
                        applicationContext,
                        "Name is invalid, please choose a different name",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                hideKeyboard(edtName)
                Toast.makeText(
                    applicationContext,
                    "Please enter change title!",
                    Toast.LENGTH_SHORT
                ).show()

            }
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            hideKeyboard(edtName)
            dialog.dismiss()
        }


        renameDialog = builder.create()
        renameDialog?.show()

        // Selection and focus are set after show, so the focus listener above fires with the
        // dialog on screen; an empty title leaves the field without focus.
        if (!TextUtils.isEmpty(name)) {
            // For a title "holiday.mp4" getBaseName gives "holiday", so characters 0 to 7 are
            // selected and typing replaces the name but keeps ".mp4".
            val rawName: String? = FilenameUtils.getBaseName(name)
            if (!TextUtils.isEmpty(rawName)) edtName.setSelection(0, rawName?.length ?: 0)
            edtName.requestFocus()
        }

    }

    private fun showDetailsSheet(position: Int) {
        val sheet = BottomSheetDialog(this@SearchActivity)
        val inflater: LayoutInflater = LayoutInflater.from(this@SearchActivity)
        val view: View = inflater.inflate(R.layout.bottom_sheet_details, null)

        sheet.setContentView(view)
        val bottomSheetBehavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from(view.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        val tvTitle = sheet.findViewById<TextView>(R.id.title)
        val btnClose = sheet.findViewById<ImageView>(R.id.close)
        val textTitle = sheet.findViewById<TextView>(R.id.tvFileName)
        val textPath = sheet.findViewById<TextView>(R.id.tvPath)
        val textSize = sheet.findViewById<TextView>(R.id.tvSize)
        val textDate = sheet.findViewById<TextView>(R.id.tvDate)
        val textFormat = sheet.findViewById<TextView>(R.id.tvFormat)
        val textProvider = sheet.findViewById<TextView>(R.id.tvProvider)
        val tvLanguage = sheet.findViewById<TextView>(R.id.tvLanguage)

        val mediaItem = searchResults?.get(position)
        // With no item at the position every field stays as inflated; with a null mediaInfo the
        // text fields are set to null and show empty.
        if (mediaItem != null) {
            val name: String? = mediaItem.mediaInfo?.fileName
            textTitle?.text = name
            tvTitle?.text = name
            textPath?.text = mediaItem.mediaInfo?.folderPath
            // sizeText and duration must hold digit strings, since each is parsed with toLong,
            // which throws NumberFormatException otherwise; duration is the value shown in tvDate
            // through Utils.formatDate.
            val size: String? = mediaItem.mediaInfo?.sizeText
            if (size != null && textSize != null) {
                textSize.text = Utils.formatByteCount(size.toLong())
            }
            val date: String? = mediaItem.mediaInfo?.duration
            if (date != null && textDate != null) {
                textDate.text = Utils.formatDate(date.toLong())
            }
            val format: String? = mediaItem.mediaInfo?.format
            textFormat?.text = format

            val provider: String? = mediaItem.mediaInfo?.provider
            textProvider?.text = provider

            val language: String? = mediaItem.mediaInfo?.language
            tvLanguage?.text = language
        }

        btnClose?.setOnClickListener { v ->
            sheet.dismiss()
        }

        sheet.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK with request code 1011, the consent request from RenameFileCoroutine
            // below Q, is acted on; it repeats the MediaStore rename with the pendingName,
            // selectedVideo and selectedPosition saved before consent was asked.
            when (requestCode) {
                1011 -> if (!TextUtils.isEmpty(pendingName)) {
                    // The retry runs on IO in resultJob, which onDestroy cancels; with
                    // selectedVideo or its mediaId null, nothing is retried.
                    resultJob = CoroutineScope(Dispatchers.IO).launch {
                        var fileUri: Uri? = null
                        if (selectedVideo?.mediaId != null) {
                            fileUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                selectedVideo?.mediaId!!.toLong()
                            )
                        }
                        if (fileUri != null) {
                            updateMediaStoreName(fileUri, pendingName, selectedPosition)
                        }
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteJob?.cancel()
        renameJob?.cancel()
        resultJob?.cancel()
    }
}
