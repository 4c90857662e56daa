/*
 * Runs the main screen of a video player: a two-page pager of videos and folders, a horizontal
 * strip of recently played items, a side drawer with network-stream and settings entries, and
 * dialogs for sorting, stream URLs and storage permission. initData wires the listeners, loads the
 * recent list, registers a broadcast receiver that reloads that list, and then asks for storage
 * access. The pager is built only once access is held, granted, or reported OK by
 * RequestPermissionActivity. Renaming takes one of two paths. On Android 11 and later it asks
 * MediaStore for write access and finishes in onActivityResult from fields stored beforehand.
 * Below that it renames the file on an IO coroutine, falling back to a saved document tree. Sort
 * mode, sort direction, the list/grid flag and a permission-denial counter persist in
 * PreferenceStore, and pager fragments are reached through TabPagerAdapter's position cache.
 */
package com.player.bear.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.MobileAds
import com.google.android.material.tabs.TabLayout
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.player.bear.PlayerActivity
import com.player.bear.ResourceIds.DrawableIds
import com.player.bear.ResourceIds.LayoutIds
import com.player.bear.ResourceIds.StyleIds
import com.player.bear.ResourceIds.ViewIds
import com.player.bear.ResourceIds.XmlIds
import com.player.bear.adapter.OfflineAdapter
import com.player.bear.base.BaseActivity
import com.player.bear.database.DatabaseHelper
import com.player.bear.fragment.FoldersFragment
import com.player.bear.fragment.VideosFragment
import com.player.bear.models.RecentOff
import com.player.bear.util.FilesUtils
import com.player.bear.util.Utils
import com.player.bear.widget.CustomEdittext
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

import storage.FileRenamer
import listener.ItemClickListener
import subtitle.model.MediaInfo
import storage.PreferenceStore

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.io.FilenameUtils

class MainActivity : BaseActivity() {

    /**
     * Request code for the storage permission prompt. requestStoragePermissions builds the pager
     * right away only for this code, and onRequestPermissionsResult reacts only to it.
     */
    private var permissionRequestCode = 101
    /**
     * Guards against registering changeReceiver twice or unregistering it while it is not
     * registered, which the framework rejects with an exception.
     */
    private var receiverRegistered = false
    /**
     * Backing list shared with recentAdapter. It stays null until initData creates it, so
     * loadRecentList does nothing before then. Loads append to it, so callers clear it first.
     */
    private var recentList: ArrayList<RecentOff>? = null
    /**
     * Set only inside the MobileAds completion callback, so a second initializeMobileAds call made
     * before that callback arrives is not held back by it.
     */
    private var adsInitialized = false
    private var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    private var layoutToggle: ImageView? = null
    private var drawerPanel: View? = null
    private var titleShadowView: TextView? = null
    private var titleView: TextView? = null
    private var tabLayout: TabLayout? = null
    /**
     * Rename state for Android 11 and later. renameVideo writes these three fields and the 1011
     * result in onActivityResult reads them back. An empty currentName makes that result do
     * nothing.
     */
    var currentName = ""
    var currentVideo: MediaInfo? = null
    private var viewPager: ViewPager? = null
    var pagerAdapter: TabPagerAdapter? = null
    private var refreshButton: ImageView? = null
    private var networkStreamRow: View? = null
    /**
     * Stays -1 until the first renameVideo call stores the list position of the video being
     * renamed.
     */
    var pendingPosition = -1
    private var preferences: PreferenceStore? = null
    private var menuButton: ImageView? = null
    private var recentRecycler: RecyclerView? = null
    private var drawerLayout: DrawerLayout? = null
    private var sortButton: ImageView? = null
    private var sortDialog: AlertDialog? = null
    /**
     * Working copy of the denial counter stored under abcxyz_data_save_2. It is reloaded from
     * preferences before each increment, so its in-memory value alone is not the source of truth.
     */
    private var deniedCount = 0
    private var logoView: ImageView? = null
    private var recentLabel: TextView? = null
    private var recentAdapter: OfflineAdapter? = null
    private var settingsRow: View? = null
    private var recentSection: View? = null
    private var searchButton: ImageView? = null

