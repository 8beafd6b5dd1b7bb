/*
 * When run, switches the given StatusPreviewActivity between its save layout and its share icon.
 * Mode 0 hides rlSaveStatus and shows ivShare, mode 1 does the opposite, and any other mode throws
 * NullPointerException; StatusPreviewActivity posts it from onCreate.
 */
package com.brilalor.audiomanagervault.secretvault.activities

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ViewIds

class ShareButtonVisibilityRunnable(private val mode: Int, private val activity: StatusPreviewActivity) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                activity.findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.visibility = View.GONE
                activity.findViewById<ImageView>(ViewIds.ivShare)!!.visibility = View.VISIBLE
            }
            1 -> {
                activity.findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.visibility = View.VISIBLE
                activity.findViewById<ImageView>(ViewIds.ivShare)!!.visibility = View.GONE
            }

            else -> throw  NullPointerException()
        }
    }
}
