/*
 * Shows the videos of one folder and lets the user sort them, switch their column layout, rescan
 * the folder and rename a video. The folder path and title arrive as intent extras, and initData
 * passes the path to a VideosFragment, which this activity then drives through updateColumns,
 * applySetting and onRenameSuccess. Sort and layout choices are saved in PreferenceStore under the
 * abcxyz_data_save keys and read back whenever the icon or the dialog is built. Renaming on Api 30
 * and above shows a Media Store write request and finishes in onActivityResult, using
 * currentVideo, currentName and currentIndex saved beforehand. Below Api 30 it renames the file
 * directly on an IO coroutine.
 */
package com.player.bear.ui

import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.player.bear.ResourceIds
import com.player.bear.base.BaseActivity
import com.player.bear.fragment.VideosFragment

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.io.FilenameUtils

import subtitle.model.MediaInfo

import com.player.bear.util.FilesUtils

import extensions.renameFile

import storage.PreferenceStore

class DetailFolderActivity : BaseActivity() {

    private var toggleIcon: ImageView? = null
    private var sortButton: ImageView? = null
    private var backButton: ImageView? = null
    private var refreshButton: ImageView? = null

    private var titleView: TextView? = null

    /**
     * Typed as Fragment, so each call into it is guarded by an is or as? check on VideosFragment;
     * while it is null, the toggle and the sort do nothing.
     */
    private var videosFragment: Fragment? = null
    private var settings: PreferenceStore? = null
    private var sortDialog: AlertDialog? = null

    private var resultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    /**
     * These three hold the pending rename across the Api 30 consent round trip: renameVideo sets
     * them and onActivityResult reads them back after the user grants the write request.
     */
    var currentVideo: MediaInfo? = null
    var currentName: String = ""
    var currentIndex: Int = -1

    /**
     * Stays empty unless the intent carries folder_path; with an empty path no fragment is created
     * and scanFolder does nothing.
     */
    private var folderPath: String = ""

    override fun getLayoutId(): Int = ResourceIds.LayoutIds.activity_detail_folder

    override fun initData() {
        intent?.let {
            val extras = it.extras
            // Reading extras needs the view fields from initView, because titleView is only
            // assigned there; if it is still null, the safe call silently skips the title.
            folderPath = extras?.getString("folder_path").toString()
            val titleValue: String = extras?.getString("folder_name").toString()
            if (titleValue.isNotEmpty()) {
                titleView?.text = titleValue
            }
            // The fragment gets its folder through its arguments Bundle under the same folder_path
            // key, so it can read it when it is created.
            if (folderPath.isNotEmpty()) {
                videosFragment = VideosFragment()
                val arguments = Bundle()
                arguments.putString("folder_path", folderPath)
                videosFragment?.arguments = arguments
                showFragment(videosFragment as VideosFragment, "fragment_video_details")
            }
        }
    }

    override fun initView() {
        backButton = findViewById(ResourceIds.ViewIds.back_button)
        toggleIcon = findViewById(ResourceIds.ViewIds.column_toggle)
        sortButton = findViewById(ResourceIds.ViewIds.sort_button)
        refreshButton = findViewById(ResourceIds.ViewIds.refresh_button)
        titleView = findViewById(ResourceIds.ViewIds.folder_title)

        backButton?.setOnClickListener {
            finish()
        }

        // registerForActivityResult has to run before the activity reaches the started state,
        // which is why it happens here during view setup and not on a click.
        registerResultLauncher()

        settings = PreferenceStore(applicationContext)
        // A null result (no store) and false both give the default icon; only true gives the
        // changed icon.
        val isListMode = settings?.getBoolean("abcxyz_data_save_1")
        if (isListMode == true) toggleIcon?.setImageResource(ResourceIds.DrawableIds.ic_column_changed) else
            toggleIcon?.setImageResource(ResourceIds.DrawableIds.ic_column_default)

        sortButton?.setOnClickListener {
            showSortDialog()
        }

        refreshButton?.setOnClickListener {
            scanFolder()
        }

        // Toggling flips the stored flag, swaps the icon to match the new value and passes the new
        // value to the fragment. For example, a stored true shows ic_column_default, stores false
        // and calls updateColumns(false). If the fragment is null nothing happens, not even the
        // icon change.
        toggleIcon?.setOnClickListener {
            videosFragment?.let {
                val isListMode = settings?.getBoolean("abcxyz_data_save_1")
                if (isListMode != null) {
                    if (isListMode) {
                        toggleIcon?.setImageResource(ResourceIds.DrawableIds.ic_column_default)
                    } else toggleIcon?.setImageResource(ResourceIds.DrawableIds.ic_column_changed)
                    settings?.putBoolean("abcxyz_data_save_1", !isListMode)
                    when (it) {
                        is VideosFragment -> {
                            it.updateColumns(!isListMode)
                        }
                    }
                }
            }
        }
    }