    /**
     * Reloads the recent strip whenever a change_recent broadcast arrives. Clearing first matters
     * because loadRecentList appends to the list instead of replacing it.
     */
    private val changeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            recentList?.clear()
            recentAdapter?.notifyDataSetChanged()
            loadRecentList()
        }
    }

    /**
     * From Android 13 (TIRAMISU) only READ_MEDIA_VIDEO is requested. Earlier versions ask for
     * write and then read external storage, the same pair hasStoragePermissions checks. The order
     * matters to onRequestPermissionsResult.
     */
    private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
    } else {
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @SuppressLint("WrongConstant")
    private fun registerChangeReceiver() {
        if (receiverRegistered) return
        val filter = IntentFilter().apply { addAction("change_recent") }
        // From Android 13 a receiver registered at run time needs an explicit export flag. Here it
        // is exported, so change_recent broadcasts sent from outside the app are delivered as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(changeReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(changeReceiver, filter)
        }
        receiverRegistered = true
    }

    private fun unregisterChangeReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(changeReceiver)
            receiverRegistered = false
        }
    }

    /**
     * Renames through the plain file API first. If that fails, it uses the saved document tree. If
     * no tree is saved yet, it opens the tree picker (request 3) and returns false, so the rename
     * has to be started again after the folder is granted. mediaInfo.filePath is the
     * file's full path. A null mediaInfo or filePath throws before the try block, so it is not caught
     * here.
     */
    private suspend fun renameFileBelowR(newName: String, extension: String, mediaInfo: MediaInfo?): Boolean {
        var name = newName
        // The extension is appended unless the name already ends with it. For example, "clip" with
        // "mp4" becomes "clip.mp4", while "clip.mp4" is left unchanged.
        if (!name.endsWith(".$extension")) {
            name += ".$extension"
        }
        val sourceFile = File(mediaInfo?.filePath!!)
        val renamedFile = File(sourceFile.parentFile!!.absolutePath, name)
        // An existing target name shows a toast on the main thread and returns false before any
        // rename is tried, so no file is overwritten.
        if (renamedFile.exists()) {
            withContext(Dispatchers.Main) {
                Toast.makeText(applicationContext, "File is exists, please choose a different name.", Toast.LENGTH_SHORT).show()
            }
            return false
        }
        try {
            if (FileRenamer.rename(sourceFile, name, false)) {
                updateMediaRecord(mediaInfo, name, renamedFile, sourceFile)
                return true
            }
            // TREE holds the document tree URI that onActivityResult saves for request 3. An empty
            // value means no folder has been granted yet.
            val treeUri = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("TREE", "")
            if (!TextUtils.isEmpty(treeUri)) {
                // When getDocumentFile returns null, control falls through to return false without
                // opening the picker.
                val documentFile = FilesUtils.getDocumentFile(sourceFile, false, applicationContext)
                if (documentFile != null) {
                    val renamed = documentFile.renameTo(name)
                    updateMediaRecord(mediaInfo, name, renamedFile, sourceFile)
                    return renamed
                }
            } else {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(sourceFile.parent))
                startActivityForResult(intent, 3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private suspend fun updateVideoName(uri: Uri, newTitle: String, position: Int) {
        val values = ContentValues()
        // The row is marked pending in one update. A second update changes the display name and
        // clears is_pending. Only a second update that reports exactly one changed row counts as
        // success and reaches the fragment.
        values.put("is_pending", 1)
        contentResolver.update(uri, values, null, null)
        values.clear()
        values.put("_display_name", newTitle)
        values.put("is_pending", 0)
        if (contentResolver.update(uri, values, null, null) == 1) {
            val file = File(currentVideo?.filePath!!)
            val extension = FilenameUtils.getExtension(file.name)
            // The original extension is kept when the new title has no dot. For example, "trip"
            // for "a.mkv" gives "trip.mkv", and "trip.mp4" is used as given. folderPath
            // is the parent folder.
            val renamedFile = if (newTitle.contains(".")) File(currentVideo?.folderPath, newTitle) else File(currentVideo?.folderPath, "$newTitle.$extension")
            // Only the Videos page at index 0 is told about the rename. The notifier call runs on
            // the main thread because it reaches a fragment.
            val fragment = pagerAdapter?.getFragmentAt(viewPager, 0)
            if (fragment is VideosFragment) {
                withContext(Dispatchers.Main) {
                    renameSuccessNotifier(fragment, renamedFile, position, newTitle)
                }
            }
        }
    }

    /**
     * mediaId is parsed as the numeric MediaStore id, so a non-numeric value throws
     * NumberFormatException. The scan is handed both the old and the new path.
     */
    private fun updateMediaRecord(mediaInfo: MediaInfo?, newName: String, renamedFile: File, sourceFile: File) {
        val videoUri = mediaInfo?.mediaId?.let { ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.toLong()) }
        val values = ContentValues()
        values.put("_display_name", newName)
        values.put("_data", renamedFile.absolutePath)
        // With a null mediaId the MediaStore row is left unchanged, but the media scan below still
        // runs for both the old and the new path.
        videoUri?.let { contentResolver.update(it, values, null, null) }
        FilesUtils.scanFilesInBackground(applicationContext, sourceFile, renamedFile)
    }

    private fun setupViewPager() {
        // The tab titles come from TabPagerAdapter.getPageTitle once the adapter is set below.
        tabLayout?.setupWithViewPager(viewPager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {}

            // The sort button shows only while page 0 is current, re-checked on every scroll state
            // change, because sorting applies only to the Videos page.
            override fun onPageScrollStateChanged(state: Int) {
                if (viewPager != null && viewPager!!.currentItem == 0) {
                    sortButton?.visibility = View.VISIBLE
                } else {
                    sortButton?.visibility = View.GONE
                }
            }
        })
        // Each call creates a new adapter and adds another page listener. It is reached from
        // requestStoragePermissions, the 102 result and onRequestPermissionsResult.
        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        viewPager?.adapter = pagerAdapter
    }

    private fun showUrlDialog() {
        val inflater: LayoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val builder = AlertDialog.Builder(this, StyleIds.alertTheme)
        val dialogView: View = inflater.inflate(LayoutIds.urlDialog, null)
        val urlInput = dialogView.findViewById<CustomEdittext>(ViewIds.urlInput)
        val urlClear = dialogView.findViewById<ImageView>(ViewIds.urlClear)
        val urlOpen = dialogView.findViewById<TextView>(ViewIds.urlOpen)
        builder.setView(dialogView)

        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        var defaultText: CharSequence = ""
        // clipboard.text is null when the clipboard holds no text. The !! turns that into a
        // NullPointerException, which is caught, and the input then starts empty.
        try {
            defaultText = clipboard.text!!.toString()
        } catch (ignored: NullPointerException) {
        }
        if (defaultText.length > 0) {
            urlInput.setText(defaultText)
        }
        var alertDialog: AlertDialog? = null
        // alertDialog is read when the button is clicked, after builder.create() below has
        // assigned it, so the click can dismiss the dialog.
        urlOpen.setOnClickListener { v ->
            val input = urlInput.text.toString()
            val displayName = FilenameUtils.getBaseName(input)
            if (input.isEmpty()) {
                Toast.makeText(this@MainActivity, "Please enter URL", Toast.LENGTH_SHORT).show()
            } else if (!input.startsWith("http") && !input.startsWith("rtsp")) {
                Toast.makeText(this@MainActivity, "URL invalid", Toast.LENGTH_SHORT).show()
            } else {
                alertDialog?.dismiss()
                val intent = Intent(applicationContext, PlayerActivity::class.java)
                intent.putExtra("path", input)
                intent.putExtra("name", displayName)
                // Marked as a stream, unlike the recent-list click, which passes "local" together
                // with a video id.
                intent.putExtra("source", "stream")
                startActivity(intent)
            }
        }
        urlClear.setOnClickListener { v -> urlInput.text?.clear() }
        alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    private fun requestConsentIfNeeded() {
        // Consent and ad setup run only when Google Play services are available. Otherwise both
        // are skipped entirely.
        if (Utils.isGmsAvailable(this)) {
            val params = ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build()
            val consentInfo = UserMessagingPlatform.getConsentInformation(this)
            // canRequestAds is checked inside the form callback and once more straight away, so
            // consent kept from an earlier session can start ads without waiting for the update.
            // Update failures are ignored.
            consentInfo.requestConsentInfoUpdate(this, params, {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { formError ->
                    if (consentInfo.canRequestAds()) {
                        initializeMobileAds()
                    }
                }
            }) { formError -> }
            if (consentInfo.canRequestAds()) {
                initializeMobileAds()
            }
        }
    }

    private fun showPermissionDialog(requestCode: Int, vararg permissions: String) {
        // The dialog cannot be cancelled. Allow triggers the system prompt with the given request
        // code. Deny opens RequestPermissionActivity with request 102, whose OK result builds the
        // pager.
        val builder = android.app.AlertDialog.Builder(this, StyleIds.alertTheme)
        val dialogView: View = layoutInflater.inflate(LayoutIds.permissionDialog, null)
        val allowButton = dialogView.findViewById<TextView>(ViewIds.permissionAllow)
        val denyButton = dialogView.findViewById<TextView>(ViewIds.permissionDeny)
        builder.setView(dialogView)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        allowButton.setOnClickListener {
            dialog.dismiss()
            ActivityCompat.requestPermissions(this@MainActivity, permissions, requestCode)
        }
        denyButton.setOnClickListener {
            dialog.dismiss()
            startActivityForResult(Intent(applicationContext, RequestPermissionActivity::class.java), 102)
        }
        // Focus starts on Allow so a D-pad can confirm it directly.
        allowButton.requestFocus()
    }

    /**
     * Sort modes are 0 name, 1 date, 2 size and 3 duration, stored under abcxyz_data_save_3. The
     * order, true for the reverse one, is stored under abcxyz_data_save_4. Nothing is saved unless
     * OK is pressed.
     */
    private fun showSortDialog() {
        val builder = AlertDialog.Builder(this, StyleIds.alertTheme)
        builder.setTitle("Sort by")
        val sortView = LayoutInflater.from(this).inflate(LayoutIds.sortDialog, null)
        val nameRow = sortView.findViewById<View>(ViewIds.sortNameRow)
        val newestRow = sortView.findViewById<View>(ViewIds.sortNewOldRow)
        val sizeRow = sortView.findViewById<View>(ViewIds.sortSizeRow)
        val durationRow = sortView.findViewById<View>(ViewIds.sortDurationRow)
        val nameRadio = sortView.findViewById<RadioButton>(ViewIds.sortNameRadio)
        val newestRadio = sortView.findViewById<RadioButton>(ViewIds.sortNewOldRadio)
        val sizeRadio = sortView.findViewById<RadioButton>(ViewIds.sortSizeRadio)
        val durationRadio = sortView.findViewById<RadioButton>(ViewIds.sortDurationRadio)
        val forwardRow = sortView.findViewById<View>(ViewIds.gridRow)
        val reverseRow = sortView.findViewById<View>(ViewIds.listRow)
        val forwardLabel = sortView.findViewById<TextView>(ViewIds.sortLabelForward)
        val reverseLabel = sortView.findViewById<TextView>(ViewIds.sortLabelReverse)
        val forwardRadio = sortView.findViewById<RadioButton>(ViewIds.viewModeGridRadio)
        val reverseRadio = sortView.findViewById<RadioButton>(ViewIds.viewModeListRadio)
        // Both values are null when preferences is null. Then no sort radio gets checked and the
        // direction radios keep their inflated state.
        val isReverse = preferences?.getBoolean("abcxyz_data_save_4")
        val sortMode = preferences?.getInt("abcxyz_data_save_3", 0)
        nameRadio.isChecked = false
        newestRadio.isChecked = false
        sizeRadio.isChecked = false
        durationRadio.isChecked = false
        // A stored mode outside 0 to 3 leaves all four sort radios unchecked and the direction
        // labels as inflated.
        when (sortMode) {
            0 -> {
                nameRadio.isChecked = true
                forwardLabel.text = "From A to Z"
                reverseLabel.text = "From Z to A"
            }
            1 -> {
                newestRadio.isChecked = true
                forwardLabel.text = "From new to old"
                reverseLabel.text = "From old to new"
            }
            2 -> {
                sizeRadio.isChecked = true
                forwardLabel.text = "From big to small"
                reverseLabel.text = "From small to big"
            }
            3 -> {
                durationRadio.isChecked = true
                forwardLabel.text = "From long to short"
                reverseLabel.text = "From short to long"
            }
        }
        if (isReverse != null) {
            if (isReverse) {
                forwardRadio.isChecked = false
                reverseRadio.isChecked = true
            } else {
                forwardRadio.isChecked = true
                reverseRadio.isChecked = false
            }
        }
        // Each sort row click swaps in that mode's two direction labels and resets the direction
        // to forward.
        nameRow.setOnClickListener {
            forwardLabel.text = "From A to Z"
            reverseLabel.text = "From Z to A"
            forwardRadio.isChecked = true
            reverseRadio.isChecked = false
            nameRadio.isChecked = true
            newestRadio.isChecked = false
            sizeRadio.isChecked = false
            durationRadio.isChecked = false
        }
        newestRow.setOnClickListener {
            forwardLabel.text = "From new to old"
            reverseLabel.text = "From old to new"
            forwardRadio.isChecked = true
            reverseRadio.isChecked = false
            nameRadio.isChecked = false
            newestRadio.isChecked = true
            sizeRadio.isChecked = false
            durationRadio.isChecked = false
        }
        sizeRow.setOnClickListener {
            forwardLabel.text = "From big to small"
            reverseLabel.text = "From small to big"
            forwardRadio.isChecked = true
            reverseRadio.isChecked = false
            nameRadio.isChecked = false
            newestRadio.isChecked = false
            sizeRadio.isChecked = true
            durationRadio.isChecked = false
        }
        durationRow.setOnClickListener {
            forwardLabel.text = "From long to short"
            reverseLabel.text = "From short to long"
            forwardRadio.isChecked = true
            reverseRadio.isChecked = false
            nameRadio.isChecked = false
            newestRadio.isChecked = false
            sizeRadio.isChecked = false
            durationRadio.isChecked = true
        }
        forwardRow.setOnClickListener {
            forwardRadio.isChecked = true
            reverseRadio.isChecked = false
        }
        reverseRow.setOnClickListener {
            forwardRadio.isChecked = false
            reverseRadio.isChecked = true
        }
        builder.setView(sortView)
        builder.setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss()
            // Name (0) is the fallback when none of the other three radios is checked. For
            // example, size checked gives 2.
            var mode = 0
            if (newestRadio.isChecked) {
                mode = 1
            } else if (sizeRadio.isChecked) {
                mode = 2
            } else if (durationRadio.isChecked) {
                mode = 3
            }
            val reverse = reverseRadio.isChecked
            preferences?.putInt("abcxyz_data_save_3", mode)
            preferences?.putBoolean("abcxyz_data_save_4", reverse)
            // Mode and direction are saved first, then pushed to the Videos fragment so the list
            // re-sorts without a reload.
            applySortToFragment(mode, reverse)
        }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        sortDialog = builder.create()
        sortDialog?.show()
    }

    private fun applySortToFragment(sortMode: Int, reverse: Boolean) {
        // The sort is applied only when page 0 resolves to a VideosFragment. Otherwise the saved
        // values wait for the fragment to read them itself.
        val fragment = pagerAdapter?.getFragmentAt(viewPager, 0)
        if (fragment is VideosFragment) {
            fragment.applySetting(sortMode, reverse)
        }
    }

    private fun registerIntentSenderLauncher() {
        intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        }
    }

    private fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(XmlIds.remoteConfigDefaults)
        // The listener runs on success and on failure. After a failed fetch, getString returns the
        // active or remoteConfigDefaults values, and those are what get copied.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            val token = remoteConfig.getString("github_token")
            val path = remoteConfig.getString("github_path")
            // Copied into PreferenceStore under the keys token and path.
            preferences?.putString("token", token)
            preferences?.putString("path", path)
        }
    }

    private fun loadRecentList() {
        // Reads every recent record on each call and appends them. A null result adds nothing but
        // still updates the section visibility.
        val databaseHelper = DatabaseHelper(applicationContext)
        val records = databaseHelper.getRecents()
        recentList?.let {
            if (records != null) {
                it.addAll(records)
                recentAdapter?.notifyDataSetChanged()
            }
            // The recent section is hidden when the list ends up empty, including after a clear
            // followed by a null load.
            if (it.isNotEmpty()) {
                recentSection?.visibility = View.VISIBLE
            } else {
                recentSection?.visibility = View.GONE
            }
        }
    }

    private fun hasStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
        } else {
            // Below Android 13 both storage permissions must be granted for this to return true.
            val hasReadStorage = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            val hasWriteStorage = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            return hasReadStorage && hasWriteStorage
        }
    }

    private fun initializeMobileAds() {
        try {
            if (!adsInitialized) {
                // The catch keeps an initialization exception from reaching the consent callbacks
                // that call this.
                MobileAds.initialize(this) { adsInitialized = true }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun requestStoragePermissions(requestCode: Int, vararg permissions: String) {
        if (!hasStoragePermissions()) {
            // Counts denials recorded by onRequestPermissionsResult. With 0 or 1 denials the
            // explaining dialog is shown. From 2 on, the app goes straight to
            // RequestPermissionActivity with request 102.
            val denyCount = preferences?.getInt("abcxyz_data_save_2", 0) ?: 0
            if (denyCount < 2) {
                showPermissionDialog(requestCode, *permissions)
            } else {
                startActivityForResult(Intent(applicationContext, RequestPermissionActivity::class.java), 102)
            }
            return
        }
        // With access already held, the pager is built at once, but only for the main permission
        // request code.
        if (requestCode == permissionRequestCode) {
            setupViewPager()
        }
    }

    // Click handlers
    private fun onSortClicked(v: View) {
        showSortDialog()
    }

    private fun onSearchClicked(v: View) {
        startActivity(Intent(applicationContext, SearchActivity::class.java))
    }

    private fun onRecentClicked(v: View) {
        startActivity(Intent(applicationContext, RecentActivity::class.java))
    }

    private fun onViewModeToggleClicked(v: View) {
        // Trace: a stored true sets iconListMode, stores false and passes false to both pages. The
        // stored and forwarded value is the negation of what was read. Null preferences make the
        // click do nothing.
        val listMode = preferences?.getBoolean("abcxyz_data_save_1")
        if (listMode != null) {
            if (listMode) {
                layoutToggle?.setImageResource(DrawableIds.iconListMode)
            } else {
                layoutToggle?.setImageResource(DrawableIds.iconGridMode)
            }
            preferences?.putBoolean("abcxyz_data_save_1", !listMode)
            val videoFragment = pagerAdapter?.getFragmentAt(viewPager, 0)
            val folderFragment = pagerAdapter?.getFragmentAt(viewPager, 1)
            if (videoFragment is VideosFragment) {
                videoFragment.updateColumns(!listMode)
            }
            if (folderFragment is FoldersFragment) {
                folderFragment.setListMode(!listMode)
            }
        }
    }

    /**
     * Setting this empty listener makes drawerPanel clickable, so taps on the panel are consumed
     * instead of reaching views beneath it.
     */
    private fun ignoreClick(v: View) {}

    private fun onNetworkStreamClicked(v: View) {
        val drawer = drawerLayout
        // The drawer is closed first so the URL dialog is not shown over an open drawer.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        }
        showUrlDialog()
    }

    private fun onSettingsClicked(v: View) {
        val drawer = drawerLayout
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        }
        startActivity(Intent(applicationContext, SubtitleSettingActivity::class.java))
    }

    private fun onDrawerToggleClicked(v: View) {
        val drawer = drawerLayout
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            drawer?.openDrawer(Gravity.START)
            // On a TV, focus moves into the drawer's first row so the D-pad can reach its entries.
            if (Utils.isTelevision(applicationContext)) {
                networkStreamRow?.requestFocus()
            }
        }
    }

    private fun onRefreshClicked(v: View) {
        // The list is cleared before reloading because loadRecentList appends. Then only the page
        // currently shown is refreshed.
        recentList?.clear()
        recentAdapter?.notifyDataSetChanged()
        loadRecentList()
        val position = viewPager?.currentItem
        if (position != null) {
            val fragment = pagerAdapter?.getFragmentAt(viewPager, position)
            if (fragment is VideosFragment) {
                fragment.refreshVideos()
            } else if (fragment is FoldersFragment) {
                fragment.refresh()
            }
        }
    }

    /**
     * The name, video and position are kept in fields because on Android 11 and later the rename
     * finishes later, in onActivityResult with request 1011. Each call overwrites the previous
     * values. If mediaId is null, no prompt is shown and nothing is renamed.
     */
    fun renameVideo(position: Int, newName: String, mediaInfo: MediaInfo) {
        currentName = newName
        currentVideo = mediaInfo
        pendingPosition = position
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lifecycleScope.launch(Dispatchers.IO) {
                // The content URI is built from mediaId the same way updateMediaRecord does. A
                // null mediaId skips the write request.
                val videoUri = mediaInfo.mediaId?.let { ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.toLong()) }
                if (videoUri != null) {
                    // Ask for write access; the rename itself runs in onActivityResult (request 1011)
                    val writeRequest = MediaStore.createWriteRequest(contentResolver, listOf(videoUri))
                    withContext(Dispatchers.Main) {
                        // Launched on the main thread. The outcome arrives in onActivityResult
                        // under request 1011.
                        startIntentSenderForResult(writeRequest.intentSender, 1011, null, 0, 0, 0)
                    }
                }
            }
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                // Below Android 11 the extension comes from the current file. For example,
                // /x/a.mkv gives "mkv", which renameFileBelowR appends when the new name lacks it.
                val extension = FilenameUtils.getExtension(File(mediaInfo.filePath!!).name)
                renameFileBelowR(newName, extension, mediaInfo)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // D-pad down while the sort button or the layout toggle has focus moves focus into the
        // Videos list and consumes the event. Every other key uses default handling.
        if (event != null && event.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == event.keyCode) {
            // Both views are dereferenced with !!, so they must exist in the inflated layout
            // whenever a D-pad down event arrives.
            if (!sortButton!!.isFocused && !layoutToggle!!.isFocused) {
                return super.dispatchKeyEvent(event)
            }
            val adapter = pagerAdapter
            if (adapter != null) {
                val fragment = adapter.getFragmentAt(viewPager!!, 0)
                if (fragment is VideosFragment) {
                    fragment.requestRecyclerFocus()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView() {
        // Every view field starts null and is only assigned here. The ?. calls elsewhere make a
        // view missing from the phone or TV layout a silent no-op.
        drawerLayout = findViewById(ViewIds.drawerLayout)
        logoView = findViewById(ViewIds.logoView)
        menuButton = findViewById(ViewIds.menuButton)
        refreshButton = findViewById(ViewIds.refreshButton)
        viewPager = findViewById(ViewIds.viewPager)
        tabLayout = findViewById(ViewIds.tabLayout)
        sortButton = findViewById(ViewIds.sortButton)
        recentLabel = findViewById(ViewIds.recentLabel)
        layoutToggle = findViewById(ViewIds.layoutToggle)
        titleShadowView = findViewById(ViewIds.titleShadow)
        titleView = findViewById(ViewIds.titleView)
        searchButton = findViewById(ViewIds.searchButton)
        recentRecycler = findViewById(ViewIds.recentRecycler)
        // The section that loadRecentList shows or hides is the view with the emptyRecent id.
        recentSection = findViewById(ViewIds.emptyRecent)
        drawerPanel = findViewById(ViewIds.placeholder)
        settingsRow = findViewById(ViewIds.settingsRow)
        networkStreamRow = findViewById(ViewIds.drawerFocus)
    }

    override fun releaseResources() {
        unregisterChangeReceiver()
    }

    /**
     * TV devices inflate a separate layout. The ids looked up in initView must resolve in both
     * layouts.
     */
    override fun getLayoutId(): Int = if (Utils.isTelevision(applicationContext)) LayoutIds.layoutTv else LayoutIds.layoutPhone

    /**
     * Builds FragmentPagerAdapter's own tag, "android:switcher:<pager id>:<index>". This finds a
     * fragment the manager already holds without going through the adapter cache.
     */
    fun getFragmentAt(index: Int): Fragment? = supportFragmentManager.findFragmentByTag("android:switcher:${viewPager?.id}:$index")

    override fun initData() {
        // Both listener callbacks are empty, so success or failure of Unity Ads initialization is
        // not acted on here.
        UnityAds.initialize(applicationContext, "YOUR_UNITY_GAME_ID", object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {}

            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {}
        })
        // preferences must be created before fetchRemoteConfig, the toggle icon and the permission
        // request below, all of which read or write it.
        preferences = PreferenceStore(applicationContext)
        fetchRemoteConfig()
        requestConsentIfNeeded()
        registerIntentSenderLauncher()
        titleView?.setText(Html.fromHtml("Video <font color='red'>P</font>layer"), TextView.BufferType.SPANNABLE)
        titleShadowView?.setText(Html.fromHtml("Video <font color='red'>P</font>layer"), TextView.BufferType.SPANNABLE)
        // The icon shows the mode a tap will switch to. A stored true shows the grid icon, and
        // onViewModeToggleClicked then stores false and shows the list icon.
        val isListMode = preferences?.getBoolean("abcxyz_data_save_1")
        if (isListMode != null) {
            if (isListMode) {
                layoutToggle?.setImageResource(DrawableIds.iconGridMode)
            } else {
                layoutToggle?.setImageResource(DrawableIds.iconListMode)
            }
        }
        logoView?.setImageResource(DrawableIds.iconLogo)
        sortButton?.setOnClickListener { onSortClicked(it) }
        searchButton?.setOnClickListener { onSearchClicked(it) }
        recentLabel?.setOnClickListener { onRecentClicked(it) }
        layoutToggle?.setOnClickListener { onViewModeToggleClicked(it) }
        drawerPanel?.setOnClickListener { ignoreClick(it) }
        networkStreamRow?.setOnClickListener { onNetworkStreamClicked(it) }
        settingsRow?.setOnClickListener { onSettingsClicked(it) }
        menuButton?.setOnClickListener { onDrawerToggleClicked(it) }
        // The same list instance is handed to OfflineAdapter, so changes to recentList followed by
        // notifyDataSetChanged update the strip.
        recentList = ArrayList()
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recentRecycler?.layoutManager = layoutManager
        recentAdapter = OfflineAdapter(recentList)
        recentAdapter?.setListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // The position comes from the adapter and indexes the same shared list.
                val recentOff = recentList?.get(position)
                if (recentOff != null) {
                    val intent = Intent(applicationContext, PlayerActivity::class.java)
                    intent.putExtra("path", recentOff.getVideoPath())
                    intent.putExtra("name", recentOff.getTitle())
                    intent.putExtra("video_id", recentOff.getVideoId())
                    intent.putExtra("source", "local")
                    startActivity(intent)
                }
            }

            override fun onItemLongClick(position: Int) {}
        })
        recentRecycler?.adapter = recentAdapter
        // The recent strip loads before the receiver is registered and before the permission
        // request, which may build the pager immediately.
        loadRecentList()
        refreshButton?.setOnClickListener { onRefreshClicked(it) }
        registerChangeReceiver()
        requestStoragePermissions(permissionRequestCode, *storagePermissions)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result from any request finishes this activity. This includes the tree
        // picker, the 1011 write prompt and the permission screen.
        if (resultCode == RESULT_CANCELED) {
            finish()
        } else if (resultCode == RESULT_OK) {
            when (requestCode) {
                3 -> {
                    val uri = data?.data
                    // The returned flags are masked with 3 before being made persistent. For
                    // example, flags 0x43 give 3.
                    val flags = data?.let { 3 and it.flags }
                    if (uri != null) {
                        val resolver = contentResolver
                        if (flags != null) {
                            resolver.takePersistableUriPermission(uri, flags)
                        }
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        // The tree is saved under TREE for renameFileBelowR. The rename that
                        // opened the picker is not retried here.
                        prefs.edit().putString("TREE", uri.toString()).apply()
                    }
                }
                // RequestPermissionActivity returning OK builds the pager without checking the
                // permissions again.
                102 -> setupViewPager()
                // This is the second half of renameVideo on Android 11 and later. It reads back
                // currentName, currentVideo and pendingPosition, which were stored before the write
                // prompt was shown.
                1011 -> {
                    // Nothing runs unless renameVideo stored a non-empty name. The MediaStore
                    // update then happens off the main thread.
                    if (!TextUtils.isEmpty(currentName)) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            val videoUri = currentVideo?.mediaId
                                    ?.let { ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.toLong()) }
                            if (videoUri != null) {
                                updateVideoName(videoUri, currentName, pendingPosition)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Only the first grant result is checked. Below Android 13 that is
            // WRITE_EXTERNAL_STORAGE, the first entry of storagePermissions.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupViewPager()
            } else {
                preferences?.let {
                    // The denial count is read, incremented and written back. For example, a
                    // stored 1 becomes 2, after which requestStoragePermissions skips the
                    // explaining dialog.
                    deniedCount = it.getInt("abcxyz_data_save_2", 0)
                }
                deniedCount++
                preferences?.putInt("abcxyz_data_save_2", deniedCount)
                startActivityForResult(Intent(applicationContext, RequestPermissionActivity::class.java), 102)
            }
        }
    }

    /**
     * Serves two fixed pages: Videos at 0 and Folders at 1. It caches each instantiated fragment
     * by position so the activity can call methods on the live fragment.
     */
    class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Filled in instantiateItem and emptied in destroyItem, so it holds only fragments the
         * pager currently keeps.
         */
        var fragments = SparseArray<Fragment>()

        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "Video" else "Folder"
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 0) VideosFragment() else FoldersFragment()
        }

        /**
         * Returns the cached fragment, or forces instantiateItem when none is cached. Callers
         * check the result with "is" because the return type is Any.
         */
        fun getFragmentAt(group: ViewGroup?, index: Int): Any {
            val fragment = fragments[index]
            // The group must be non-null when the position is not cached, or the !! throws.
            return fragment ?: instantiateItem(group!!, index)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // FragmentPagerAdapter reuses a fragment it finds under its tag before calling
            // getItem, so fragments restored by the manager also land in the cache.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: View, position: Int, obj: Any) {
            // The cache entry is dropped before the superclass detaches the fragment, so
            // getFragmentAt recreates it on the next request.
            fragments.remove(position)
            super.destroyItem(container, position, obj)
        }
    }

}
