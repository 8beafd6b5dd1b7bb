/*
 * Shows the volume of six audio streams (music, ring, alarm, notification, system, voice call) as
 * seek bars with "current/max" labels, and keeps them in step with the AudioManager. onCreate
 * reads each stream's maximum and current volume and fills the labels and bars. It then registers
 * this activity as the bars' listener, so onProgressChanged writes every later bar change to its
 * stream. The static volume fields and audioManager are shared by onKeyDown, onResume and the
 * static maxAllVolumes and minAllVolumes, which move the bars and so reach the streams through
 * that same listener. On the first run a one-time showcase tooltip is shown over the tooltip
 * layout.
 */
package com.normerio.audiomanagerplus.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.R;

import app.dialog.CaptureActivity;
import app.ui.listeners.SettingsLongClickListener;
import app.ui.listeners.MaxAllVolumesClickListener;
import app.ui.listeners.MinAllVolumesClickListener;
import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import app.audiomanager.ProgressTask;
import app.overlay.ShowcaseView;
import app.overlay.bounds.ViewBounds;
import app.overlay.shape.CircleShape;
import app.overlay.shape.RectShape;

public class AudioManagerSettingsActivity extends CaptureActivity implements SeekBar.OnSeekBarChangeListener{

    /**
     * Volumes are stream steps from 0 up to the matching max. They are static so the static
     * maxAllVolumes and minAllVolumes can set them without an instance, and they outlive any
     * single activity instance.
     */
    public static int alarmVolume, alarmMaxVolume, musicVolume, musicMaxVolume, notificationVolume, notificationMaxVolume, ringVolume, ringMaxVolume, systemVolume, systemMaxVolume, voiceCallVolume, voiceCallMaxVolume;
    public SeekBar alarmBar, musicBar, notificationBar, ringBar, systemBar, voiceCallBar;
    public TextView alarmVolumeText, musicVolumeText, notificationVolumeText, ringVolumeText, systemVolumeText, voiceCallVolumeText;
    public ImageView maxAllButton, minAllButton, volumeButton;
    /**
     * Static and null until the first onCreate assigns it; onKeyDown, onProgressChanged and
     * onResume all dereference it.
     */
    public static AudioManager audioManager;
    public AudioManagerPrefs preferences;
    public LinearLayout tooltipLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content, so these
        // window calls stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        MyApplication.trackActivity(this);
        setContentView(R.layout.activity_audio_manager);
        preferences =  AudioManagerPrefs.getInstance(this);
        tooltipLayout = (LinearLayout) findViewById(R.id.llTooltip);
        // assigning stuff
        maxAllButton = (ImageView) findViewById(R.id.imgmaxall);
        minAllButton = (ImageView) findViewById(R.id.imgminall);
        volumeButton = (ImageView) findViewById(R.id.imgvolume);
        musicVolumeText = (TextView) findViewById(R.id.maxMusicVol);
        ringVolumeText = (TextView) findViewById(R.id.maxRingVol);
        alarmVolumeText = (TextView) findViewById(R.id.maxAlarmVol);
        voiceCallVolumeText = (TextView) findViewById(R.id.maxVoiceCallVol);
        ringBar = (SeekBar) findViewById(R.id.ringBar);
        notificationBar = (SeekBar) findViewById(R.id.notificationBar);
        alarmBar = (SeekBar) findViewById(R.id.alarmBar);
        systemBar = (SeekBar) findViewById(R.id.systemBar);
        voiceCallBar = (SeekBar) findViewById(R.id.voiceCallBar);
        musicBar = (SeekBar) findViewById(R.id.musicBar);
        systemVolumeText = (TextView) findViewById(R.id.maxSystemVol);
        notificationVolumeText = (TextView) findViewById(R.id.maxNotificationVol);
        // The flag is saved before the tooltip shows, so the tooltip appears only on the first
        // onCreate, even if it is never dismissed. The default of false means a fresh install
        // shows it.
        if (! preferences.prefs.getBoolean("dialog_tooltip", false)) {
            SharedPreferences.Editor edit = preferences.prefs.edit();
            edit.putBoolean("dialog_tooltip", true);
            edit.apply();

            // show the tooltip only once
            ShowcaseView showcaseView = new ShowcaseView(this);
            showcaseView.setTarget(new ViewBounds(tooltipLayout));
            showcaseView.setShape(new RectShape(100, 100));
            showcaseView.setContentText("Long press on Title to open vault \n[This message shown ony once] ");
            showcaseView.setDismissText("GOT IT");
            // Fallbacks: a circle around the target if no shape is set, and an animation factory
            // chosen by API level.
            if (showcaseView.shape == null) {
                showcaseView.setShape(new CircleShape(showcaseView.target));
            }
            if (showcaseView.animationFactory == null) {
                // Reveal animation on API 21 and later unless useFadeAnimation is set; fade
                // otherwise, including on every device below 21.
                showcaseView.setAnimationFactory(Build.VERSION.SDK_INT >= 21 && !showcaseView.useFadeAnimation ? new ShowcaseView.RevealAnimationFactory() : new ShowcaseView.FadeAnimationFactory());
            }
            // The shape is offset by the view's shapePadding before show draws it.
            showcaseView.shape.setOffset(showcaseView.shapePadding);
            showcaseView.show(this);
        }
        // get maximum and current volumes of all streams
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        musicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Each label reads "current/max", e.g. 7/15 for music at step 7 of 15.
        musicVolumeText.setText(new StringBuilder().append(musicVolume)
                .append("/")
                .append(musicMaxVolume)
                .toString()
        );

        ringMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        ringVolumeText.setText(ringVolume
                + "/"
                + ringMaxVolume);
        alarmMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        alarmVolumeText.setText(alarmVolume
                + "/"
                + alarmMaxVolume);
        notificationMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        notificationVolumeText.setText(notificationVolume
                + "/"
                + notificationMaxVolume);
        systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        systemVolumeText.setText(systemVolume
                + "/"
                + systemMaxVolume);
        voiceCallMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        voiceCallVolumeText.setText(voiceCallVolume
                + "/"
                + voiceCallMaxVolume);


        // assign current and maximum volume to seekbars
        musicBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        musicBar.setMax(musicMaxVolume);
        musicBar.setOnSeekBarChangeListener(this);

        ringBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        ringBar.setMax(ringMaxVolume);
        ringBar.setOnSeekBarChangeListener(this);

        alarmBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        alarmBar.setMax(alarmMaxVolume);
        alarmBar.setOnSeekBarChangeListener(this);

        notificationBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        notificationBar.setMax(notificationMaxVolume);
        notificationBar.setOnSeekBarChangeListener(this);

        systemBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        systemBar.setMax(systemMaxVolume);
        systemBar.setOnSeekBarChangeListener(this);

        voiceCallBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        voiceCallBar.setMax(voiceCallMaxVolume);
        voiceCallBar.setOnSeekBarChangeListener(this);


        // Both button listeners are given this activity; the work of each button lives in its
        // listener class.
        maxAllButton.setOnClickListener(new MaxAllVolumesClickListener(this));


        minAllButton.setOnClickListener(new MinAllVolumesClickListener(this));

