/*
 * Every test class extends this base, so JUnit runs its @Before ahead of the subclass's and its
 * @After after each test. The @Before registers MediaStoreStandIn under the "media" authority and
 * gives every MediaPlayer source a fixed duration. The static helpers launch screens, follow
 * started intents, read titles and dialogs, and test on-screen visibility.
 */
package com.normerio.audiomanagerplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import app.audiomanager.AudioManagerPrefs;
import app.audiomanager.PrefsHolder;
import app.dialog.InfoDialog;
import app.database.DatabaseManager;
import app.statusscan.StatusRepository;
import host.MediaStoreStandIn;

/**
 * Base of the app's tests: registers the host stand-ins the app needs (media provider, media
 * playback) and, after each test, clears the static state that outlives Robolectric's fresh
 * application (preference singletons, vault flags, FileProvider roots, Glide).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

    @Before
    public void registerHostStandIns() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Robolectric's MediaInfo(duration, preparationDelay): every data source reports 5000 ms
        // and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void clearStaticState() throws Exception {
        // Nulling these static fields leaves no instance from this test in place for the next one,
        // which gets a new application.
        AudioManagerPrefs.instance = null;
        PrefsHolder.instance = null;
        MyApplication.isFakeMode = false;
        DatabaseManager.instance = null;
        DatabaseManager.helper = null;
        DatabaseManager.database = null;
        StatusRepository.imagePaths.clear();
        StatusRepository.savedPaths.clear();
        StatusRepository.imageFolderPath = null;
        StatusRepository.statusAdapter = null;
        MyApplication.interstitialReady = false;
        // FileProvider caches each authority's path roots in its private static sCache. Clearing
        // it by reflection makes the next test resolve roots against its own application.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Glide.tearDown();
    }

    /** Runs what is queued on the main thread, now and after delays. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, null);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() drives create, start, resume and visible; idle() then runs whatever those steps
        // posted that is already due.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller.get();
    }

    /** Whether the whole view is inside its window, not cut off by the screen's edge. */
    public static boolean shown(View view) {
        Rect visible = new Rect();
        // getGlobalVisibleRect is false when the view is fully clipped. The height compare catches
        // partial clipping, so a 200 px tall view with 150 px visible gives false. Width is not
        // compared.
        return view.getGlobalVisibleRect(visible) && visible.height() == view.getHeight();
    }

    /** A file in dir that stands on a device that is always full, so every write to it fails. */
    public static File full(File dir, String name) throws IOException {
        dir.mkdirs();
        // createSymbolicLink throws FileAlreadyExistsException if the name is already taken in
        // dir.
        return Files.createSymbolicLink(new File(dir, name).toPath(), Paths.get("/dev/full")).toFile();
    }

    /** The action-bar title of a screen. */
    public static String title(Activity screen) {
        // String.valueOf turns a null title into the text "null".
        return String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    /** The dialog shown last, as the app's InfoDialog. */
    public static InfoDialog infoDialog() {
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    /** Starts, as the system would, the screen that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or a different screen was; the message then shows the
        // intent, or "null".
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // Launching with the recorded intent passes its extras on to the new screen.
        return launch(expected, next);
    }
}
