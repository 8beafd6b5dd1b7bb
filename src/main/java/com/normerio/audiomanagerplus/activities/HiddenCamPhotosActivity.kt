/*
 * Shows the files in a hidden camera images folder as a grid, chosen from
 * AppDirectories.vaultHiddenCamImagesDir when MyApplication.isFakeMode is set and
 * hiddenCamImagesDir otherwise, and lets the user capture, delete, move, unhide or share them.
 * onCreate sets hideRootDir before loadHiddenMedia lists that folder into hideMediaList and builds
 * a new adapter. Grid taps either toggle an item's selected flag or open a preview, depending on
 * the shared selectionMode flag. The bottom-menu actions in onClick work only on items whose
 * selected flag is set, and check the static HidePhotoVideoAdapter.selectedCount first.
 * selectionActive separately drives the back button and the menu.
 */
package com.normerio.audiomanagerplus.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.normerio.audiomanagerplus.MyApplication
import com.normerio.audiomanagerplus.R

import app.ViewIds
import com.bumptech.glide.Glide
import titlefactory.FontLoader
import app.media.core.adapter.HideMediaAdapter as HidePhotoVideoAdapter
import app.ui.listeners.HiddenCamPhotosDeleteListener
import app.ui.listeners.HiddenCamPhotosLongClickListener
import app.ui.listeners.HiddenCamPhotosSettingsListener
import app.dialog.CaptureActivity
import app.dialog.InfoDialog
import app.data.model.RecordingData
import app.audiomanager.AppDirectories
import app.audiomanager.FileUtils

import java.io.File
import java.io.IOException
import java.util.ArrayList

import widgets.FontTextView

