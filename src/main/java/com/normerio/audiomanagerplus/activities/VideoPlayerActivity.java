/*
 * Plays the chosen video on a SurfaceView with a framework MediaPlayer and serves as the
 * PlayerHost behind VideoPlayerController, which drives the on-screen controls. onCreate reads the
 * list and index, wires the surface, controls and track button, and starts preparing without
 * blocking. onPrepared then lists the audio tracks, starts playback and may open the resume or
 * track dialog. Every host call is gated by the prepared flag. onPause stores the position unless
 * playback completed, onCompletion clears it, and onDestroy stops the controller's handler before
 * releasing the player.
 */
package com.normerio.audiomanagerplus.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;

import com.normerio.audiomanagerplus.R;

import java.io.IOException;
import java.util.ArrayList;

import app.data.model.RecordingData;
import app.dialog.CaptureActivity;
import app.player.VideoPlayerController;
import app.ui.listeners.VideoAutoStartCheckListener;
import app.ui.listeners.VideoControllerCancelListener;
import app.ui.listeners.VideoControlsClickListener;
import app.ui.listeners.VideoDismissClickListener;
import app.ui.listeners.VideoPlayerCancelListener;
import app.ui.listeners.VideoSeekDialogListener;
import app.ui.listeners.VideoTrackDialogListener;

/**
 * Plays one hidden video full screen with the framework MediaPlayer: a recording of the hidden
 * camera list (extra "IsFromCamVideo" true) or a video of the hidden videos list. The bundle
 * "video_info" holds the list ("video_list", ArrayList of RecordingData) and the index of the video
 * to play ("video_index"). Leaving a video before its end remembers the position (pref
 * LAST_POSITION_<path>); the next time it plays, a dialog offers to continue from there. Videos with
 * several audio tracks get a track button; with "ALWASE_START_TRACK_" set, the track dialog opens
 * as the video starts.
 */
