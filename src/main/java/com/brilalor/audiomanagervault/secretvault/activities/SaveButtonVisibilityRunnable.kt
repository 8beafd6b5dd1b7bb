/*
 * When run, sets the save layout rlSaveStatus of the given StatusPreviewActivity to GONE for mode
 * 0 and VISIBLE for mode 1; any other mode throws NullPointerException.
 */
package com.brilalor.audiomanagervault.secretvault.activities

import android.view.View
import android.widget.RelativeLayout
import app.ViewIds

class SaveButtonVisibilityRunnable(private val mode: Int, private val activity: StatusPreviewActivity) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                activity.findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.visibility = View.GONE }
            1 -> {
                activity.findViewById<RelativeLayout>(ViewIds.rlSaveStatus)!!.visibility = View.VISIBLE

            }

            else -> throw  NullPointerException()
        }
    }
}
