/*
 * Shows a swipeable preview of the status files whose paths arrive in the ARRAY extra, opening at
 * the POSITION extra. StatusPagerAdapter builds a video or image fragment for each entry of
 * statusPaths. The save button copies the current file into StatusRepository.imageFolderPath with
 * StatusSaveTask, and the share icon sends it through a FileProvider URI. The IS_DWONLOAD extra
 * picks, through posted runnables, which of the two controls is visible, and back navigation picks
 * its target from the IS_FROM and IS_FROM_CREATION extras.
 */
package com.brilalor.audiomanagervault.secretvault.activities

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.ViewIds
import app.dialog.CaptureActivity
import app.statuspreview.PreviewFragment
import app.statuspreview.StatusVideoFragment
import app.statusscan.StatusRepository
import com.normerio.audiomanagerplus.R
import com.normerio.audiomanagerplus.activities.HomeActivity
import com.normerio.audiomanagerplus.customeview.CustomViewPager
import java.io.File

class StatusPreviewActivity : CaptureActivity() {
    /**
     * The pager, the save click and sharing all index this list by the pager's current item.
     */
    lateinit var statusPaths: ArrayList<String>

    /**
     * The page count always follows statusPaths, so that list must be set before the adapter is
     * used.
     */
    class StatusPagerAdapter(val activity: StatusPreviewActivity, supportFragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getCount(): Int {
            return activity.statusPaths.size
        }

        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        // Videos play in StatusVideoFragment, everything else shows in PreviewFragment; both read
        // the path from "param1".
        override fun getItem(position: Int): Fragment {
            val path = activity.statusPaths[position]
            val fragment = if (path.endsWith(".mp4") || path.endsWith(".MP4")) StatusVideoFragment() else PreviewFragment()
            fragment.arguments = Bundle().apply { putString("param1", path) }
            return fragment
        }

    }

    /**
     * AsyncTask to save status files in device
     */
    class StatusSaveTask(
        val sourcePath: String,
        val destPath: String,
        position: Int,
        val activity: Activity
    ) : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Written on the background thread, then read in onPostExecute on the main thread to
         * choose the toast text.
         */
        var saved = false

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * The copy runs off the main thread. Any failure is caught, so onPostExecute runs either
         * way and tells the user from saved.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            val sourceFile = File(sourcePath)
            val destinationFile = File(destPath)
            try {
                org.apache.commons.io.FileUtils.copyFile(sourceFile, destinationFile)
                saved = true
            } catch (e: Throwable) {
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            Toast.makeText(activity, if (saved) "Status saved" else "Status not saved",Toast.LENGTH_SHORT).show()
        }

    }

    var isDownload = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_preview)

        // On a new activity the lateinit statusPaths is not yet set, so clear() throws and the
        // catch ignores it. The list is then replaced by the ARRAY extra, which must be present,
        // because casting a missing extra to ArrayList fails.
        try {
            this.statusPaths.clear()
        } catch (e:Throwable){}

        // Image paths passed in the intent
        statusPaths = intent.getStringArrayListExtra("ARRAY") as ArrayList<String>

        val adapter = StatusPagerAdapter(
            this,
            supportFragmentManager
        )


        val statusViewPager: CustomViewPager =
            findViewById<CustomViewPager>(ViewIds.vpStatus)!!
        statusViewPager.adapter = adapter
        statusViewPager.setCurrentItem(intent.getIntExtra("POSITION", 0), true)
        
        findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.setOnClickListener(View.OnClickListener { view ->
            val image = statusPaths[findViewById<CustomViewPager>(
                ViewIds.vpStatus
            )!!
                .currentItem]
            // The copy keeps the source file name, so /a/b/abc.jpg is saved as imageFolderPath +
            // "/abc.jpg".
            val destPath = StatusRepository.imageFolderPath + "/" + File(
                statusPaths[findViewById<CustomViewPager>(
                    ViewIds.vpStatus
                )!!.currentItem]
            ).name
            StatusSaveTask(
                image,
                destPath,
                findViewById<CustomViewPager>(ViewIds.vpStatus)!!.currentItem,
                this@StatusPreviewActivity
            ).execute()
        })

            // true hides the save layout and shows the share icon; false does the reverse.
            isDownload = intent.getBooleanExtra("IS_DWONLOAD", false)
            if (isDownload) {
                findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.post( ShareButtonVisibilityRunnable(0,this))
            } else {
                findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.post( ShareButtonVisibilityRunnable(1,this))
            }

        findViewById<ImageView>(ViewIds.ivShare)!!.setOnClickListener(object :
            View.OnClickListener {


            override fun onClick(v: View?) {
                shareStatus(this@StatusPreviewActivity)
            }
        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102) {
            // 102 is the request code used by shareStatus, so exiting goes back to false once the
            // chooser returns.
            exiting = false
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shares the current page; exiting stays true from here until onActivityResult sees code 102.
     */
    private fun shareStatus(activity: StatusPreviewActivity) {
        activity.exiting = true
        val paths = activity.statusPaths
        var mimeType = "image"
        if (File(paths[findViewById<CustomViewPager>(
                ViewIds.vpStatus
            )!!
                .currentItem]).name.endsWith(".mp4", true)
        ) {
            mimeType = "video"
        }
        val file = File(paths[findViewById<CustomViewPager>(
            ViewIds.vpStatus
        )!!
            .currentItem])
        // The authority must match a FileProvider the app declares; getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        val uri =
            FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file)
        val share = Intent()
        share.setAction(Intent.ACTION_SEND)
        share.putExtra(
            Intent.EXTRA_SUBJECT,
            "Shared from " + activity.getString(
                R.string.app_name
            )
        )
        share.setType(
            if (mimeType.equals("Image", ignoreCase = true)) "image/*" else if (mimeType.equals(
                    "Video",
                    ignoreCase = true
                )
            ) "video/*" else "*/*"
        )
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        activity.startActivityForResult(
            Intent.createChooser(share, "Share with"),
            102
        )
    }

    /**
     * Only the save layout is reapplied here, from the same extra; the share icon keeps its state
     * from onCreate.
     */
    override fun onResume() {
        super.onResume()

        isDownload = intent.getBooleanExtra("IS_DWONLOAD", false)
        if (isDownload) {
            findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.post( SaveButtonVisibilityRunnable(0,this))
        } else {
            findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.post( SaveButtonVisibilityRunnable(1,this))
        }

    }

    /**
     * IS_FROM wins. With both extras true the target is ViewAllActivity, with only
     * IS_FROM_CREATION it is MyCreation, and with neither it is HomeActivity.
     */
    override fun onBackPressed() {
        startActivity(
            (if (intent.getBooleanExtra(
                    "IS_FROM",
                    false
                )
            ) Intent(this, ViewAllActivity::class.java) else if (intent.getBooleanExtra(
                    "IS_FROM_CREATION",
                    false
                )
            ) Intent(this, MyCreation::class.java) else Intent(
                this,
                HomeActivity::class.java
            )).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        )
        finish()
    }
}
