/*
 * Binds the video screen's play/pause button, seek bar and time labels to a PlayerHost and keeps
 * them current on the main thread. show() makes the layout visible, restarts the once-a-second
 * progress loop and re-arms the auto-hide. hide() stops the loop, and the loop also stops
 * reposting itself once controlsVisible is false. refresh() reads play state, duration and
 * position from the host, and while seeking is set it updates only the button. A drag sets seeking
 * and cancels the hide; releasing seeks the host and calls show() again, and the host has to clear
 * seeking itself.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normerio.audiomanagerplus.R;

import java.util.Locale;

/**
 * The video player's on-screen controls (layout vid_player_controller): play/pause, a seek bar,
 * the elapsed and the total time. show() makes them visible and hides them 5 s later; while they
 * are visible the bar and the times follow the playback once a second.
 */
public class VideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** What the controls drive (the player screen). */
    public interface PlayerHost {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int ms);

        boolean isPlaying();
    }

    public PlayerHost playerHost;
    public View controlsLayout;
    public ImageView playPauseButton;
    public SeekBar seekBar;
    public TextView currentTimeText, totalTimeText;
    public boolean controlsVisible;
    // Set while the position changes (the bar is dragged, or a seek has not completed yet): until
    // then the player still reports the old position, so refresh leaves the bar and the time alone.
    public boolean seeking;
    /**
     * Both runnables are posted on this main-looper handler, so the refresh loop, the auto-hide
     * and every view update run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Refreshes first, then reposts itself only while the controls are visible, so a run already
     * under way when hide() is called does not start another round.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (controlsVisible)
                handler.postDelayed(this, 1000);
        }
    };

    public VideoPlayerController(View controlsLayout, PlayerHost playerHost) {
        this.controlsLayout = controlsLayout;
        this.playerHost = playerHost;
        playPauseButton = controlsLayout.findViewById(R.id.vidPlayPause);
        seekBar = controlsLayout.findViewById(R.id.vidSeekBar);
        currentTimeText = controlsLayout.findViewById(R.id.vidCurrentTime);
        totalTimeText = controlsLayout.findViewById(R.id.vidTotalTime);
        playPauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void show() {
        controlsLayout.setVisibility(View.VISIBLE);
        controlsVisible = true;
        // Removing before posting keeps a single progress loop; repeated show() calls would
        // otherwise stack loops that each refresh once a second.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        // Every show() pushes the hide back to a full 5000 ms after the latest call, so tapping or
        // seeking keeps the controls up.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
    }

    public void hide() {
        controlsLayout.setVisibility(View.INVISIBLE);
        controlsVisible = false;
        handler.removeCallbacks(progressRunnable);
    }

    /** Shows the host's play state, position and duration. */
    public void refresh() {
        // With no host there is nothing to read, so the views keep whatever they last showed.
        if (playerHost == null)
            return;
        playPauseButton.setImageResource(playerHost.isPlaying() ? R.drawable.ic_pause_audio : R.drawable.ic_play_audio);
        // The button still follows the play state during a seek; only the bar and the elapsed time
        // wait until the host clears seeking.
        if (seeking)
            return;
        int duration = playerHost.getDuration();
        int position = playerHost.getCurrentPosition();
        // Max is set before progress so the new position is not clamped against an older, smaller
        // max; duration 90000 with position 45000 puts the thumb halfway.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        currentTimeText.setText(formatTime(position));
        totalTimeText.setText(formatTime(duration));
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public String formatTime(int ms) {
        // Integer division drops the milliseconds: 65000 ms is 65 s and gives 01:05, and 3725000
        // ms is 3725 s and gives 1:02:05; below an hour minutes run up to 59.
        int seconds = ms / 1000;
        if (seconds >= 3600)
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // play/pause
    @Override
    public void onClick(View v) {
        // Toggles the host, then refreshes at once so the icon flips without waiting up to a
        // second for the loop; show() keeps the controls up for another 5 s.
        if (playerHost.isPlaying())
            playerHost.pause();
        else
            playerHost.start();
        refresh();
        show();
    }

    /**
     * Only drags by the user rewrite the elapsed text here; progress set by refresh() has already
     * written the matching time itself.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser)
            currentTimeText.setText(formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // From here refresh() leaves the thumb alone, so the running loop cannot pull it back
        // under the finger; the pending hide is cancelled for the whole drag.
        seeking = true;
        handler.removeCallbacks(hideRunnable);
    }

    // The host clears seeking when the player reports the seek complete.
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to where the thumb was released; seeking stays true until the host reports the
        // seek done, and show() restarts the 5 s hide cancelled when the drag began.
        playerHost.seekTo(seekBar.getProgress());
        show();
    }
}
