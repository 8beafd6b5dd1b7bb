/*
 * Shows the status paths held in StatusRepository in a three-column grid, marks .mp4 items with a
 * play icon, and loads a native ad into the template view. onCreate sets up the RecyclerView. It
 * then builds the adapter straight from the repository list, or, when that list is empty, fills
 * the repository on a background task and builds the adapter in onPostExecute. The back key and
 * the toolbar home button both lead to HomeActivity.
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
import app.audiomanager.GridSpacingDecoration
import app.dialog.CaptureActivity
import app.cyronor.ViewAllClickListener
import app.statusscan.StatusRepository
import com.normerio.audiomanagerplus.R
import com.normerio.audiomanagerplus.activities.HomeActivity
import com.normerio.audiomanagerplus.admanager.googleads.TemplateView
import com.normerio.audiomanagerplus.utils.EmptyRecyclerView
import com.bumptech.glide.Glide
import titlefactory.FontLoader

class ViewAllActivity : CaptureActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Fullscreen is requested before super.onCreate and setContentView, so the window flag is
        // already set when the content is laid out.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_all)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.tmbt))
        supportActionBar!!.title = FontLoader.createTitle(this@ViewAllActivity, "All Status")
        findViewById<EmptyRecyclerView>(ViewIds.rvViewAll)!!.setEmptyView(findViewById<TextView>(ViewIds.tvEmp))
        findViewById<EmptyRecyclerView>(ViewIds.rvViewAll)!!.layoutManager =
            GridLayoutManager(this@ViewAllActivity, 3)
        // The decoration's first argument matches the layout manager's 3 columns, so the two must
        // be changed together.
        findViewById<EmptyRecyclerView>(ViewIds.rvViewAll)!!.addItemDecoration(GridSpacingDecoration(3, 30, true))
        findViewById<EmptyRecyclerView>(ViewIds.rvViewAll)!!.setHasFixedSize(true)

        // A non-empty repository list is reused as loaded. Otherwise the folder is created and a
        // scan started; the adapter attached below is told when that scan has filled the list.
        if (StatusRepository.imagePaths.size > 0) {
            findViewById<EmptyRecyclerView>(ViewIds.rvViewAll)!!.adapter = StatusAdapter(
                StatusRepository.imagePaths,
                this@ViewAllActivity
            )
        } else {
            // Statuses are not loaded yet: load them off the main thread, then show them
            object : AsyncTask<Void, Void, String>() {
                /**
                 * The folder is created before statuses are loaded, in that order and off the main
                 * thread. The returned empty string carries no data.
                 */
                protected override fun doInBackground(vararg params: Void): String {
                    StatusRepository.createStatusFolder()
                    StatusRepository.loadStatuses()

                    return ""
                }

                override fun onPostExecute(s: String?) {
                    super.onPostExecute(s)
                    // The adapter holds the repository's list object itself and not a copy, so
                    // both see the same entries.
                    findViewById<EmptyRecyclerView>(ViewIds.rvViewAll)!!.adapter = StatusAdapter(
                        StatusRepository.imagePaths,
                        this@ViewAllActivity
                    )
                    // The scan started above fills the list later; it tells this adapter when done.
                    StatusRepository.statusAdapter = findViewById<EmptyRecyclerView>(ViewIds.rvViewAll)!!.adapter
                }
            }.execute()
        }

        // A failure while loading the native ad is swallowed, so the grid is still shown without
        // it.
        try {
            AdHelper.loadNativeAd(this@ViewAllActivity, findViewById<TemplateView>(ViewIds.viewAllTemplate))
        } catch (e: Throwable) {
        }
    }

    /**
     * Starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an
     * existing HomeActivity in the task. It then finishes this activity in place of the default
     * back behaviour.
     */
    override fun onBackPressed() {
        startActivity(
            Intent(
                this,
                HomeActivity::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every menu item is reported as handled, but only the home button has an effect.
        return true
    }

    class StatusAdapter(
        @JvmField val items: ArrayList<String>,
        @JvmField val activity: ViewAllActivity
    ) : RecyclerView.Adapter<StatusAdapter.StatusViewHolder>() {
        override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
            // Only paths ending in .mp4 or .MP4 get the play marker. Other casings, such as .Mp4,
            // are shown like images.
            if (items[position].endsWith(".mp4") || items[position].endsWith(".MP4")) {
                holder.playPause.visibility = View.VISIBLE
            } else {
                holder.playPause.visibility = View.GONE
            }
            // Glide loads straight from the path string and requests a thumbnail at half size
            // while the full image loads.
            Glide.with(activity).load(items[position])
                .thumbnail(0.5f)
                .into(holder.thumbnail)

            // A new click listener is built on every bind, holding this adapter and the bound
            // position.
            holder.itemView.setOnClickListener(ViewAllClickListener(this, position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.raw_status_square, null)

            return StatusViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var thumbnail: ImageView
            var playPause: ImageView

            init {
                thumbnail = itemView.findViewById<ImageView>(R.id.ivStatusSave)!!
                playPause = itemView.findViewById<ImageView>(R.id.playpause)!!
            }
        }
    }
}