    override fun releaseResources() {
    }

    fun getFragment(): Fragment? = videosFragment

    /**
     * Adds the fragment into fragment_container; commit() schedules the transaction, so the
     * fragment is attached on a later main-thread pass and not during this call.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(ResourceIds.ViewIds.fragment_container, fragment)
        transaction.commit()
    }

    private fun registerResultLauncher() {
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            // To do nothing
        }
    }

    /**
     *  Rename video through Media Store after the write request was granted (Api 30 and above)
     */
    private suspend fun renameSuccessAndroidR(
        videoUri: Uri,
        newName: String,
        index: Int
    ) {
        // The first update marks the row pending; the second writes the new display name and
        // clears the pending flag in one call, so the name change and the release land together.
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 1)
        contentResolver.update(videoUri, contentValues, null, null)

        contentValues.clear()
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, newName)
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
        val updatedRows = contentResolver.update(videoUri, contentValues, null, null)

        // The fragment is told only when exactly one row changed. A zero count, such as an id that
        // no longer exists, ends the rename silently.
        if (updatedRows == 1) {
            // The paths come from currentVideo, not from videoUri. A name containing a dot is used
            // as given; otherwise the old extension is appended, so renaming clip.mp4 to holiday
            // gives holiday.mp4, while a.b stays a.b.
            val oldFile = File(currentVideo?.filePath)
            val extension = FilenameUtils.getExtension(oldFile.name)
            val outFile = if (newName.contains(".")) {
                File(currentVideo?.folderPath, newName)
            } else File(currentVideo?.folderPath, "$newName.$extension")
            when (videosFragment) {
                is VideosFragment -> {
                    withContext(Dispatchers.Main) {
                        (videosFragment as VideosFragment).onRenameSuccess(
                            outFile,
                            index,
                            newName
                        )
                    }
                }
            }
        }
    }

    /**
     *  Rename video file on devices below Api 30
     */
    private suspend fun renameFileBelowR(newName: String, extension: String, video: MediaInfo?): Boolean {
        // The old extension is appended unless the name already ends with it. With extension mp4,
        // clip becomes clip.mp4 and clip.mp4 is left as it is.
        var name = newName
        if (!name.endsWith(".$extension")) {
            name = "$name.$extension"
        }
        val oldFile = File(video?.filePath)
        val parentDir = oldFile.parentFile

        val outFile = File(parentDir.absolutePath, name)

        // An existing target stops the rename before any change is made; the toast is posted on
        // Main because this runs on an IO coroutine.
        if (outFile.exists()) {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    applicationContext,
                    "File is exists, please choose a different name.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return false
        }

        var isRenameSuccess = false
        try {
            // A direct file rename is tried first. If it fails, a stored TREE value sends the
            // rename through the DocumentFile for this file. Without one, the folder picker opens
            // at the file's parent, and false is returned because nothing was renamed yet.
            isRenameSuccess = oldFile.renameFile(name, false)
            if (isRenameSuccess) {
                updateMediaStore(video, name, outFile, oldFile)
                return true
            } else {
                val treeUri = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    .getString("TREE", "")
                if (!TextUtils.isEmpty(treeUri)) {
                    // When no DocumentFile is found, the let block is skipped and the method falls
                    // through to return false.
                    FilesUtils.getDocumentFile(oldFile, false, applicationContext)?.let { df ->
                        isRenameSuccess = df.renameTo(name)
                        if (isRenameSuccess) updateMediaStore(video, name, outFile, oldFile)
                        return isRenameSuccess
                    }
                } else startActivityForResult(
                    Intent(
                        Intent.ACTION_OPEN_DOCUMENT_TREE
                    ).also { intent ->
                        intent.putExtra(
                            DocumentsContract.EXTRA_INITIAL_URI,
                            Uri.parse(oldFile.parent)
                        )
                    }, 3
                )
            }
        } catch (e: Exception) {
            // Any exception is logged and the method returns whatever isRenameSuccess held when it
            // was thrown.
            e.printStackTrace()
        }
        return isRenameSuccess
    }

    /**
     *  Scan the folder files to update them in Media Store
     */
    private fun scanFolder() {
        if (folderPath.isNotEmpty()) {
            // listFiles returns null when the path is not a readable directory, so nothing is
            // scanned. Each direct child, including subfolders, is passed to the scanner as an
            // absolute path.
            val files = File(folderPath).listFiles()
            files?.let { folderFiles ->
                val paths = Array(folderFiles.size) { index ->
                    folderFiles[index].absolutePath
                }
                // MediaScanListener receives the same path array and this activity so it can react
                // as the scans complete.
                MediaScannerConnection.scanFile(
                    this.applicationContext, paths, null, MediaScanListener(paths, this)
                )
            }
        }
    }

    /**
     *  Update file name to Media Store
     */
    private fun updateMediaStore(video: MediaInfo?, name: String, outFile: File, oldFile: File) {
        // Without a mediaId no Media Store row is updated, but both the old and new files are
        // still rescanned below.
        var uri: Uri? = null
        video?.mediaId?.let {
            uri = ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                it.toLong()
            )
        }
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name)
        // DATA gets the full new path and DISPLAY_NAME the final name, which already includes the
        // extension, so the row matches the file on disk.
        values.put(MediaStore.Video.Media.DATA, outFile.absolutePath)

        uri?.let { contentResolver.update(it, values, null, null) }
        FilesUtils.scanFilesInBackground(applicationContext, oldFile, outFile)
    }

    /**
     *  Show sort video dialog and handle event
     */
    private fun showSortDialog() {
        val builder = AlertDialog.Builder(this, ResourceIds.StyleIds.sort_dialog_theme)
        builder.setTitle("Sort by")

        val view = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.dialog_sort, null)

        val rowSortByName: View = view.findViewById(ResourceIds.ViewIds.row_sort_by_name)
        val rowSortByDate: View = view.findViewById(ResourceIds.ViewIds.row_sort_by_date)
        val rowSortBySize: View = view.findViewById(ResourceIds.ViewIds.row_sort_by_size)
        val rowSortByLength: View = view.findViewById(ResourceIds.ViewIds.row_sort_by_length)
        val rdSortByName: RadioButton = view.findViewById(ResourceIds.ViewIds.rd_sort_by_name)
        val rdSortByDate: RadioButton = view.findViewById(ResourceIds.ViewIds.rd_sort_by_date)
        val rdSortBySize: RadioButton = view.findViewById(ResourceIds.ViewIds.rd_sort_by_size)
        val rdSortByLength: RadioButton = view.findViewById(ResourceIds.ViewIds.rd_sort_by_length)

        val rowSortOrder1: View = view.findViewById(ResourceIds.ViewIds.row_sort_order_1)
        val rowSortOrder2: View = view.findViewById(ResourceIds.ViewIds.row_sort_order_2)
        val rowSortOrder1Text: TextView = view.findViewById(ResourceIds.ViewIds.sort_order_1_text)
        val rowSortOrder2Text: TextView = view.findViewById(ResourceIds.ViewIds.sort_order_2_text)
        val rdSortASC: RadioButton = view.findViewById(ResourceIds.ViewIds.rd_sort_asc)
        val rdSortDES: RadioButton = view.findViewById(ResourceIds.ViewIds.rd_sort_desc)

        // A missing order flag leaves both order buttons unchecked. OK then saves ascending,
        // because only a checked descending button counts.
        val isDes = settings?.getBoolean("abcxyz_data_save_4")
        val sortType = settings?.getInt("abcxyz_data_save_3", 0)

        // All four type buttons are cleared first because they are separate RadioButtons and not
        // one group. A stored type outside 0 to 3 leaves none checked, and OK then saves 0.
        rdSortByName.isChecked = false
        rdSortByDate.isChecked = false
        rdSortBySize.isChecked = false
        rdSortByLength.isChecked = false

        // Sort types: 0 name, 1 date, 2 size, 3 length
        when (sortType) {
            0 -> {
                rdSortByName.isChecked = true
                rowSortOrder1Text.text = "From A to Z"
                rowSortOrder2Text.text = "From Z to A"
            }
            1 -> {
                rdSortByDate.isChecked = true
                rowSortOrder1Text.text = "From new to old"
                rowSortOrder2Text.text = "From old to new"
            }
            2 -> {
                rdSortBySize.isChecked = true
                rowSortOrder1Text.text = "From big to small"
                rowSortOrder2Text.text = "From small to big"
            }
            3 -> {
                rdSortByLength.isChecked = true
                rowSortOrder1Text.text = "From long to short"
                rowSortOrder2Text.text = "From short to long"
            }
        }
        if (isDes != null) {
            if (isDes) {
                rdSortASC.isChecked = false
                rdSortDES.isChecked = true
            } else {
                rdSortASC.isChecked = true
                rdSortDES.isChecked = false
            }
        }

        // Choosing any sort type relabels the two order rows for that type and resets the order to
        // the first row, which is stored as ascending.
        rowSortByName.setOnClickListener {
            rowSortOrder1Text.text = "From A to Z"
            rowSortOrder2Text.text = "From Z to A"

            rdSortASC.isChecked = true
            rdSortDES.isChecked = false

            rdSortByName.isChecked = true
            rdSortByDate.isChecked = false
            rdSortBySize.isChecked = false
            rdSortByLength.isChecked = false
        }

        rowSortByDate.setOnClickListener {
            rowSortOrder1Text.text = "From new to old"
            rowSortOrder2Text.text = "From old to new"

            rdSortASC.isChecked = true
            rdSortDES.isChecked = false

            rdSortByName.isChecked = false
            rdSortByDate.isChecked = true
            rdSortBySize.isChecked = false
            rdSortByLength.isChecked = false
        }

        rowSortBySize.setOnClickListener {
            rowSortOrder1Text.text = "From big to small"
            rowSortOrder2Text.text = "From small to big"

            rdSortASC.isChecked = true
            rdSortDES.isChecked = false

            rdSortByName.isChecked = false
            rdSortByDate.isChecked = false
            rdSortBySize.isChecked = true
            rdSortByLength.isChecked = false
        }

        rowSortByLength.setOnClickListener {
            rowSortOrder1Text.text = "From long to short"
            rowSortOrder2Text.text = "From short to long"

            rdSortASC.isChecked = true
            rdSortDES.isChecked = false

            rdSortByName.isChecked = false
            rdSortByDate.isChecked = false
            rdSortBySize.isChecked = false
            rdSortByLength.isChecked = true
        }

        rowSortOrder1.setOnClickListener {
            rdSortASC.isChecked = true
            rdSortDES.isChecked = false
        }

        rowSortOrder2.setOnClickListener {
            rdSortASC.isChecked = false
            rdSortDES.isChecked = true
        }

        builder.setView(view)
        // The checked buttons are mapped back to the stored numbers (date 1, size 2, length 3,
        // anything else 0), saved under keys 3 and 4, and then applied to the fragment.
        builder.setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss()
            val selectedSort = when {
                rdSortByDate.isChecked -> 1
                rdSortBySize.isChecked -> 2
                rdSortByLength.isChecked -> 3
                else -> 0
            }
            val sortIsDes = rdSortDES.isChecked
            settings?.putInt("abcxyz_data_save_3", selectedSort)
            settings?.putBoolean("abcxyz_data_save_4", sortIsDes)
            applySort(selectedSort, sortIsDes)
        }
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.dismiss()
        }
        // The dialog is rebuilt from a new layout on every call, so it always shows the currently
        // stored values.
        sortDialog = builder.create()
        sortDialog?.show()
    }

    /**
     *  Go to fragment videos to apply sort
     */
    private fun applySort(sortType: Int, descending: Boolean) {
        when (videosFragment) {
            is VideosFragment -> {
                (videosFragment as VideosFragment).applySetting(sortType, descending)
            }
        }
    }

    /**
     *  Rename video: through a Media Store write request on Api 30 and above, else directly on the file
     */
    fun renameVideo(videoIndex: Int, newName: String, video: MediaInfo) {
        // These fields must be set before the write request is shown, since onActivityResult has
        // no other way to know which video and name were asked for.
        currentName = newName
        currentVideo = video
        currentIndex = videoIndex
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lifecycleScope.launch(Dispatchers.IO) {
                // The mediaId is read as the numeric Media Store id; a value that is not a number
                // throws in toLong().
                video.mediaId?.let {
                    val videoUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        it.toLong()
                    )
                    // createWriteRequest returns a PendingIntent; its intentSender is started with
                    // request code 1011, which onActivityResult matches to finish the rename.
                    val pendingIntent = MediaStore.createWriteRequest(contentResolver, listOf(videoUri))
                    startIntentSenderForResult(pendingIntent.intentSender, 1011, null, 0, 0, 0)
                }
            }
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                val extension = FilenameUtils.getExtension(File(video.filePath).name)
                if (renameFileBelowR(newName, extension, video)) {
                    // The fragment gets the same name that renameFileBelowR built, placed under
                    // folderPath, while the third argument keeps the name exactly as the user
                    // typed it.
                    val fileName = if (newName.endsWith(".$extension")) newName else "$newName.$extension"
                    withContext(Dispatchers.Main) {
                        (videosFragment as? VideosFragment)?.onRenameSuccess(
                            File(video.folderPath, fileName),
                            videoIndex,
                            newName
                        )
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a granted request with code 1011 and a saved name moves on. A refusal leaves the
        // file unchanged and keeps the saved fields until the next renameVideo call.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1011) {
                if (!TextUtils.isEmpty(currentName)) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The uri is rebuilt from currentVideo.mediaId on an IO coroutine. If
                        // either is null, the rename does not go ahead.
                        var videoRenameUri: Uri? = null
                        currentVideo?.let { v ->
                            v.mediaId?.let {
                                videoRenameUri =
                                    ContentUris.withAppendedId(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        it.toLong()
                                    )
                            }
                        }
                        videoRenameUri?.let {
                            renameSuccessAndroidR(it, currentName, currentIndex)
                        }
                    }
                }
            }
        }
    }

}
