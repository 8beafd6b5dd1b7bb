/*
 * A LinearLayout that builds its own MediaPlayer in the constructor. The constructor prepares the
 * file and starts playback at once. The play button toggles pause and resume, and a one-second
 * Runnable on the main handler keeps the seek bar and elapsed time in step while the track plays.
 * The updater is removed on pause, completion and stopPlayback. After stopPlayback the player is
 * released, so no other method of the view may be called.
 */
package app.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normerio.audiomanagerplus.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.data.model.FileInfo;

/**
 * Inline player of the hidden audio list: plays the file at position (a hidden file is a plain
 * copy, so MediaPlayer reads it as it is) with its name, a seek bar, elapsed and total time and
 * a play/pause toggle. The screen that holds it ends playback with stopPlayback().
 */
public class AudioPlayerView extends LinearLayout implements MediaPlayer.OnCompletionListener {

    /**
     * Created and prepared in the constructor, and released by stopPlayback. Every listener here
     * assumes it is non-null.
     */
    public MediaPlayer mediaPlayer;
    public PlayerListener listener;
    public TextView nameView, startTimeView, endTimeView;
    public SeekBar seekBar;
    public ImageView playButton;
    /**
     * Bound to the main looper, so progressUpdater runs on the UI thread and may touch the views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    // Moves the elapsed time and the seek bar once a second while playing.
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The seek bar max is the duration in milliseconds, so the current position in
            // milliseconds is also the progress value.
            startTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // The updater reschedules itself. It stops only when handler.removeCallbacks removes
            // it.
            handler.postDelayed(this, 1000);
        }
    };

    public AudioPlayerView(Context context, ArrayList<FileInfo> items, int position, PlayerListener listener) {
        super(context);
        this.listener = listener;
        inflate(context, R.layout.audio_player_view, this);
        nameView = findViewById(R.id.tvAudioPlayerName);
        startTimeView = findViewById(R.id.tvAudioPlayerStart);
        endTimeView = findViewById(R.id.tvAudioPlayerEnd);
        seekBar = findViewById(R.id.sbAudioPlayer);
        playButton = findViewById(R.id.ivAudioPlayerPlay);

        // Shown as in the list: the name without the hidden-file suffix.
        String name = items.get(position).file.getName();
        // Everything from the last dot on is cut: "song.mp3" becomes "song", "a.b.c" becomes
        // "a.b", and a name with no dot is kept whole.
        nameView.setText(name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reflects the player state at the moment of the click, not a separate
                // flag, so it stays right after completion too.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.ic_play_audio);
                    handler.removeCallbacks(progressUpdater);
                } else {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_pause_audio);
                    // The first tick comes one second after resuming, and then every second after
                    // that.
                    handler.postDelayed(progressUpdater, 1000);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The updater's own setProgress calls arrive with
                // fromUser false and do not seek.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    startTimeView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(items.get(position).path);
            // prepare() is synchronous: the UI thread waits here until the file is ready or the
            // call throws.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(this);
            // The maximum is the duration in milliseconds, which matches the positions that
            // progressUpdater writes.
            seekBar.setMax(mediaPlayer.getDuration());
            endTimeView.setText(formatTime(mediaPlayer.getDuration()));
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.ic_pause_audio);
            handler.postDelayed(progressUpdater, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // At the end the player rests at the start; play starts the track again.
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stopping the updater first keeps it from writing a stale position over the reset below.
        handler.removeCallbacks(progressUpdater);
        playButton.setImageResource(R.drawable.ic_play_audio);
        // Only the display is reset here; the next play press starts the completed track again.
        seekBar.setProgress(0);
        startTimeView.setText(formatTime(0));
    }

    /** Stops and releases the player and its updates. */
    public void stopPlayback() {
        // Callbacks are removed before release, so a pending tick cannot read a released player.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    // "mm:ss", or "hh:mm:ss" from one hour up.
    public static String formatTime(long mil) {
        // For example, 3725000 ms gives h=1, m=2, s=5, shown as "01:02:05"; 65000 ms gives h=0,
        // shown as "01:05".
        long h = TimeUnit.MILLISECONDS.toHours(mil), m = TimeUnit.MILLISECONDS.toMinutes(mil) % 60, s = TimeUnit.MILLISECONDS.toSeconds(mil) % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /** The screen that shows the player; the player calls nothing on it. */
    public interface PlayerListener {
    }
}