        // A long press on the volume icon is handled by SettingsLongClickListener, built with this
        // activity.
        volumeButton.setOnLongClickListener(new SettingsLongClickListener(this));
        // A long press on imgl calls ExitActivity.beforeNavigation, opens NewPassCode and finishes
        // this screen; returning true consumes the long press so no click follows.
        findViewById(R.id.imgl).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                ExitActivity.beforeNavigation();
                startActivity(new Intent(getApplicationContext(), NewPassCode.class));
                finish();
                return true;
            }
        });

        // The worker step is empty; directory creation happens in onComplete, once the task
        // finishes.
        new ProgressTask(this, new ProgressTask.Callback() {
            @Override
            public void onWorkerRun() {

            }

            @Override
            public void onComplete() {
                AppDirectories.createDirectories();

            }
        }).execute();
    }

    /**
     * Volume keys are consumed here: the stream is adjusted directly and the matching bar and
     * label are refreshed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Any other key gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, keyEvent);
        }

        // Flags 0 means no volume panel is shown. adjustVolume lets the system pick the stream to
        // change, so the code below searches for the stream that moved.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
        } else {
            audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
        }

        // Compares each bar with its stream in the order music, ring, alarm, notification, system,
        // voice call, and refreshes only the first mismatch. If music and ring both differ, only
        // music is updated on this press.
        if (musicBar.getProgress() != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            // setProgress also fires onProgressChanged, which writes the same volume back to the
            // stream and sets the label again.
            musicBar.setProgress(musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            new StringBuilder().append(musicVolume).append("/").append(musicMaxVolume);
            musicVolumeText.setText(musicVolume
                    + "/"
                    + musicMaxVolume);
        } else if (ringBar.getProgress() != audioManager.getStreamVolume(AudioManager.STREAM_RING)) {
            ringBar.setProgress(ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING));
            ringVolumeText.setText(ringVolume
                    + "/"
                    + ringMaxVolume);
        } else if (alarmBar.getProgress() != audioManager.getStreamVolume(AudioManager.STREAM_ALARM)) {
            alarmBar.setProgress(alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            alarmVolumeText.setText(alarmVolume
                    + "/"
                    + alarmMaxVolume);
        } else if (notificationBar.getProgress() != audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)) {
            notificationBar.setProgress(notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            notificationVolumeText.setText(notificationVolume
                    + "/"
                    + notificationMaxVolume);
        } else if (systemBar.getProgress() != audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)) {
            systemBar.setProgress(systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            systemVolumeText.setText(systemVolume
                    + "/"
                    + systemMaxVolume);
        } else if (voiceCallBar.getProgress() != audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)) {
            voiceCallBar.setProgress(voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            voiceCallVolumeText.setText(voiceCallVolume
                    + "/"
                    + voiceCallMaxVolume);
        }
        // Returns true for both volume directions, marking the key as handled.
        return true;
    }

    /**
     * Sets each static volume to its max and updates the labels, then the bars. Each bar's
     * setProgress fires onProgressChanged, and that listener is what calls setStreamVolume. A bar
     * already at that value fires no change, so its stream isn't written.
     */
    public static void maxAllVolumes(AudioManagerSettingsActivity activity) {
        musicVolume = musicMaxVolume;
        activity.musicVolumeText.setText(musicVolume
                + "/"
                + musicMaxVolume);
        voiceCallVolume = voiceCallMaxVolume;
        activity.voiceCallVolumeText.setText(voiceCallVolume
                + "/"
                + voiceCallMaxVolume);
        systemVolume = systemMaxVolume;
        activity.systemVolumeText.setText(systemVolume
                + "/"
                + systemMaxVolume);
        notificationVolume = notificationMaxVolume;
        activity.notificationVolumeText.setText(notificationVolume
                + "/"
                + notificationMaxVolume);
        alarmVolume = alarmMaxVolume;
        activity.alarmVolumeText.setText(alarmVolume
                + "/"
                + alarmMaxVolume);
        ringVolume = ringMaxVolume;
        activity.ringVolumeText.setText(ringVolume
                + "/"
                + ringMaxVolume);
        // Bars move only after all labels are set; their order decides which stream
        // onProgressChanged writes first.
        activity.systemBar.setProgress(systemVolume);
        activity.notificationBar.setProgress(notificationVolume);
        activity.alarmBar.setProgress(alarmVolume);
        activity.ringBar.setProgress(ringVolume);
        activity.musicBar.setProgress(musicVolume);
        activity.voiceCallBar.setProgress(voiceCallVolume);
    }

    /**
     * Same flow as maxAllVolumes with every target 0. If a stream refuses 0, the catch in
     * onProgressChanged moves the bar back to the stream's volume. That second setProgress
     * rewrites the field and label, replacing the 0 set here.
     */
    public static void minAllVolumes(AudioManagerSettingsActivity activity) {
        musicVolume = 0;
        activity.musicVolumeText.setText(musicVolume
                + "/"
                + musicMaxVolume);
        voiceCallVolume = 0;
        activity.voiceCallVolumeText.setText(voiceCallVolume
                + "/"
                + voiceCallMaxVolume);
        systemVolume = 0;
        activity.systemVolumeText.setText(systemVolume
                + "/"
                + systemMaxVolume);
        notificationVolume = 0;
        activity.notificationVolumeText.setText(notificationVolume
                + "/"
                + notificationMaxVolume);
        alarmVolume = 0;
        activity.alarmVolumeText.setText(alarmVolume
                + "/"
                + alarmMaxVolume);
        ringVolume = 0;
        activity.ringVolumeText.setText(ringVolume
                + "/"
                + ringMaxVolume);
        activity.systemBar.setProgress(systemVolume);
        activity.notificationBar.setProgress(notificationVolume);
        activity.alarmBar.setProgress(alarmVolume);
        activity.ringBar.setProgress(ringVolume);
        activity.musicBar.setProgress(musicVolume);
        activity.voiceCallBar.setProgress(voiceCallVolume);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs for user drags and for every setProgress in this class alike, because fromUser is not
     * checked. The bar's progress goes straight to setStreamVolume, so it must stay within 0..max,
     * which setMax in onCreate bounds.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // An id other than the six bars falls through with no effect.
            switch (seekBar.getId()) {
                case R.id.alarmBar:
                    // setStreamVolume runs before the field and label update. If it throws, the
                    // catch below puts the bar back on the stream's volume.
                    AudioManagerSettingsActivity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
                    alarmVolume = progress;
                    alarmVolumeText.setText(String.valueOf(alarmVolume) + "/" + alarmMaxVolume);
                    break;
                case R.id.musicBar:
                    AudioManagerSettingsActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    musicVolume = progress;
                    musicVolumeText.setText(String.valueOf(musicVolume) + "/" + musicMaxVolume);
                    break;
                case R.id.notificationBar:
                    AudioManagerSettingsActivity.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
                    notificationVolume = progress;
                    notificationVolumeText.setText(String.valueOf(notificationVolume) + "/" + notificationMaxVolume);
                    break;
                case R.id.ringBar:
                    AudioManagerSettingsActivity.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                    ringVolume = progress;
                    ringVolumeText.setText(String.valueOf(ringVolume) + "/" + ringMaxVolume);
                    break;
                case R.id.systemBar:
                    AudioManagerSettingsActivity.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
                    systemVolume = progress;
                    systemVolumeText.setText(String.valueOf(systemVolume) + "/" + systemMaxVolume);
                    break;
                case R.id.voiceCallBar:
                    AudioManagerSettingsActivity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
                    voiceCallVolume = progress;
                    voiceCallVolumeText.setText(String.valueOf(voiceCallVolume) + "/" + voiceCallMaxVolume);
                    break;
            }


        } catch (Exception e) {
            // The stream refused the value, e.g. ring to 0 without do-not-disturb access. The bar
            // goes back to the volume the stream kept, and that call rewrites field and label.
            int stream = seekBar == musicBar ? AudioManager.STREAM_MUSIC : seekBar == ringBar ? AudioManager.STREAM_RING
                    : seekBar == alarmBar ? AudioManager.STREAM_ALARM : seekBar == notificationBar ? AudioManager.STREAM_NOTIFICATION
                    : seekBar == systemBar ? AudioManager.STREAM_SYSTEM : AudioManager.STREAM_VOICE_CALL;
            // Bars are matched by identity; any bar not matched is treated as the voice call bar.
            seekBar.setProgress(audioManager.getStreamVolume(stream));
        }
    }

    /**
     * Touch start and stop need no work; all changes are handled in onProgressChanged.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Rereads all six current volumes, which may have changed while the screen was away, then
     * updates bars and labels; maxima are not reread. Each bar that moves fires onProgressChanged,
     * which writes the same value back. The null check skips the refresh when the views are not
     * bound.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        if (voiceCallBar != null) {
            musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            musicBar.setProgress(musicVolume);
            ringBar.setProgress(ringVolume);
            alarmBar.setProgress(alarmVolume);
            notificationBar.setProgress(notificationVolume);
            systemBar.setProgress(systemVolume);
            voiceCallBar.setProgress(voiceCallVolume);

            musicVolumeText.setText(musicVolume + "/" + musicMaxVolume);
            ringVolumeText.setText(ringVolume + "/" + ringMaxVolume);
            alarmVolumeText.setText(alarmVolume + "/" + alarmMaxVolume);
            notificationVolumeText.setText(notificationVolume + "/" + notificationMaxVolume);
            systemVolumeText.setText(systemVolume + "/" + systemMaxVolume);
            voiceCallVolumeText.setText(voiceCallVolume + "/" + voiceCallMaxVolume);
        }
    }
}