class HiddenCamPhotosActivity : CaptureActivity(),
    View.OnClickListener {

    companion object {
        /**
         * Shared across all instances as a JVM static field. When true, ItemClickListener toggles
         * selection instead of opening a preview. It is set true by the options item and by
         * select-all, and cleared only in exitSelectionMode.
         */
        @JvmField
        var selectionMode = false

        /**
         * Flips the selected flag at clickPosition and moves the static selectedCount with it,
         * clamped to 0..mediaItems.size. It then updates the select-all icon, label and
         * "count/size" title. Example: with 5 items and 2 selected, tapping an unselected item
         * gives count 3, title "3/5" and label "Select". Reaching 0 does not leave selection mode;
         * only exitSelectionMode does that.
         */
        @JvmStatic
        fun toggleItemSelection(clickedActivity: HiddenCamPhotosActivity, clickPosition: Int) {
            if (clickedActivity.hidePhotoAdapter.mediaItems[clickPosition].selected) {
                clickedActivity.hidePhotoAdapter.mediaItems[clickPosition].selected = false
                HidePhotoVideoAdapter.selectedCount--
                if (HidePhotoVideoAdapter.selectedCount < 0) {
                    HidePhotoVideoAdapter.selectedCount = 0
                }
            } else {
                clickedActivity.hidePhotoAdapter.mediaItems[clickPosition].selected = true
                HidePhotoVideoAdapter.selectedCount++
                if (HidePhotoVideoAdapter.selectedCount >  clickedActivity.hidePhotoAdapter.mediaItems.size) {
                    HidePhotoVideoAdapter.selectedCount = clickedActivity.hidePhotoAdapter.mediaItems.size

                }
            }
            // The UI updates below go through the adapter's activity reference, not
            // clickedActivity, and the !! throws if the adapter holds none.
            val activity = clickedActivity.hidePhotoAdapter.activity!!
            if (HidePhotoVideoAdapter.selectedCount > 0) {
                // This is called before the label is set below, so the count-based
                // "Select"/"Unselect" text overrides the plain "Select" that enterSelectionMode
                // writes.
                activity.enterSelectionMode()
            }


            // The label reads "Unselect" only when every item is selected; any smaller count shows
            // "Select" with the deselect icon.
            if (HidePhotoVideoAdapter.selectedCount < activity.hideMediaList.size) {
                Glide.with(activity).load(R.drawable.ic_deselect_all).into(
                    activity
                        .findViewById<View>(
                        ViewIds.ivSelectAll) as ImageView)
                (activity.findViewById<View>(
                    ViewIds.tvSelectAll) as FontTextView).text = "Select"
            } else {
                Glide.with(activity).load(R.drawable.ic_select_all).into(activity
                    .findViewById<View>(
                        ViewIds.ivSelectAll) as ImageView)
                (activity.findViewById<View>(
                    ViewIds.tvSelectAll) as FontTextView).text = "Unselect"
            }
            activity.showTitle("${HidePhotoVideoAdapter.selectedCount}/${activity.hideMediaList.size}")
            clickedActivity.hidePhotoAdapter.notifyDataSetChanged()
        }

        /**
         * Static entry point to the private loadHiddenMedia, used by the unhide completion
         * callback to reload the grid.
         */
        @JvmStatic
        fun refreshMedia(activity: HiddenCamPhotosActivity) {
            activity.loadHiddenMedia()
        }
    }

    /**
     * Set from the tapped grid position in normal mode and passed to the preview as
     * "CurrentPosition".
     */
    var currentPosition: Int = 0

    /**
     * One entry per directory entry in hideRootDir, cleared and refilled in place on each load, so
     * this same list object is what the adapter and the preview bundle receive.
     */
    val hideMediaList = ArrayList<RecordingData>()
    private val tempShareFiles = ArrayList<File>()
    /**
     * Scratch list for one unhide or move batch; it is cleared before the selected items are
     * copied into it.
     */
    var hiddenMediaList = ArrayList<RecordingData>()
    private var awaitingPermission = false
    private val cameraFolderName = "Camera"
    /**
     * Request code for the storage permission request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private val permissionRequestCode = 110
    /**
     * When this is 1, the next onResume resets it to 0 and retries the capture, or asks for
     * permissions again.
     */
    var returnFromSettings: Int = 0

        /**
         * Assigned only when a load finds at least one file, so paths that touch it before such a
         * load can hit an uninitialized-property error.
         */
        lateinit var hidePhotoAdapter: HidePhotoVideoAdapter<HiddenCamPhotosActivity>
        /**
         * True between enterSelectionMode and exitSelectionMode; it decides what back does and
         * which menu items are visible. Item-tap behaviour is decided by selectionMode instead.
         */
        private var selectionActive = false
        private var defaultBitmap: Bitmap? = null
        /**
         * Must be set in onCreate before the first loadHiddenMedia call. It is also handed to the
         * preview screen.
         */
        private lateinit var hideRootDir: String
        private lateinit var hideDirectory: File

    /**
     * Returns the screen to normal browsing: hides the bottom menu, zeroes the static count,
     * clears every item's selected flag, restores the "Camera" title, back icon and "Select"
     * label, then invalidates the menu so the options items reappear. Every load calls it, so a
     * reload always ends selection mode.
     */
    private fun exitSelectionMode() {


            (findViewById<View>(
                ViewIds.llBottomMenu) as LinearLayout).visibility = View.GONE
            selectionMode = false
            HidePhotoVideoAdapter.selectedCount = 0
            supportActionBar!!.setTitle(FontLoader.createTitle(this, "Camera"))
            (findViewById<View>(
                ViewIds.tvSelectAll) as FontTextView).text = "Select"
            Glide.with(this).load(R.drawable.ic_select_all).into(findViewById<View>(
                ViewIds.ivSelectAll) as ImageView)
            // On a first load with no files the adapter is still uninitialized. The resulting
            // throwable is caught here, so the navigation icon, flag and menu steps below still
            // run.
            try {
                for (media in hideMediaList) {
                    media.selected = false
                }


                hidePhotoAdapter.notifyDataSetChanged()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            toolbar.setNavigationIcon(R.drawable.back_btn)
            selectionActive = false
            invalidateOptionsMenu()

    }

    /* Show hide media */
    private fun loadHiddenMedia() {
        // Rebuilds hideMediaList from the entries of hideRootDir, with every selected flag false
        // and no filtering by type. It then shows either the grid with a new adapter or the empty
        // view, and leaves selection mode in both cases. Any throwable is printed and the method
        // returns with whatever was built so far.
        try {

            if (hideMediaList.size > 0) {
                hideMediaList.clear()
            }
            // The scan is asynchronous; the directory listing below does not wait for it to
            // complete.
            MediaScannerConnection.scanFile(this, arrayOf<String>(hideRootDir),
            null, HideRootScanListener
            )

            hideDirectory = File(hideRootDir)

            if (hideDirectory.exists()) {
                if (hideDirectory.isDirectory) {
                    val len = hideDirectory.listFiles().size
                    // Items are added in the order listFiles returns, with no sorting, so grid
                    // positions follow that order.
                    for (i in 0 until len) {
                        val hideMedia = RecordingData()
                        hideMedia.file = (hideDirectory.listFiles()[i])
                        hideMedia.name = (hideDirectory.listFiles()[i].name)
                        hideMedia.location = (hideDirectory.listFiles()[i].absolutePath)
                        hideMedia.selected = false
                        // Extension of the file; not used further.
                        val extension = hideDirectory.listFiles()[i].absolutePath.substring(
                            hideDirectory.listFiles()[i].absolutePath.lastIndexOf("."),
                            hideDirectory.listFiles()[i].absolutePath.length)
                        hideMediaList.add(hideMedia)
                    }
                }
            }


            if (hideMediaList.size > 0) {
                (findViewById<View>(
                    ViewIds.emptView) as LinearLayout).visibility = View.GONE
                exitSelectionMode()


                (findViewById<View>(ViewIds.rvHiddenCamPhotos) as GridView).visibility = View.VISIBLE

                // A fresh adapter is created on every non-empty load and replaces the grid's
                // previous one.
                hidePhotoAdapter = HidePhotoVideoAdapter(this,
                    hideMediaList, "image")
                (findViewById<View>(ViewIds.rvHiddenCamPhotos) as GridView).adapter =
                    hidePhotoAdapter
            } else {
                (findViewById<View>(
                    ViewIds.rvHiddenCamPhotos) as GridView).adapter = null
                (findViewById<View>(
                    ViewIds.emptView) as LinearLayout).visibility = View.VISIBLE
                exitSelectionMode()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * Copies each selected file into AppDirectories.tmpShareDir, after clearing that folder and
     * tempShareFiles. It wraps every copy in a FileProvider URI and sends all of them in one
     * ACTION_SEND_MULTIPLE chooser. An IOException from the copy goes to the caller, which shows a
     * toast.
     */
    @Throws(IOException::class)
    private fun shareSelectedMedia() {
        tempShareFiles.clear()
        AppDirectories.clearTmpShare()
        val intent = Intent()
        val filesToSend = ArrayList<Uri>()
        var i = hideMediaList.size
        // The pre-decrement walks indices size-1 down to 0, so the shared URIs come out in reverse
        // grid order. An empty list runs no iterations and still opens the chooser with no
        // streams.
        while (--i >= 0) {
            if (hideMediaList[i].selected) {
                var fileName: String = hideMediaList[i].file.name
                // Only the last suffix is removed, for example "pic.jpg.enc_md5" becomes
                // "pic.jpg"; any other name is copied under its own name.
                if (fileName.endsWith(".enc_md5")) {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."))
                }
                val tempFile = File(AppDirectories.tmpShareDir.absolutePath + "/" + fileName)
                AppDirectories.copyFile(hideMediaList[i].file.absolutePath,
                    tempFile.absolutePath)
                // Refresh the gallery.
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf<String>(tempFile.absolutePath),
                    null, ShareScanListener
                )
                // The authority is the package name plus ".provider".
                val uri: Uri = FileProvider.getUriForFile(this,
                        this.packageName+".provider",
                        tempFile)
                tempShareFiles.add(tempFile)
                filesToSend.add(uri)
            }
        }
        intent.action = Intent.ACTION_SEND_MULTIPLE
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Shared from " + getString(R.string.app_name)
        )


        intent.type = "image/*"
        // These flags let the app picked in the chooser open the content URIs without holding
        // storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToSend)
        startActivityForResult(Intent.createChooser(intent, "Share with"), 102)

    }

    /**
     * Only request code 4399 is handled here; every other code, including the share chooser's 102,
     * goes only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4399) {
            if (resultCode == Activity.RESULT_OK) {
                val imageUri = captureUri
                // The sample size starts at 1, and an image whose sides are both at most 512 stays
                // at 1.
                var scale = 1
                var bitmap: Bitmap?
                try {
                    // Read only the bounds first so a huge image is not decoded at full size.
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    val input = this.contentResolver.openInputStream(imageUri!!)
                    BitmapFactory.decodeStream(input, null, options)
                    input!!.close()
                    val origHeight = options.outHeight
                    val origWidth = options.outWidth
                    // The scale is the smaller of the rounded height/512 and width/512, then
                    // raised until the pixel count over scale squared is at most 512*1024.
                    // Example: height 3000, width 4000 gives round(5.86)=6 and round(7.81)=8, so
                    // 6; 12,000,000/36 = 333,333 is within the limit, so the sample size is 6.
                    if (origHeight > 512 || origWidth > 512) {
                        scale = Math.round(origHeight / 512f)
                        val widthScale = Math.round(origWidth / 512f)
                        if (scale >= widthScale) {
                            scale = widthScale
                        }
                        while ((origWidth * origHeight).toFloat() / (scale * scale) > 512 * 1024) {
                            scale++
                        }
                    }
                    options.inSampleSize = scale
                    options.inJustDecodeBounds = false
                    // The second stream is opened fresh because the bounds pass consumed the first
                    // one; use closes it after decoding.
                    bitmap = fixRotation(this,
                        this.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, options) },
                        imageUri)
                } catch (e: Exception) {
                    e.printStackTrace()
                    bitmap = null
                }
                defaultBitmap = bitmap
                defaultBitmap?.recycle()
                // The grid is reloaded from hideRootDir after the decode attempt, whether or not
                // decoding succeeded.
                loadHiddenMedia()
            } else {
                // For a result other than RESULT_OK, CaptureActivity.outputFile is announced to
                // the media scanner twice, by broadcast and by a direct scan, and the !! below
                // throws if it is null.
                applicationContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(CaptureActivity.outputFile)))
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf<String>(CaptureActivity.outputFile!!.absolutePath),
                    null, CaptureScanListener
                )
            }
        }
    }

    /**
     * Handles the bottom-menu buttons. Delete, move, unhide and share do their work only when the
     * static selectedCount is above zero and otherwise show "There is no file selected".
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llDEleteAPhoto -> if (HidePhotoVideoAdapter.selectedCount > 0) {
                // The dialog is shown before its texts are set. What happens on confirm is left to
                // HiddenCamPhotosDeleteListener.
                val mInfoDialog = InfoDialog(this)
            mInfoDialog.show()
                mInfoDialog.titleView.text = "Delete"
                mInfoDialog.setMessage("Selected " + "Images" + " will be deleted " + "for permanently" + "." + "\nDo you want to delete ?")
                mInfoDialog.okButton.text = "Delete"
                mInfoDialog.cancelButton.text = getString(R.string.cancel_btn_text)
                mInfoDialog.listener = HiddenCamPhotosDeleteListener(this, mInfoDialog)
                return
            } else {
                showToast("There is no file selected")
                return
            }
            // Toggles between all selected and none selected, with selectionMode left true either
            // way. Example: with 3 of 5 selected, one press selects all 5 with title "5/5" and
            // label "Unselect"; a second press clears them to "0/5" and "Select".
            R.id.llSelectAllPhoto -> {
                if (hideMediaList.size > 0) {
                    if (HidePhotoVideoAdapter.selectedCount >= hideMediaList.size) {
                        for (media in hideMediaList) {
                            media.selected=false
                        }
                        selectionMode = true
                        HidePhotoVideoAdapter.selectedCount = 0
                        Glide.with(this).load(R.drawable.ic_deselect_all).into(
                            findViewById<View>(
                                ViewIds.ivSelectAll) as ImageView)
                        (findViewById<View>(
                            ViewIds.tvSelectAll) as FontTextView).text = "Select"
                    } else {

                        for (media in hideMediaList) {
                            media.selected=true
                        }
                        HidePhotoVideoAdapter.selectedCount = hideMediaList.size
                        selectionMode = true
                        Glide.with(this).load(R.drawable.ic_select_all).into(
                            findViewById<View>(
                                ViewIds.ivSelectAll) as ImageView)
                        (findViewById<View>(
                            ViewIds.tvSelectAll) as FontTextView).text = "Unselect"
                    }
                    showTitle("${HidePhotoVideoAdapter.selectedCount}/${hideMediaList.size}")
                    hidePhotoAdapter.notifyDataSetChanged()

                    return
                } else {
                    showToast("There is no file")
                    return
                }

            }

            // After confirmation, MoveToImagesTask works on the whole hideMediaList and picks out
            // the selected items itself.
            R.id.llMove ->
                if (HidePhotoVideoAdapter.selectedCount > 0) {
                    FileUtils.showConfirmDialog(this, "Move",
                        "Do you want to move to Images Folder ",
                        "Move Path: ${AppDirectories.getImagesDir().absolutePath}",
                        "Move",
                        object : FileUtils.ConfirmListener {
                            override fun onConfirm(mInfoDialog: InfoDialog) {
                                mInfoDialog.dismiss()
                                MoveToImagesTask(
                                    hideMediaList,
                                    this@HiddenCamPhotosActivity
                                ).execute()
                            }

                            override fun onCancel(mInfoDialog: InfoDialog) {
                                mInfoDialog.dismiss()
                            }
                        }
                    )


                    return
                } else {
                    showToast("There is no file selected")
                }
            // The dialog supplies the chosen output path, with the app media folder as the
            // suggestion.
            R.id.llUnhidesPhoto ->
                if (HidePhotoVideoAdapter.selectedCount > 0) {
                    FileUtils.showFolderDialog(this, "Unhide Image", "Do you want to unhide selected images ?",
                        AppDirectories.getAudioManagerMediaDir().absolutePath, "Unhide",
                        object : InfoDialog.InfoListener {
                            // Selected items are moved into hiddenMediaList with their flags
                            // cleared before being passed to FileUtils.unhideFiles.
                            override fun onMessage(outDirPath: String?) {
                                hiddenMediaList.clear()
                                val len = hideMediaList.size
                                for (i in 0 until len) {
                                    if (hideMediaList[i].selected) {
                                        hideMediaList[i].selected=false
                                        hiddenMediaList.add(hideMediaList[i])
                                    }
                                }

                                FileUtils.unhideFiles(this@HiddenCamPhotosActivity, outDirPath, hiddenMediaList,
                                    object : FileUtils.CompletionListener {
                                        // Runs after unhiding: asks for a scan of the external
                                        // storage root and then reloads the grid. The empty catch
                                        // means a failing scan does not stop the reload.
                                        override fun onFinished() {
                                            try {
                                                val file = File(Environment.getExternalStorageDirectory().toString())
                                                val contentUri = Uri.fromFile(file)
                                                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri)
                                                MediaScannerConnection.scanFile(
                                                    this@HiddenCamPhotosActivity,
                                                    arrayOf<String>(file.absolutePath),
                                                    null,
                                                    UnhideScanListener
                                                )
                                            } catch (e: Throwable) {
                                            }
                                            refreshMedia(this@HiddenCamPhotosActivity)
                                        }
                                    })
                            }

                            override fun onClose() {}
                        }
                    )
                    return
                } else {
                    showToast("There is no file selected")
                }
            R.id.llSharePhoto -> {
                // IOException from copying is reported with a toast; other exceptions are not
                // caught here.
                if (HidePhotoVideoAdapter.selectedCount > 0) {
                    try {
                        shareSelectedMedia()

                    } catch (ioe: IOException) {
                        Toast.makeText(this@HiddenCamPhotosActivity, "Something went wrong", Toast.LENGTH_SHORT)
                            .show()
                        ioe.printStackTrace()
                    }

                } else {
                    showToast("There is no file selected")
                }
            }
        }
    }

    /**
     * Completion callback for the post-unhide scan; the result is ignored.
     */
    object UnhideScanListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {}

    }

    /**
     * Completion callback for the scan after a capture that did not return RESULT_OK; the result
     * is ignored.
     */
    object CaptureScanListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {}

    }

    /* Moves the selected hidden images to the images folder */
    class MoveToImagesTask(private val mediaItems: ArrayList<RecordingData>,
        private val activity: HiddenCamPhotosActivity) : AsyncTask<Void, Void, Void>() {
        /**
         * Created on first use and dismissed first if it is already showing, so a single dialog is
         * on screen while the task runs.
         */
        var progressDialog: ProgressDialog? = null
        /**
         * Set when any file throws during the background loop, and reported in onPostExecute.
         */
        var failed = false
        /**
         * Gathering the batch here keeps all list changes on the UI thread before doInBackground
         * reads hiddenMediaList.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (progressDialog == null) {
                progressDialog = ProgressDialog(activity)
            }
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog!!.show()
            val len = mediaItems.size
            // Selected items are copied to hiddenMediaList, emptied of any earlier batch, on the UI
            // thread before doInBackground reads that list. Their flags are cleared here.
            activity.hiddenMediaList.clear()
            for (i in 0 until len) {
                if (mediaItems[i].selected) {
                    mediaItems[i].selected=false
                    activity.hiddenMediaList.add(mediaItems[i])
                }
            }
        }

        /**
         * Passes each batched file through AppDirectories.encryptFile into the images folder,
         * keeping its file name.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val len = activity.hiddenMediaList.size
            for (i in 0 until len) {
                val source = activity.hiddenMediaList[i].file
                val name = source.name
                val destFile = File(AppDirectories.getImagesDir().absolutePath + "/" + name)
                // A failure on one file is logged and noted. The loop goes on with the remaining files.
                try {
                    AppDirectories.encryptFile(activity.hiddenMediaList[i].file.absolutePath,
                        destFile.absolutePath)
                } catch (e: Throwable) {
                    e.message?.let { Log.i("Throwable_Error", it) }
                    failed = true
                }
            }
            return null
        }

        /**
         * Opens HidePhotoVideoActivity with type "Image" and CLEAR_TOP, dismisses the progress
         * dialog, warns if any file failed, then finishes this activity, so the grid is not
         * reloaded here.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            val hiddenImageIntent = Intent(activity,
                HidePhotoVideoActivity::class.java)
            hiddenImageIntent.putExtra("Type", "Image")
            hiddenImageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(hiddenImageIntent)
            progressDialog!!.dismiss()
            if (failed) Toast.makeText(activity, "Some images were not moved", Toast.LENGTH_SHORT).show()
            activity.finish()
        }


    }

    /**
     * In selection mode a tap toggles that item. Otherwise it opens ImagePreviewActivity with the
     * position, an IsFromCam flag, the root folder and the whole hideMediaList in a bundle, then
     * finishes this activity.
     */
    inner class ItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (selectionMode) {
                toggleItemSelection(this@HiddenCamPhotosActivity,
                        position)
            } else
            { currentPosition = position
                val previewIntent = Intent(this@HiddenCamPhotosActivity,
                    ImagePreviewActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("CurrentPosition", currentPosition)
                bundle.putBoolean("IsFromCam", true)
                bundle.putString("hideRootDir", hideRootDir)
                bundle.putSerializable("ArrayParcel",
                    hideMediaList)
                previewIntent.putExtra("ArrYBundle", bundle)
                startActivity(previewIntent)
                finish()
            }
            }

        }


    /**
     * Directories are created before the folder is picked and listed, and hideRootDir is set
     * before loadHiddenMedia, which reads it. Tapping the empty view starts a capture when storage
     * permissions are held and requests them otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hidden_cam_photos)
        setToolbar(findViewById<Toolbar>(ViewIds.hiddencamtoolbar))
        showTitle(cameraFolderName)
        hideMediaList.clear()
        hiddenMediaList = ArrayList()
        AppDirectories.createDirectories()
        val dir =
            if (MyApplication.isFakeMode) AppDirectories.vaultHiddenCamImagesDir else AppDirectories.hiddenCamImagesDir
        hideRootDir = dir.absolutePath
        hideDirectory = File(hideRootDir)
        loadHiddenMedia()
        val gridView = findViewById<View>(ViewIds.rvHiddenCamPhotos) as GridView
        gridView.onItemClickListener = ItemClickListener()
        gridView.onItemLongClickListener = HiddenCamPhotosLongClickListener(this)
        (findViewById<View>(ViewIds.emptView) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FileUtils.hasStoragePermissions(this@HiddenCamPhotosActivity)) {
                    dispatchCapture()
                } else {
                    awaitingPermission = false
                    FileUtils.requestStoragePermissions(this@HiddenCamPhotosActivity, permissionRequestCode)
                }
            }
        })
    }

    /**
     * Results with a different request code, or with an empty result array such as a cancelled
     * request, are ignored. Both grants start a capture. Otherwise, when a rationale is due, a
     * non-cancelable dialog offers Settings or Exit App; if not, the permissions are requested
     * again.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray) {
        if (requestCode != permissionRequestCode) {
            return
        }
        if (grantResults.isNotEmpty()) {
            // At least two results are expected, read
            // first and write second; a single result throws here.
            val readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            val writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED
            if (readGranted && writeGranted) {
                dispatchCapture()
            } else if (FileUtils.needsStoragePermissionRationale(this@HiddenCamPhotosActivity)) {
                val mInfoDialog = InfoDialog(this@HiddenCamPhotosActivity)
                mInfoDialog.show()
                // Button actions are left to HiddenCamPhotosSettingsListener.
                mInfoDialog.okButton.text = "Settings"
                mInfoDialog.cancelButton.text = "Exit App"
                mInfoDialog.titleView.text = "Permission needed"
                mInfoDialog.setCancelable(false)
                mInfoDialog.messageView.text =
                    "Write storage permission needed to access storage and camera permission required for capture photo and record video.\n Go to settings and allow permissions"
                mInfoDialog.messageView.visibility = View.VISIBLE
                mInfoDialog.listener =
                    HiddenCamPhotosSettingsListener(this@HiddenCamPhotosActivity,
                        mInfoDialog)
            } else {
                FileUtils.requestStoragePermissions(this@HiddenCamPhotosActivity, permissionRequestCode)
            }
        }
    }

    /**
     * Back first leaves selection mode; only from normal browsing does it open HomeActivity and
     * finish this one.
     */
    override fun onBackPressed() {
        if (selectionActive) {
            exitSelectionMode()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    /**
     * Rebuilt after each invalidateOptionsMenu call in enterSelectionMode and exitSelectionMode.
     * The grid/list and hide-add items are always hidden, while the options and video items are
     * shown only outside selection.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.abcx, menu)
         menu.findItem(R.id.item_grid_list).isVisible = false
         menu.findItem(R.id.item_hide_add).isVisible = false
        if (selectionActive) {
            menu.findItem(R.id.item_options).isVisible = false
            menu.findItem(R.id.item_video_rec).isVisible = false
        } else {
            menu.findItem(R.id.item_options).isVisible = true
            menu.findItem(R.id.item_video_rec).isVisible = true

        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                // this method is called to navigate back to the parent activity
                onBackPressed()
            // Entering selection here zeroes the static count and sets selectionMode. An empty
            // list shows a toast instead.
            R.id.item_options -> if (hideMediaList.size > 0) {
                enterSelectionMode()
                HidePhotoVideoAdapter.selectedCount = 0
                selectionMode = true
                showTitle("${HidePhotoVideoAdapter.selectedCount}/${hideMediaList.size}")
            } else {
                showToast("There are no photos ")
            }
            R.id.item_video_rec -> {
                if (FileUtils.hasStoragePermissions(this)) {
                    dispatchCapture()
                } else {
                    FileUtils.requestStoragePermissions(this,
                        permissionRequestCode)
                }
            }
        }
        // Every item, handled or not, also goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Retries the capture only when returnFromSettings was 1. The flag is cleared first, so a
     * later resume does not repeat the attempt.
     */
    override fun onResume() {
        super.onResume()
        if (returnFromSettings == 1) {
            returnFromSettings = 0
            if (FileUtils.hasStoragePermissions(this)) {
                dispatchCapture()
            } else {
                FileUtils.requestStoragePermissions(this,
                    permissionRequestCode)
            }
        }
    }


    /**
     * Completion callback for the scan of each share copy; the result is ignored.
     */
    object ShareScanListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
        }
    }

    /**
     * Switches the UI into selection: sets selectionActive, shows the bottom menu, puts a cross on
     * the navigation icon and refreshes the menu. selectionMode is not changed here; callers set
     * it.
     */
    fun enterSelectionMode() {
        selectionActive = true

        (findViewById<View>(ViewIds.llBottomMenu) as LinearLayout).visibility = View.VISIBLE

        toolbar.setNavigationIcon(R.drawable.cross)

        (findViewById<View>(ViewIds.tvSelectAll) as FontTextView).text="Select"
        Glide.with(this)
            .load(R.drawable.ic_deselect_all)
            .into(findViewById<View>(ViewIds.ivSelectAll) as ImageView)

        invalidateOptionsMenu()
    }

}