public class VideoPlayerActivity extends CaptureActivity implements VideoPlayerController.PlayerHost,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Created in onCreate, then released and set to null in onDestroy; every other use goes
     * through the prepared checks below.
     */
    public MediaPlayer player;
    public VideoPlayerController playerController;
    public SharedPreferences.Editor playerPrefs;
    /**
     * Refilled by loadTracks on each prepare; the track dialog lists the labels in this same
     * order.
     */
    public ArrayList<TrackEntry> tracks = new ArrayList<>();
    public AlertDialog trackDialog;
    public ArrayList<RecordingData> videoList;
    public int videoIndex;
    public String videoPath;
    public boolean fromCamVideo;
    /**
     * prepared turns true in onPrepared and is never cleared here. completed is set by
     * onCompletion and reset by start, and onPause skips saving the position while it is true.
     */
    public boolean prepared, completed;
    public View trackButton;

    /** An audio track: its index in the player's track list (for selectTrack) and its label. */
    public static class TrackEntry {
        public int index;
        public String label;

        public TrackEntry(int index, String label) {
            this.index = index;
            this.label = label;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_player);
        playerPrefs = appState.prefs.edit();
        // Chooses where onBackPressed returns: the camera recordings list or the video list.
        fromCamVideo = getIntent().getBooleanExtra("IsFromCamVideo", false);
        Bundle bundle = getIntent().getBundleExtra("video_info");
        videoIndex = bundle.getInt("video_index");
        videoList = (ArrayList<RecordingData>) bundle.getSerializable("video_list");
        // The path also keys the saved position as LAST_POSITION_ followed by the path, so each
        // file has its own resume point.
        videoPath = videoList.get(videoIndex).location;

        ((SurfaceView) findViewById(R.id.vidSurface)).getHolder().addCallback(this);
        findViewById(R.id.vidPlayerRoot).setOnClickListener(new VideoControlsClickListener(this));
        // The controller gets this activity as its PlayerHost and calls start, pause, seekTo and
        // the position getters through it.
        playerController = new VideoPlayerController(findViewById(R.id.vidControls), this);
        trackButton = findViewById(R.id.vidTrackButton);
        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackDialog();
            }
        });

        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        try {
            player.setDataSource(videoPath);
            // Returns at once and onPrepared runs when the player is ready; until then prepared
            // stays false, so host calls do nothing or report 0.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("This video can't be played");
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        loadTracks();
        // The track button appears only with at least two audio tracks; with one or none there is
        // nothing to switch.
        trackButton.setVisibility(tracks.size() > 1 ? View.VISIBLE : View.GONE);
        // Playback starts from 0 right away, and the resume dialog, if any, opens over the playing
        // video.
        start();
        playerController.show();
        // 0 means there is no saved point, because the video was never left early or onCompletion
        // cleared it. Example: a stored 83000 offers to continue from the 83000 ms mark.
        int lastPosition = appState.prefs.getInt("LAST_POSITION_" + videoPath, 0);
        if (lastPosition > 0)
            showResumeDialog(lastPosition);
        // Both dialogs can open together when a resume point exists and ALWASE_START_TRACK_ is
        // set.
        if (tracks.size() > 1 && appState.prefs.getBoolean("ALWASE_START_TRACK_", false))
            showTrackDialog();
    }

    /** The audio tracks of the video, as the player lists them. */
    public void loadTracks() {
        tracks.clear();
        MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();
        // The entry keeps the index in the full track array, not the audio-only count, because
        // that is the index the player selects by. Example: track types [video, audio, audio] give
        // entries (1, "Audio 1 (xx)") and (2, "Audio 2 (yy)"), where xx and yy are the languages
        // the player reports.
        for (int i = 0; i < trackInfo.length; i++) {
            if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                tracks.add(new TrackEntry(i, "Audio " + (tracks.size() + 1) + " (" + trackInfo[i].getLanguage() + ")"));
        }
    }

    /** Offers to continue from where the video was left; it plays on from the start meanwhile. */
    public void showResumeDialog(int position) {
        new AlertDialog.Builder(this)
                .setTitle("Continue watching")
                .setMessage("Continue from " + playerController.formatTime(position) + " ?")
                .setPositiveButton("Continue", new VideoSeekDialogListener(this, position))
                .setNegativeButton("Start over", new VideoDismissClickListener(this))
                .setOnCancelListener(new VideoPlayerCancelListener(this))
                .show();
    }

    /** The audio track picker, with the "ask at start" check box. */
    public void showTrackDialog() {
        String[] labels = new String[tracks.size()];
        for (int i = 0; i < tracks.size(); i++)
            labels[i] = tracks.get(i).label;
        // Inflated fresh for each dialog and preset from ALWASE_START_TRACK_, so the box shows the
        // stored setting; VideoAutoStartCheckListener gets each change.
        CheckBox alwaysBox = (CheckBox) getLayoutInflater().inflate(R.layout.vid_track_always, null);
        alwaysBox.setChecked(appState.prefs.getBoolean("ALWASE_START_TRACK_", false));
        alwaysBox.setOnCheckedChangeListener(new VideoAutoStartCheckListener(this));
        trackDialog = new AlertDialog.Builder(this)
                .setTitle("Audio track")
                .setItems(labels, new VideoTrackDialogListener(this))
                .setView(alwaysBox)
                .setOnCancelListener(new VideoControllerCancelListener(this))
                .create();
        trackDialog.show();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the saved position lets the next opening of this file start without the resume
        // dialog. completed also stops onPause from saving the end position.
        completed = true;
        playerPrefs.remove("LAST_POSITION_" + videoPath).apply();
        playerController.show();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // The player has reported the seek finished, so the controller's seeking flag is cleared
        // before its refresh.
        playerController.seeking = false;
        playerController.refresh();
    }

    @Override
    public void start() {
        // MediaPlayer's playback and position calls are valid only once prepared, so these host
        // methods do nothing or return 0 before that.
        if (prepared) {
            // Resetting completed lets a replay after the end save its position again on pause.
            completed = false;
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared)
            player.pause();
    }

    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int ms) {
        if (prepared)
            player.seekTo(ms);
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing is saved if the video never prepared, so a failed open leaves any earlier resume
        // point untouched.
        if (prepared) {
            pause();
            // Example: leaving at 83000 ms stores LAST_POSITION_<path> = 83000, and onPrepared
            // offers it at the next opening; a finished video stores nothing.
            if (!completed)
                playerPrefs.putInt("LAST_POSITION_" + videoPath, getCurrentPosition()).apply();
            playerController.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued controller messages are dropped and its host link cut before the player is
        // released, so no pending update reaches the released player.
        playerController.handler.removeCallbacksAndMessages(null);
        playerController.playerHost = null;
        player.release();
        player = null;
    }

    /** Back to the list the video was opened from. */
    @Override
    public void onBackPressed() {
        ExitActivity.beforeNavigation();
        Intent intent;
        // Uses an explicit intent rather than the default back behaviour. CLEAR_TOP brings an
        // existing instance of the target list forward and closes what is above it.
        if (fromCamVideo) {
            intent = new Intent(this, HiddenCamCoderActivity.class);
        } else {
            intent = new Intent(this, HidePhotoVideoActivity.class);
            intent.putExtra("Type", "Video");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
