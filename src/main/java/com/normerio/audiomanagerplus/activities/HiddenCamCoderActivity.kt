/*
 * Shows the files of a hidden camera-video folder in a grid. The folder is the vault variant when
 * MyApplication.isFakeMode is set. The user can select items and delete, share, unhide or move
 * them, or start a new capture. hideMediaList is the grid's data, and each item's selected flag
 * feeds every bulk action. The static HideMediaAdapter.selectedCount and the companion flag
 * itemSelectMode are shared with the adapter and decide whether a grid tap toggles an item or
 * plays it. loadHiddenMedia rebuilds the list and always ends in exitSelectionMode, which resets
 * the count, the flags and the toolbar.
 */
package com.normerio.audiomanagerplus.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import app.ViewIds
import app.media.core.adapter.HideMediaAdapter
import app.dialog.CaptureActivity
import app.dialog.InfoDialog
import app.ui.listeners.CamCoderItemLongClickListener
import app.ui.listeners.HiddenCamCoderDeleteListener
import app.ui.listeners.HiddenCamCoderSettingsListener
import app.data.model.RecordingData
import app.audiomanager.AppDirectories
import app.audiomanager.FileUtils
import com.normerio.audiomanagerplus.MyApplication
import com.normerio.audiomanagerplus.R
import com.bumptech.glide.Glide
import titlefactory.FontLoader
import widgets.FontTextView
import java.io.File
import java.io.IOException

class HiddenCamCoderActivity : CaptureActivity(), View.OnClickListener {

    /**
     * True while the bottom action menu is shown; onBackPressed and onCreateOptionsMenu branch on
     * it.
     */
    var selectionMode = false

    lateinit var hidePhotoVideoAdapter: HideMediaAdapter<HiddenCamCoderActivity>
    val toolbarTitle = "Video Recording"
    /**
     * Set once in onCreate to the vault or the normal hidden-video folder; loadHiddenMedia lists
     * this path.
     */
    var hideRootDirPath = ""
    lateinit var mediaDirectory: File
    /**
     * Backing list of the grid, rebuilt by loadHiddenMedia; the per-item selected flags are what
     * every bulk action reads.
     */
    lateinit var hideMediaList: ArrayList<RecordingData>
    /**
     * Scratch list for the current unhide or move batch, cleared before each fill so earlier
     * batches never leak in.
     */
    lateinit var hiddenMediaList: ArrayList<RecordingData>

    /**
     * Temporary copies made for the most recent share, emptied at the start of each share.
     */
    val sharedTempFiles = ArrayList<File>()
    var cameraPermissionPending = false
    /**
     * Request code that onRequestPermissionsResult matches before acting on grant results.
     */
    val permissionRequestCode = 108
    /**
     * A value of 1 makes the next onResume reset it to 0 and retry capture, or ask for permission
     * again.
     */
    var  returnFromSettingsState = 0


