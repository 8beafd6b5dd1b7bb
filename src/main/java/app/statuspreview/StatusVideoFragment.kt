/*
 * Plays the single video whose path arrives as the "param1" argument, inside a fragment that must
 * be hosted by StatusPreviewActivity. onCreateView binds the VideoView and an overlay, and
 * onViewCreated links completion to the overlay and starts playback at once. The overlay then
 * works as a replay button: it appears when a video ends, and tapping it hides it and plays the
 * same file again. onPause stops any running playback.
 */
package app.statuspreview

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.normerio.audiomanagerplus.R
import com.brilalor.audiomanagervault.secretvault.activities.StatusPreviewActivity
import java.io.File

class StatusVideoFragment : Fragment(), View.OnClickListener {
    var videoView: VideoView? = null
    var filePath: String? = null
    lateinit var overlayLayout: RelativeLayout
    var previewActivity: StatusPreviewActivity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_video, container, false)
        videoView = view.findViewById<VideoView>(R.id.videoPreview)
        overlayLayout = view.findViewById<RelativeLayout>(R.id.a1)!!
        overlayLayout.setOnClickListener(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        videoView!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            // Showing the overlay is queued on the view's message queue instead of being done
            // inside the player callback.
            overlayLayout.post(Runnable {
                overlayLayout.visibility = View.VISIBLE
            })
        })
        playVideo()
    }

    /**
     * The overlay is hidden before any checks, so a missing or non-mp4 path leaves it hidden. The
     * path is read from the arguments again on every call.
     */
    fun playVideo() {
        overlayLayout.visibility = View.GONE
        if (arguments != null) {
            filePath = arguments!!.getString("param1")
            try {
                val file: File = File(filePath)
                // Only .mp4 files are played
                if (!(file.name.endsWith(".mp4") || file.name.endsWith(".MP4"))) return
                videoView!!.visibility = View.VISIBLE
                try {
                    try {
                        // Any running playback is stopped before the new URI is set. Errors from
                        // this step are only logged, so playback is still attempted.
                        if (videoView!!.isPlaying) {
                            videoView!!.stopPlayback()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    videoView!!.setVideoURI(Uri.parse(filePath))
                    videoView!!.start()
                } catch (e: Throwable) {
                    // A failure while setting or starting the video is shown as a short toast with
                    // the exception's message.
                    Toast.makeText(context, "" + e.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.a1) playVideo()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other kind of host context throws a ClassCastException.
        this.previewActivity = context as StatusPreviewActivity
    }

    override fun onPause() {
        super.onPause()
        if (videoView!!.isPlaying) {
            videoView!!.stopPlayback()
        }

    }
}
