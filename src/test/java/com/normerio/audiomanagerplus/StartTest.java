/*
 * Robolectric tests for the launch path and the volume cover screen. startApp drives the launcher
 * activity through its splash delay to the settings activity. The tests then check that six seek
 * bars mirror six AudioManager streams, and that bars, the max-all and min-all buttons and volume
 * keys write those volumes back. They also check that a tooltip overlay appears on the first
 * launch and not on a later one. The nested NoDndAccess shadow makes the ring stream refuse volume
 * 0, so one test can check that the screen falls back to the volume the stream actually kept.
 */
package com.normerio.audiomanagerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normerio.audiomanagerplus.activities.AudioManagerSettingsActivity;
import com.normerio.audiomanagerplus.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import java.time.Duration;

import app.overlay.ShowcaseView;

public class StartTest extends RobolectricBase {

    /**
     * Resolves the launcher activity through the package manager instead of naming it, so the test
     * also pins which activity the manifest launches: it must be the splash screen, and it must be
     * finishing once the looper has advanced.
     */
    private static AudioManagerSettingsActivity startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start and resume, so any delayed work the splash posts is already
        // queued before the main looper is advanced.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        assertTrue(splash instanceof SplashScreenActivity);
        // Moves the paused main looper 1.2 s forward; the following assertion requires the splash
        // to have finished within that time and to have started the settings activity, which
        // follow then returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(splash.isFinishing());
        return follow(splash, AudioManagerSettingsActivity.class);
    }

    /**
     * Scans only the direct children of the decor view and returns null when none is a
     * ShowcaseView. The tests use that null to tell that the tooltip was removed or never shown.
     */
    private static ShowcaseView tooltip(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowcaseView) return (ShowcaseView) decor.getChildAt(i);
        }
        return null;
    }

    @Test
    public void launcherReachesCoverScreenWithItsSixBarsAndTheOneTimeTooltip() throws Exception {
        AudioManagerSettingsActivity cover = startApp();
        AudioManager audio = (AudioManager) cover.getSystemService(Context.AUDIO_SERVICE);
        // bars[i] pairs with streams[i] by index, so both arrays must keep the same order and
        // length.
        int[] bars = {R.id.musicBar, R.id.ringBar, R.id.alarmBar, R.id.notificationBar, R.id.systemBar, R.id.voiceCallBar};
        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM,
                AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL};
        for (int i = 0; i < bars.length; i++) {
            SeekBar bar = cover.findViewById(bars[i]);
            // A bar's range and position both come from its stream: its max equals
            // getStreamMaxVolume and its progress equals the current volume.
            assertEquals(audio.getStreamMaxVolume(streams[i]), bar.getMax());
            assertEquals(audio.getStreamVolume(streams[i]), bar.getProgress());
        }
        // The music label is current volume, a slash, then max volume; for example, a volume of 3
        // out of 15 reads 3/15.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                ((TextView) cover.findViewById(R.id.maxMusicVol)).getText().toString());

        ShowcaseView tooltip = tooltip(cover);
        assertNotNull(tooltip);
        tooltip.dismiss();
        // One second of looper time lets the dismissal's posted work run before the test checks
        // that the overlay has left the decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(tooltip(cover));
        // A fresh activity instance must not add the overlay again, so the shown-once state
        // outlives the first instance.
        assertNull("the tooltip shows once", tooltip(launch(AudioManagerSettingsActivity.class)));
    }

    @Test
    public void coverScreenSetsStreamVolumesFromBarsButtonsAndKeys() {
        // Launching the settings activity directly skips the splash and the tooltip checks.
        AudioManagerSettingsActivity cover = launch(AudioManagerSettingsActivity.class);
        AudioManager audio = (AudioManager) cover.getSystemService(Context.AUDIO_SERVICE);

        ((SeekBar) cover.findViewById(R.id.alarmBar)).setProgress(2);
        // Calling setProgress from code already reaches the stream, so the bar's listener acts on
        // every progress change and does not require a user touch.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals("2/" + audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), cover.alarmVolumeText.getText().toString());

        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM,
                AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL};
        // imgmaxall must put every one of the six streams at its own max, and imgminall must put
        // them all at 0.
        cover.findViewById(R.id.imgmaxall).performClick();
        for (int stream : streams) assertEquals(audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
        cover.findViewById(R.id.imgminall).performClick();
        for (int stream : streams) assertEquals(0, audio.getStreamVolume(stream));

        // a volume key changes the system volume; the screen follows it and consumes the key
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        // The test reads the stream after the key instead of expecting a fixed value, so it holds
        // whatever change the key made; the true return means the screen consumed the key.
        assertTrue(cover.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), cover.musicBar.getProgress());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                cover.musicVolumeText.getText().toString());
    }

    /** A device where the app lacks do-not-disturb access: the ring stream refuses 0. */
    @Implements(AudioManager.class)
    public static class NoDndAccess extends ShadowAudioManager {
        @Implementation
        protected void setStreamVolume(int stream, int index, int flags) {
            // Only the pair of ring stream and index 0 throws; every other call, including ring at
            // a non-zero index, reaches the normal shadow.
            if (stream == AudioManager.STREAM_RING && index == 0) throw new SecurityException("Not allowed to change Do Not Disturb state");
            super.setStreamVolume(stream, index, flags);
        }
    }

    @Test
    @Config(shadows = NoDndAccess.class)
    public void aVolumeTheStreamRefusesLeavesBarAndLabelOnTheVolumeItKept() {
        AudioManagerSettingsActivity cover = launch(AudioManagerSettingsActivity.class);
        // Ring is set to 5 first, so min-all then tries ring = 0, which is the one call this
        // shadow refuses.
        cover.ringBar.setProgress(5);
        cover.findViewById(R.id.imgminall).performClick();
        // The refused stream stays at 5, and its bar and label are put back to 5 rather than left
        // at 0. Music still reaches 0, which shows that one refusal does not stop the other
        // streams from being set.
        assertEquals(5, AudioManagerSettingsActivity.audioManager.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(5, cover.ringBar.getProgress());
        assertEquals("5/" + AudioManagerSettingsActivity.ringMaxVolume, cover.ringVolumeText.getText().toString());
        assertEquals(0, cover.musicBar.getProgress());
    }
}