    /**
     * Dispatches bottom-menu taps by view id; every action except select-all needs at least one
     * selected item.
     */
    override fun onClick(v: View?) {

        when(v?.id){

            R.id.llSelectAllPhoto->{
                if (hideMediaList.size > 0){
                    // A count at or above the list size counts as all selected, so the tap clears
                    // every flag. Otherwise everything is selected and the count is set to the
                    // size. Either way itemSelectMode stays true, so a grid tap still toggles.
                    if(HideMediaAdapter.selectedCount >= hideMediaList.size){
                        // DeSelect All
                        for (data in hideMediaList){
                            data.selected = false
                        }
                        itemSelectMode = true
                        HideMediaAdapter.selectedCount = 0
                        Glide.with(this).load(R.drawable.ic_deselect_all).into(findViewById<ImageView>(ViewIds.ivSelectAll)!!)
                        findViewById<FontTextView>(ViewIds.tvSelectAll)!!.text = "Select"
                    }else{
                        for (data in hideMediaList){
                            data.selected = true
                        }
                        HideMediaAdapter.selectedCount = hideMediaList.size
                        itemSelectMode = true
                        Glide.with(this).load(R.drawable.ic_select_all).into(findViewById<ImageView>(ViewIds.ivSelectAll)!!)
                        findViewById<FontTextView>(ViewIds.tvSelectAll)!!.text = "Unselect"
                    }
                    // Title shows selected over total, for example "5/5" after select-all on a
                    // five-item list.
                    showTitle(StringBuilder().append("${HideMediaAdapter.selectedCount}").append("/").append(hideMediaList.size).toString())
                    hidePhotoVideoAdapter.notifyDataSetChanged()
                }else{
                    showToast( "There is no file")
                }

            }

            // Deletion only asks for confirmation here; the dialog's listener is a
            // HiddenCamCoderDeleteListener built with this activity and the dialog.
            R.id.llDEleteAPhoto->{
                if (HideMediaAdapter.selectedCount > 0){
                    val customDialog = InfoDialog(this)
                    customDialog.show()
                    customDialog.titleView.text = "Delete"
                    customDialog.setMessage(StringBuilder().append("Selected").append(" ").append("Videos").append(" will be deleted for permanently.\nDo you want to delete ?").toString())
                    customDialog.okButton.text = "Delete"
                    customDialog.cancelButton.text = getString(R.string.cancel_btn_text)
                    customDialog.listener = HiddenCamCoderDeleteListener(this, customDialog)

                }else{
                    showToast("There is no file selected")
                }
            }

            R.id.llSharePhoto->{
                if(HideMediaAdapter.selectedCount > 0){
                    // An IOException from copying the selected files is turned into a toast
                    // instead of ending the activity.
                    try{
                        shareSelectedMedia()
                    }catch (e: IOException){
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show()
                        e.printStackTrace()
                    }

                }else{
                    showToast("There is no file selected")
                }
            }
            R.id.llUnhidesPhoto->{
                if(HideMediaAdapter.selectedCount > 0){
                    // Default folder offered in the unhide dialog.
                    val folder = AppDirectories.getAudioManagerMediaDir()
                    FileUtils.showFolderDialog(this, "Unhide Video", "Do you want to unhide selected videos ?", folder.absolutePath, "Unhide", object : InfoDialog.InfoListener{
                        // sr, the string the dialog returns, is handed to FileUtils.unhideFiles
                        // together with the batch.
                        override fun onMessage(sr: String) {

                            hiddenMediaList.clear()

                            // Selected items are copied into the batch and their flags cleared, so
                            // the list left behind has no selection.
                            for(i in 0 until hideMediaList.size){
                                if(hideMediaList[i].selected){
                                    hideMediaList[i].selected = false
                                    hiddenMediaList.add(hideMediaList[i])
                                }
                            }

                            FileUtils.unhideFiles(this@HiddenCamCoderActivity, sr, hiddenMediaList, object :
                                FileUtils.CompletionListener {
                                override fun onFinished() {

                                    // The empty catch means a failed scan request never stops the
                                    // reload at the end of onFinished.
                                    try {
                                        val root = File(Environment.getExternalStorageDirectory().toString())           // external directory
                                        val contentUri = Uri.fromFile(root)
                                        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri)
                                        MediaScannerConnection.scanFile(this@HiddenCamCoderActivity, arrayOf(root.absolutePath), null, UnhideScanListener)
                                    } catch(e: Throwable){

                                    }

                                    // Reloading the list also exits selection mode and resets the
                                    // count.
                                    refreshAfterUnhide(this@HiddenCamCoderActivity)

                                }
                            })

                        }

                        override fun onClose() {

                        }

                    })
                }else{
                    showToast("There is no file selected")
                }
            }


            R.id.llMove ->{
                if(HideMediaAdapter.selectedCount > 0) {
                    val folderPath = StringBuilder().append("Move Path: ").append(AppDirectories.getVideoDir().absolutePath).toString()
                    // The dialog shows the destination path; the task receives the whole list and
                    // picks the selected items itself in onPreExecute.
                    FileUtils.showConfirmDialog(this, "Move", "Do you want to move to Videos Folder ", folderPath, "Move", object : FileUtils.ConfirmListener {
                        override fun onConfirm(customDialog: InfoDialog) {
                            customDialog.dismiss()
                            // execute runs onPreExecute on the main thread before doInBackground,
                            // so the batch is built before any file is written.
                            MoveToVideosTask(hideMediaList, this@HiddenCamCoderActivity).execute()
                        }

                        override fun onCancel(customDialog: InfoDialog) {
                            customDialog.dismiss()
                        }
                    })
                } else showToast("There is no file selected")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hidden_cam_coder)

        setToolbar(findViewById<Toolbar>(ViewIds.hiddencamtoolbar)!!)
        showTitle(toolbarTitle)
        // Both lateinit lists must be assigned before loadHiddenMedia touches them, or it throws.
        hideMediaList = ArrayList()
        hiddenMediaList = ArrayList()
        // Directories are created before the path is chosen, so the listed folder normally exists.
        AppDirectories.createDirectories()
        hideRootDirPath =
                if (MyApplication.isFakeMode) { //checking the vault enabled
                    AppDirectories.vaultHiddenCamVideoDir.absolutePath
                } else
                    AppDirectories.hiddenCamVideoDir.absolutePath

        mediaDirectory = File(hideRootDirPath)
        loadHiddenMedia()


        // A tap toggles or plays depending on itemSelectMode; a long press goes to
        // CamCoderItemLongClickListener.
        findViewById<GridView>(ViewIds.rvHiddenCamPhotos)!!.onItemClickListener = GridItemClickListener()
        findViewById<GridView>(ViewIds.rvHiddenCamPhotos)!!.onItemLongClickListener = CamCoderItemLongClickListener(this)
        // The camera icon and the empty-state view both start capture with the same permission
        // check.
        findViewById<RelativeLayout>(R.id.tvCamIcon)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (FileUtils.hasStoragePermissions(this@HiddenCamCoderActivity)) {
                    dispatchCapture()
                } else {
                    cameraPermissionPending = false
                    FileUtils.requestStoragePermissions(this@HiddenCamCoderActivity, permissionRequestCode)
                }
            }

        })
        findViewById<LinearLayout>(ViewIds.emptView)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (FileUtils.hasStoragePermissions(this@HiddenCamCoderActivity)) {
                    dispatchCapture()
                } else {
                    cameraPermissionPending = false
                    FileUtils.requestStoragePermissions(this@HiddenCamCoderActivity, permissionRequestCode)
                }
            }

        })
    }

    /**
     * Background batch that writes each selected video into the videos folder, then reopens
     * HidePhotoVideoActivity in video mode and finishes this screen. It holds the host activity
     * and fills the host's hiddenMediaList as its batch.
     */
    class MoveToVideosTask(
        items: ArrayList<RecordingData>,
        private val hostActivity : HiddenCamCoderActivity
    ) : AsyncTask<Void, Void, Void>() {
        private var mediaItems: ArrayList<RecordingData> = items
        private var progressDialog: ProgressDialog? = null
        /**
         * Set by any per-file error and read once in onPostExecute to show a single toast.
         */
        private var failed = false

        /**
         * Reads the items collected in onPreExecute. An error on one file is noted for
         * onPostExecute, and the remaining files are still processed.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            for(i in 0 until hostActivity.hiddenMediaList.size){
                val fileName = hostActivity.hiddenMediaList[i].file.name
                // The destination keeps the source file name unchanged, for example
                // videoDir/clip.mp4.enc_md5 for a file named clip.mp4.enc_md5.
                val destFile = File(
                    StringBuilder().append(AppDirectories.getVideoDir().absolutePath)
                        .append("/").append(fileName).toString()
                )

                try {
                    // Each file goes through AppDirectories.encryptFile from its current path to
                    // the destination path.
                    AppDirectories.encryptFile(hostActivity.hiddenMediaList[i].file.absolutePath, destFile.absolutePath)
                } catch (e: Throwable) {
                    failed = true
                }
            }




            return null

        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // Non-null here because onPreExecute always creates the dialog before the background
            // step.
            progressDialog!!.dismiss()
            if (failed) Toast.makeText(hostActivity, "Some videos were not moved", Toast.LENGTH_SHORT).show()

            ExitActivity.beforeNavigation()
            val hiddenVideoIntent = Intent(hostActivity, HidePhotoVideoActivity::class.java)
            hiddenVideoIntent.putExtra("Type", "Video")
            // CLEAR_TOP reuses an existing HidePhotoVideoActivity in the back stack, and this
            // screen is then finished.
            hiddenVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            hostActivity.startActivity(hiddenVideoIntent)
            hostActivity.finish()
            

        }

        override fun onPreExecute() {
            super.onPreExecute()
            // The dialog is built once per task instance and shown before the batch is collected.
            if (progressDialog == null) {

                this.progressDialog = ProgressDialog(hostActivity)
            }
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog!!.show()


            // Selected items move into hiddenMediaList, emptied of any earlier batch, with their
            // flag reset before the background step starts.
            hostActivity.hiddenMediaList.clear()
            for(i in 0 until mediaItems.size){
                if(mediaItems[i].selected){
                    mediaItems[i].selected = false
                    hostActivity.hiddenMediaList.add(mediaItems[i])
                }
            }
        }
    }

    /**
     * Rebuilds hideMediaList from the entries of hideRootDirPath, one RecordingData per entry, and
     * gives the grid a new adapter. Both branches end in exitSelectionMode.
     */
    fun loadHiddenMedia() {

        if (hideMediaList.size > 0) hideMediaList.clear()

        val paths = arrayOf(hideRootDirPath)
        // A media scan of the root folder is requested; its callback, HideRootScanListener, does
        // nothing.
        MediaScannerConnection.scanFile(this, paths, null, HideRootScanListener)

        mediaDirectory = File(hideRootDirPath)

        // A missing folder, or a path that is not a directory, leaves the list empty, so the empty
        // view is shown.
        if (mediaDirectory.exists()) {
            if (mediaDirectory.isDirectory) {
                val childFileSize = mediaDirectory.listFiles()!!.size
                for (index in 0 until childFileSize) {
                    // Every entry of the folder becomes one unselected item, with file, name and
                    // absolute path filled in.
                    val mediaData = RecordingData()
                    mediaData.file = mediaDirectory.listFiles()!![index]
                    mediaData.name = mediaDirectory.listFiles()!![index].name
                    mediaData.location = mediaDirectory.listFiles()!![index].absolutePath
                    mediaData.selected = false
                    val fileExtension = mediaDirectory.listFiles()!![index].absolutePath.substring(mediaDirectory.listFiles()!![index].absolutePath.indexOf("."), mediaDirectory.listFiles()!![index].absolutePath.length)
                    hideMediaList.add(mediaData)
                }
            }
        }

        // With no items the grid loses its adapter, so no stale rows stay visible.
        if(hideMediaList.size <= 0){

            findViewById<GridView>(ViewIds.rvHiddenCamPhotos)!!.setAdapter(null)
            findViewById<LinearLayout>(ViewIds.emptView)!!.visibility = View.VISIBLE
            exitSelectionMode()

        }else{
            findViewById<LinearLayout>(ViewIds.emptView)!!.visibility = View.GONE
            // Runs before the new adapter is set, so its notifyDataSetChanged reaches the previous
            // adapter, if there is one.
            exitSelectionMode()
            findViewById<GridView>(ViewIds.rvHiddenCamPhotos)!!.visibility = View.VISIBLE

            hidePhotoVideoAdapter = HideMediaAdapter(this, hideMediaList, "Video")
            findViewById<GridView>(ViewIds.rvHiddenCamPhotos)!!.setAdapter(hidePhotoVideoAdapter)

        }
    }


    /**
     * Leaves selection mode. It hides the bottom menu, sets the count and every flag back to zero
     * or false, restores the "Camera" title and back icon, and clears itemSelectMode and
     * HiddenCamPhotosActivity.selectionMode, so grid taps play videos again.
     */
    fun exitSelectionMode(){

        findViewById<LinearLayout>(ViewIds.llBottomMenu)!!.visibility = View.GONE
        selectionMode = false
        HideMediaAdapter.selectedCount = 0
        supportActionBar!!.setTitle( FontLoader.createTitle(this, "Camera") )
        findViewById<FontTextView>(ViewIds.tvSelectAll)!!.text = "Select"
        Glide.with(this).load(R.drawable.ic_select_all).into(findViewById<ImageView>(ViewIds.ivSelectAll)!!)

        // On the first load hidePhotoVideoAdapter is not yet initialised, and the Throwable catch
        // absorbs that access error.
        try {
            for (data in hideMediaList){
                data.selected = false
            }
            hidePhotoVideoAdapter.notifyDataSetChanged()
        }catch (t: Throwable){
            t.printStackTrace()
        }
        toolbar!!.setNavigationIcon(R.drawable.back_btn)
        HiddenCamPhotosActivity.selectionMode = false
        HiddenCamCoderActivity.itemSelectMode = false
        // Rebuilds the menu so the options and record items reappear.
        this@HiddenCamCoderActivity.invalidateOptionsMenu()
    }

    /**
     * Shows the bottom menu and the cross icon; itemSelectMode is left to the callers, which set
     * it themselves.
     */
    fun enterSelectionMode() {
        selectionMode = true
        findViewById<LinearLayout>(ViewIds.llBottomMenu)!!.visibility = View.VISIBLE
        toolbar!!.setNavigationIcon(R.drawable.cross)
        findViewById<FontTextView>(ViewIds.tvSelectAll)!!.text =  "Select"
        Glide.with(this).load(R.drawable.ic_deselect_all).into(findViewById<ImageView>(ViewIds.ivSelectAll)!!)

        // The menu is rebuilt without the options and record items while selectionMode is true.
        invalidateOptionsMenu()

    }

    companion object {
        @JvmField
        var itemSelectMode = false

        @JvmStatic
        fun refreshAfterUnhide(activity: HiddenCamCoderActivity) {
            activity.loadHiddenMedia()
        }

        @JvmStatic
        fun toggleItemSelection(activity: HiddenCamCoderActivity, index: Int) {
            val adapter = activity.hidePhotoVideoAdapter

            if (adapter.mediaItems[index].selected) {
                adapter.mediaItems[index].selected = false
                HideMediaAdapter.selectedCount--
                if (HideMediaAdapter.selectedCount < 0) HideMediaAdapter.selectedCount = 0

            } else {
                adapter.mediaItems[index].selected = true
                HideMediaAdapter.selectedCount++
                if (HideMediaAdapter.selectedCount > adapter.mediaItems.size) HideMediaAdapter.selectedCount = adapter.mediaItems.size
            }

            // the rest works on the screen the adapter was created for
            val adapterActivity = adapter.activity

            // Any selection enters selection mode, but dropping back to zero selected does not
            // leave it.
            if(HideMediaAdapter.selectedCount > 0) adapterActivity.enterSelectionMode()

            // The label reads "Select" while any item is still unselected, and "Unselect" once all
            // are selected.
            if (HideMediaAdapter.selectedCount < adapterActivity.hideMediaList.size) {
                Glide.with(adapterActivity).load(R.drawable.ic_deselect_all).into(adapterActivity.findViewById<ImageView>(ViewIds.ivSelectAll)!!)
                adapterActivity.findViewById<FontTextView>(ViewIds.tvSelectAll)!!.text =  "Select"
            } else {
                Glide.with(adapterActivity).load(R.drawable.ic_select_all).into(adapterActivity.findViewById<ImageView>(ViewIds.ivSelectAll)!!)
                adapterActivity.findViewById<FontTextView>(ViewIds.tvSelectAll)!!.text =  "Unselect"
            }


            adapterActivity.showTitle(StringBuilder().append("${HideMediaAdapter.selectedCount}").append("/").append("${adapterActivity.hideMediaList.size}").toString())
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Copies every selected file into the temporary share folder and wraps each copy in a
     * FileProvider uri with authority "<package>.provider". All of them go out in one
     * ACTION_SEND_MULTIPLE chooser with request code 102. The temp folder is cleared first, so
     * only this batch is on disk.
     */
    fun shareSelectedMedia() {

        sharedTempFiles.clear()
        AppDirectories.clearTmpShare()
        val shareUris: ArrayList<Uri> = ArrayList()
        // The pre-decrement walks indices from last to first; with 3 items it visits 2, 1 and 0.
        var i = hideMediaList.size
        while (--i >= 0) {
            if (hideMediaList[i].selected) {
                var fileName = hideMediaList[i].file.name
                if (fileName.endsWith(".enc_md5")) {
                    // Only the ".enc_md5" suffix goes; "clip.mp4.enc_md5" is shared as "clip.mp4".
                    fileName = fileName.substring(0, fileName.lastIndexOf("."))
                }
                val tempFile = File(
                    StringBuilder().append(AppDirectories.tmpShareDir.absolutePath)
                        .append("/").append(fileName).toString()
                )
                AppDirectories.copyFile(hideMediaList[i].file.absolutePath, tempFile.absolutePath)

                // A scan is requested for each temporary copy; its callback, ShareScanListener,
                // does nothing.
                MediaScannerConnection.scanFile(this, arrayOf(tempFile.absolutePath), null, ShareScanListener)

                val shareUri = FileProvider.getUriForFile(
                    this,
                    "$packageName.provider",
                    tempFile
                )

                sharedTempFiles.add(tempFile)
                shareUris.add(shareUri)

            }
        }

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT, StringBuilder().append(
                "Shared from "
            ).append(this.getString(R.string.app_name)).toString()
        )
        shareIntent.type = "video/*"
        // Without these grants the receiving app cannot open the content uris.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris)
        startActivityForResult(
            Intent.createChooser(shareIntent, "Share with"),
            102
        )

    }

    /**
     * For code 108, capture starts only when the first two results are both granted. On denial, if
     * a rationale should be shown, a dialog that cannot be cancelled offers Settings or Exit
     * through HiddenCamCoderSettingsListener; otherwise permission is simply requested again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.size > 0) {
                val readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (readGranted && writeGranted) {
                    dispatchCapture()
                } else {
                    if (FileUtils.needsStoragePermissionRationale(this)) {
                        val dialog = InfoDialog(this)
                        dialog.show()
                        dialog.okButton.text = "Settings"
                        dialog.cancelButton.text = "Exit App"
                        dialog.titleView.text = "Permission needed"
                        dialog.setCancelable(false)
                        dialog.messageView.text = "Write storage permission needed to access " +
                            "storage and camera permission required for capture photo and record " +
                            "video.\n Go to settings and allow permissions"
                        dialog.messageView.visibility = View.VISIBLE
                        dialog.listener = HiddenCamCoderSettingsListener(this, dialog)
                    } else {
                        FileUtils.requestStoragePermissions(this, permissionRequestCode)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request code 4398, RESULT_OK reloads the grid; any other result broadcasts a scan
        // request for outputFile and also asks MediaScannerConnection to scan it.
        if (requestCode == 4398) {
            if (resultCode == Activity.RESULT_OK) {
                loadHiddenMedia()
            } else {
                applicationContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)))
                MediaScannerConnection.scanFile(this, arrayOf(outputFile.absolutePath), null, ImageScanListener)
            }
        }
    }

    /**
     * In selection mode back only leaves that mode; otherwise it returns to HomeActivity with
     * CLEAR_TOP and finishes.
     */
    override fun onBackPressed() {
        if(selectionMode){
            exitSelectionMode()
        }else{
            startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The grid/list toggle and the add item are always hidden; options and record are hidden
        // only during selection.
        menuInflater.inflate(R.menu.abcx, menu)
        menu!!.findItem(R.id.item_grid_list).setVisible(false)
        menu.findItem(R.id.item_hide_add).setVisible(false)
        menu.findItem(R.id.item_video_rec).setIcon(R.drawable.ic_vidd)

        if (selectionMode){
            menu.findItem(R.id.item_options).setVisible(false)
            menu.findItem(R.id.item_video_rec).setVisible(false)
        }else{
            menu.findItem(R.id.item_options).setVisible(true)
            menu.findItem(R.id.item_video_rec).setVisible(true)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.item_options) {
            if (hideMediaList.size > 0) {
                // Entering selection this way starts at zero selected and sets itemSelectMode, so
                // taps toggle and the title reads "0/N".
                enterSelectionMode()
                HideMediaAdapter.selectedCount = 0
                itemSelectMode = true
                showTitle(StringBuilder().append("${HideMediaAdapter.selectedCount}").append("/").append(hideMediaList.size).toString())
            } else showToast("There are no videos ")
        }else if (item.itemId == R.id.item_video_rec){
            if (FileUtils.hasStoragePermissions(this)) {
                dispatchCapture()
            } else {
                FileUtils.requestStoragePermissions(this, permissionRequestCode)
            }
        }
        // super is called for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Consumes the flag so the retry happens only once per return to the screen.
        if (returnFromSettingsState == 1) {
            returnFromSettingsState = 0
            if (FileUtils.hasStoragePermissions(this)) {
                dispatchCapture()
            } else {
                FileUtils.requestStoragePermissions(this, permissionRequestCode)
            }
        }
    }

    inner class GridItemClickListener : AdapterView.OnItemClickListener{
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Toggles the item in selection mode; otherwise opens VideoPlayerActivity with the
            // whole list and the tapped position packed in the "video_info" bundle.
            if(itemSelectMode){
                toggleItemSelection( this@HiddenCamCoderActivity, position)
            }else{
                ExitActivity.beforeNavigation()
                val playerIntent = Intent(this@HiddenCamCoderActivity, VideoPlayerActivity::class.java)
                val bundle = Bundle()
                playerIntent.putExtra("IsFromCamVideo", true)
                bundle.putInt("video_index", position)
                bundle.putSerializable("video_list", hideMediaList)
                playerIntent.putExtra("video_info", bundle)
                this@HiddenCamCoderActivity.startActivity(playerIntent)
            }
        }

    }

}
