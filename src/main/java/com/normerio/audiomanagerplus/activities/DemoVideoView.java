/*
 * Plays a video whose file path arrives in the "path" intent extra, full screen and without a
 * title bar, and closes on the back key or a tap on the close text. The video view is fetched
 * through findCachedView each time it is needed. The media controller is created in onCreate but
 * is attached and shown only once the player reports it is prepared.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import app.ViewIds;

import androidx.appcompat.app.AppCompatActivity;

import com.normerio.audiomanagerplus.R;

import java.util.HashMap;

import widgets.FontTextView;

public final class DemoVideoView extends AppCompatActivity {

    public HashMap viewCache;

    public MediaController mediaController;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen without a title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above and these full-screen flags come before setContentView,
        // because a window feature request must precede it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_demo_video_view);
        Intent intent = this.getIntent();
        final String path = intent.getStringExtra("path");
        // Without a path nothing is loaded, but the close handler below is still wired.
        if(path != null) {
            this.mediaController = new MediaController(this);
            ((VideoView) this.findCachedView(ViewIds.preview_vv)).setVideoPath(path);
            ((VideoView) this.findCachedView(ViewIds.preview_vv)).start();
            ((VideoView) this.findCachedView(ViewIds.preview_vv)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Attaches the controller created above only once playback is prepared;
                // getVideoController returns that same instance, anchored to the video view.
                public void onPrepared(MediaPlayer player) {
                    ((VideoView) findCachedView(ViewIds.preview_vv)).setMediaController(DemoVideoView.this.getVideoController());
                    DemoVideoView.this.getVideoController().setAnchorView(findCachedView(ViewIds.preview_vv));
                    ((VideoView) findCachedView(ViewIds.preview_vv)).requestFocus();
                    (new Handler()).postDelayed( new Runnable () {
                        public void run() {
                            // Posted 500 ms after preparation on a Handler of the current thread's
                            // looper; show(0) keeps the controller on screen until it is hidden.
                            DemoVideoView.this.getVideoController().show(0);
                        }
                    }, 500L);
                }
            });
        }

        ((FontTextView) this.findCachedView(ViewIds.rlbbtm)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DemoVideoView.this.finish();
            }
        });
    }

    public void onBackPressed() {
        this.finish();
    }

    // Looks a view up once and caches it by id
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is stored too, but it reads back as a miss, so such ids are looked
        // up again on the next call.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    // Activity.getMediaController() is a final framework method (media session), hence the name
    public final MediaController getVideoController() {
        return this.mediaController;
    }
}
