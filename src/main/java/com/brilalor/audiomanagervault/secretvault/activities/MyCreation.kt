/*
 * Lists the saved status images and videos in a three-column grid, newest first. onCreate sets up
 * the toolbar and the grid, then an AsyncTask refills the shared StatusRepository.savedPaths list
 * off the main thread. Back on the main thread, it hands that same list to CreationGridAdapter,
 * which marks videos with a play icon and loads each file with Glide. Back, from the key or the
 * toolbar home button, returns to HomeActivity.
 */
package com.brilalor.audiomanagervault.secretvault.activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.ads.nativead.AdHelper
import app.dialog.CaptureActivity
import app.audiomanager.GridSpacingDecoration
import app.cyronor.CreationClickListener
import app.statusscan.StatusRepository
import com.normerio.audiomanagerplus.R
import com.normerio.audiomanagerplus.activities.HomeActivity
import com.normerio.audiomanagerplus.admanager.googleads.TemplateView
import com.normerio.audiomanagerplus.utils.EmptyRecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import titlefactory.FontLoader
import org.apache.commons.io.comparator.LastModifiedFileComparator
import java.io.File
import java.util.Arrays

class MyCreation : CaptureActivity() {
    var tvEmp: TextView? = null
    var rvMycreation: EmptyRecyclerView? = null
    var tmbt: androidx.appcompat.widget.Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mycreation)
        tmbt = findViewById<Toolbar>(ViewIds.tmbt)!!
        setSupportActionBar(tmbt)
        supportActionBar!!.title = FontLoader.createTitle(this, "Saved Status")
        rvMycreation = findViewById(ViewIds.rvMycreation)
        tvEmp = findViewById(ViewIds.tvEmp)
        rvMycreation!!.setEmptyView(tvEmp)
        // Three columns; GridSpacingDecoration gets the same span count, so change both together.
        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 3)
        var spacingInPixels = 30
        var includeEdge = true
        rvMycreation!!.setLayoutManager(mLayoutManager)
        rvMycreation!!.addItemDecoration(
            GridSpacingDecoration(
                3,
                spacingInPixels,
                includeEdge
            )
        )
        rvMycreation!!.setHasFixedSize(true)
        // The adapter is only created in onPostExecute, so the grid stays empty until the folder
        // scan ends.
        object : AsyncTask<Void?, Void?, String>() {
            override fun doInBackground(vararg params: Void?): String {
                StatusRepository.createStatusFolder()
                try {
                    // savedPaths is shared state that is only appended to below, so it is cleared
                    // first to avoid listing files twice; any error from clearing is ignored.
                    StatusRepository.savedPaths.clear()
                } catch (e: Throwable) {
                }
                // listFiles returns null when the path is not a readable directory, and both
                // checks below treat that as no files.
                val files =
                    File(StatusRepository.imageFolderPath)
                        .listFiles()
                if (files != null && files.size > 0) {
                    // LASTMODIFIED_REVERSE puts the most recently modified file first.
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE)
                }
                if (files != null) {
                    for (file in files) {
                        // Suffixes are case-sensitive apart from the two video spellings:
                        // photo.jpg and clip.MP4 are listed, photo.JPG and clip.Mp4 are skipped.
                        if (file.name!!.endsWith(".jpg") || file.name!!.endsWith(".jpeg") || file.name!!.endsWith(
                                ".png"
                            ) || file.name!!.endsWith(".mp4") || file.name!!.endsWith(".MP4")
                        ) {
                            StatusRepository.savedPaths.add(file.absolutePath)
                        }
                    }
                }
                return ""
            }

            override fun onPostExecute(status: String) {
                super.onPostExecute(status)
                // The adapter holds the savedPaths list object itself, not a copy.
                val adapter =
                    CreationGridAdapter(
                        StatusRepository.savedPaths, this@MyCreation
                    )
                rvMycreation!!.setAdapter(adapter)
            }
        }.execute()
        // Any error while loading the native ad is swallowed, so the grid works without it.
        try {
            AdHelper.loadNativeAd(this, findViewById<TemplateView>(ViewIds.myTemplate)!!)
        } catch (e: Throwable) {
        }
    }

    /**
     * CLEAR_TOP reuses a HomeActivity already in the task and closes the activities above it.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    /**
     * Every item is reported as handled; only the home button acts.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    class CreationGridAdapter(  // itemview 'raw_status_squarebif.xml'
        @JvmField val items: ArrayList<String>,
        @JvmField val creationActivity: MyCreation
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.raw_status_squarebif, null)
            return ItemViewHolder(v)
        }

        override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = rawHolder as ItemViewHolder
            // Visibility is set in both branches because recycled holders may still show the icon
            // from an earlier video.
            if (items[position].endsWith(".mp4") || items[position].endsWith(".MP4")) {
                holder.playPauseIcon.visibility = View.VISIBLE
            } else {
                holder.playPauseIcon.visibility = View.GONE
            }
            // Skipping both caches makes every bind decode the file again, so a file replaced
            // under the same path is not shown stale.
            Glide.with(creationActivity).load(items[position])
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.thumbnail)
            holder.itemView.setOnClickListener(CreationClickListener(this,position))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both views are looked up once per holder; the !! throws if the cell layout lacks
             * either id.
             */
            val thumbnail: ImageView = itemView.findViewById<ImageView>(R.id.ivStatusSave)!!
            val playPauseIcon: ImageView = itemView.findViewById<ImageView>(R.id.playpause)!!

        }

    }
}
