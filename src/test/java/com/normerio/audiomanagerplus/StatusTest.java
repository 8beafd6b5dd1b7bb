/*
 * Robolectric tests for the status saver. Files written into a messenger's hidden status folder
 * are checked against the Home strip, the View all grid and the My creation grid, and the preview
 * pager, save, share and Back navigation are driven through their activities. AsyncTask work is
 * not run at once: it is queued in background, and await alternates main-looper time with one
 * queued task until a condition holds. Any check on a list that a scan fills must therefore go
 * through await first. Tests share external storage, granted permissions, the installed messenger
 * package and the static StatusRepository.imagePaths.
 */
package com.normerio.audiomanagerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.audiomanagervault.secretvault.activities.MyCreation;
import com.brilalor.audiomanagervault.secretvault.activities.StatusPreviewActivity;
import com.brilalor.audiomanagervault.secretvault.activities.ViewAllActivity;
import com.normerio.audiomanagerplus.activities.HomeActivity;
import com.normerio.audiomanagerplus.customeview.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.audiomanager.AudioManagerPrefs;
import app.statuspreview.PreviewFragment;
import app.statuspreview.StatusVideoFragment;
import app.statusscan.StatusRepository;

/** Status saver (issue 10): scan, Home strip, View all, My creation, preview pager, save, share, Back. */
public class StatusTest extends RobolectricBase {
    /**
     * statuses is the folder the scan reads; saved is where a saved status is copied and what My
     * creation lists.
     */
    private File statuses, saved;
    /**
     * Holds AsyncTask bodies captured by the overridden executor; they run only when await removes
     * them, oldest first.
     */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void storage() {
        // Storage and camera access are granted up front; the first test later denies write access
        // to check that the scan is skipped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AudioManagerPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("SecurityAnswer", "a").commit();
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        saved = new File(Environment.getExternalStorageDirectory(), "SaveAndroidStatus/status");
        // mkdirs returns false when the folder already exists, so this also asserts that each test
        // starts without it.
        assertTrue(statuses.mkdirs());
        // Sends every AsyncTask body to the background queue, so scans and saves stay pending
        // until await runs them.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /**
     * Writes a small file whose bytes name it and sets its modified time to a fixed base plus the
     * given minutes. The minutes alone therefore decide the newest-first order, whatever order the
     * files are written in. It returns the absolute path because the app's lists and intent extras
     * hold absolute paths.
     */
    private static String write(File dir, String name, long minutes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("content of " + name).getBytes());
        }
        file.setLastModified(1_700_000_000_000L + minutes * 60_000);
        return file.getAbsolutePath();
    }

    /** Three statuses and a file the scan skips; newest first: clip.mp4, pic.png, old.jpg. */
    private List<String> writeStatuses() throws IOException {
        // The files are written in the order 1, 3, 2 minutes, so a list kept in write order would
        // fail. note.txt is the newest but has no media extension, and the scan must leave it out.
        String old = write(statuses, "old.jpg", 1);
        String clip = write(statuses, "clip.mp4", 3);
        String pic = write(statuses, "pic.png", 2);
        write(statuses, "note.txt", 4);
        // Expected newest first: clip (3 min), pic (2 min), old (1 min).
        return List.of(clip, pic, old);
    }

    /**
     * Registers the messenger's package with the shadow package manager; Home shows the status
     * strip only while that package is installed.
     */
    private static void messengerInstalled() {
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.whatsapp";
        messenger.applicationInfo = new ApplicationInfo();
        messenger.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
    }

    /**
     * Runs the main thread and, between its turns, one queued background task at a time (a slow
     * worker: each task ends after what the main thread had queued before it), until done holds.
     */
    private void await(String what, BooleanSupplier done) {
        // Runs up to 50 rounds of 20 ms, about one second of looper time. Each round idles first,
        // then checks, then runs at most one queued task, so results a task posts are seen in the
        // next round. The test fails with the given message if the condition never holds.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            if (!background.isEmpty()) background.remove(0).run();
        }
        fail(what);
    }

    private static RecyclerView.ViewHolder item(Activity a, int list, int position) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    private static int count(Activity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        // -1 marks a list that has no adapter at all, which is distinct from an adapter with zero
        // items.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static int playMark(Activity a, int list, int position) {
        // The playpause view marks video rows; the tests expect it to be VISIBLE for .mp4 files
        // and GONE for images.
        return item(a, list, position).itemView.findViewById(R.id.playpause).getVisibility();
    }

    private HomeActivity homeWithStrip(int size) {
        HomeActivity home = launch(HomeActivity.class);
        // Waits for both the item count and a bound view holder at the last position, because an
        // adapter can report its items before layout creates their rows. A size of 0 needs only
        // the count.
        await("strip filled", () -> count(home, R.id.empStatus) == size && (size == 0 || item(home, R.id.empStatus, size - 1) != null));
        return home;
    }

    private static Fragment page(StatusPreviewActivity preview) {
        // The test takes the fragment whose menu is visible as the current page and fails if no
        // fragment reports that.
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) if (f.isMenuVisible()) return f;
        throw new AssertionError("no current page");
    }

    /**
     * Back must finish the activity and start the expected screen with FLAG_ACTIVITY_CLEAR_TOP
     * set; these screens go back by starting that activity, not only by closing.
     */
    private static void backTo(Activity from, Class<?> expected) {
        from.onBackPressed();
        assertTrue(from.isFinishing());
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static String title(AppCompatActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void homeStripShowsStatusesNewestFirstOnlyWithTheMessengerAndOpensThePreview() throws Exception {
        List<String> paths = writeStatuses();
        messengerInstalled();
        // Three rows, because note.txt is not listed.
        HomeActivity home = homeWithStrip(3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.RelativeLayouts).getVisibility());
        assertEquals(View.VISIBLE, playMark(home, R.id.empStatus, 0));
        assertEquals(View.GONE, playMark(home, R.id.empStatus, 1));
        // Opening Home with storage access creates the save folder before anything has been saved.
        assertTrue(saved.isDirectory());

        // Tapping row 1 (pic.png) finishes Home and opens the preview with the whole path list and
        // position 1.
        item(home, R.id.empStatus, 1).itemView.performClick();
        assertTrue(home.isFinishing());
        StatusPreviewActivity preview = follow(home, StatusPreviewActivity.class);
        assertEquals(paths, preview.getIntent().getStringArrayListExtra("ARRAY"));
        assertEquals(1, ((CustomViewPager) preview.findViewById(R.id.vpStatus)).getCurrentItem());
        Fragment page = page(preview);
        assertTrue(page instanceof PreviewFragment);
        // param1 carries the file path of the page.
        assertEquals(paths.get(1), page.getArguments().getString("param1"));
        // A status from the messenger folder shows Save and hides Share; the My creation test
        // checks the reverse for saved files.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.rlSaveStatus).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.ivShare).getVisibility());
        backTo(preview, HomeActivity.class);

        // Without the messenger package, the strip container is hidden and the list never gets an
        // adapter.
        shadowOf(home.getPackageManager()).deletePackage("com.whatsapp");
        HomeActivity without = launch(HomeActivity.class);
        assertEquals(View.GONE, without.findViewById(R.id.RelativeLayouts).getVisibility());
        assertEquals(-1, count(without, R.id.empStatus));

        // The stale repository list is cleared and the messenger is reinstalled, so write access
        // is the only thing that changed. An empty queue plus an empty imagePaths shows that no
        // scan was queued.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StatusRepository.imagePaths.clear();
        messengerInstalled();
        HomeActivity denied = launch(HomeActivity.class);
        await("no scan without storage access", background::isEmpty);
        assertTrue(StatusRepository.imagePaths.isEmpty());
        assertEquals(-1, count(denied, R.id.empStatus));
    }

    @Test
    public void viewAllOpensAVideoPageThatPlaysAndWhoseSaveButtonCopiesTheStatus() throws Exception {
        List<String> paths = writeStatuses();
        messengerInstalled();
        HomeActivity home = homeWithStrip(3);
        home.findViewById(R.id.btnViewAll).performClick();
        assertTrue(home.isFinishing());
        ViewAllActivity all = follow(home, ViewAllActivity.class);
        assertEquals("All Status", title(all));
        // In the grid, row 0 is clip.mp4 and row 2 is old.jpg, so the grid keeps the same
        // newest-first order as the strip.
        await("grid filled", () -> item(all, R.id.rvViewAll, 2) != null);
        assertEquals(3, count(all, R.id.rvViewAll));
        assertEquals(View.GONE, all.findViewById(R.id.tvEmp).getVisibility());
        assertEquals(View.VISIBLE, playMark(all, R.id.rvViewAll, 0));
        assertEquals(View.GONE, playMark(all, R.id.rvViewAll, 2));

        item(all, R.id.rvViewAll, 0).itemView.performClick();
        assertTrue(all.isFinishing());
        StatusPreviewActivity preview = follow(all, StatusPreviewActivity.class);
        // IS_FROM marks a preview opened from View all, and Back later returns to that grid.
        assertTrue(preview.getIntent().getBooleanExtra("IS_FROM", false));
        StatusVideoFragment video = (StatusVideoFragment) page(preview);
        VideoView player = video.getView().findViewById(R.id.videoPreview);
        ShadowVideoView playing = shadowOf(player);
        assertEquals(paths.get(0), playing.getVideoURIString());
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        // Completion is fired with a null MediaPlayer, so the listener must not use its argument;
        // idle lets the posted UI change run before the replay button is checked.
        playing.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        View replay = video.getView().findViewById(R.id.a1);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());

        // Save copies the file under the same name into saved in queued background work, so await
        // must run that task before the toast appears; the copy must be as long as the source.
        preview.findViewById(R.id.rlSaveStatus).performClick();
        File copy = new File(saved, "clip.mp4");
        await("status saved", () -> "Status saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(copy.isFile());
        assertEquals(new File(paths.get(0)).length(), copy.length());
        // the status is gone from the messenger's folder: the save fails and says so
        assertTrue(new File(paths.get(0)).delete());
        preview.findViewById(R.id.rlSaveStatus).performClick();
        await("failure told", () -> "Status not saved".equals(ShadowToast.getTextOfLatestToast()));
        backTo(preview, ViewAllActivity.class);
    }

    @Test
    public void myCreationListsSavedStatusesAndSharesTheOpenedOne() throws Exception {
        // Extensions mix case: second.MP4 counts as a video and readme.txt is skipped. second is
        // the newest file, so it is row 0.
        write(saved, "first.jpg", 1);
        String second = write(saved, "second.MP4", 2);
        write(saved, "readme.txt", 3);
        messengerInstalled();
        // The status folder is empty here, so a strip of 0 rows needs only the count check.
        HomeActivity home = homeWithStrip(0);
        home.findViewById(R.id.btnMyCreation).performClick();
        assertTrue(home.isFinishing());
        MyCreation creations = follow(home, MyCreation.class);
        assertEquals("Saved Status", title(creations));
        await("saved grid filled", () -> item(creations, R.id.rvMycreation, 1) != null);
        assertEquals(2, count(creations, R.id.rvMycreation));
        assertEquals(View.VISIBLE, playMark(creations, R.id.rvMycreation, 0));

        item(creations, R.id.rvMycreation, 0).itemView.performClick();
        assertTrue(creations.isFinishing());
        StatusPreviewActivity preview = follow(creations, StatusPreviewActivity.class);
        // IS_DWONLOAD marks a preview opened from saved statuses: Save is hidden and Share is
        // shown.
        assertTrue(preview.getIntent().getBooleanExtra("IS_DWONLOAD", false));
        assertEquals(View.GONE, preview.findViewById(R.id.rlSaveStatus).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivShare).getVisibility());

        preview.findViewById(R.id.ivShare).performClick();
        // exiting is true while the share chooser is open, and the result coming back clears it.
        assertTrue(preview.exiting);
        ShadowActivity.IntentForResult chooser = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(102, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared item is a content URI under the app's provider authority, and reading it
        // through the content resolver must return the whole saved file.
        assertEquals("com.normerio.audiomanagerplus.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/SaveAndroidStatus/status/second.MP4"));
        try (java.io.InputStream in = preview.getContentResolver().openInputStream(stream)) {
            assertEquals(new File(second).length(), in.readAllBytes().length);
        }
        // A RESULT_OK for the chooser's request resets exiting to false.
        shadowOf(preview).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(preview.exiting);
        backTo(preview, MyCreation.class);
    }

    @Test
    public void gridsScanWhenNothingIsLoadedShowTheirEmptyTextAndGoHome() throws Exception {
        // Only note.txt and photo.JPG exist, and the grid comes out empty: an upper-case .JPG is
        // not listed, while loud.MP4 below is.
        write(statuses, "note.txt", 1);
        write(statuses, "photo.JPG", 2);
        // Launched without Home having scanned, so the grid has to run its own scan.
        ViewAllActivity empty = launch(ViewAllActivity.class);
        await("scan done", () -> count(empty, R.id.rvViewAll) == 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmp).getVisibility());
        MyCreation none = launch(MyCreation.class);
        await("saved scan done", () -> count(none, R.id.rvMycreation) == 0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvEmp).getVisibility());
        // My creation opened directly still goes back to Home.
        backTo(none, HomeActivity.class);

        String shot = write(statuses, "shot.jpeg", 3);
        String loud = write(statuses, "loud.MP4", 4);
        ViewAllActivity all = launch(ViewAllActivity.class);
        await("grid filled after the scan", () -> item(all, R.id.rvViewAll, 1) != null);
        // imagePaths holds loud (4 min) then shot (3 min), newest first.
        assertEquals(List.of(loud, shot), new ArrayList<>(StatusRepository.imagePaths));
        assertEquals(View.GONE, all.findViewById(R.id.tvEmp).getVisibility());
        assertEquals(View.VISIBLE, playMark(all, R.id.rvViewAll, 0));

        // Every ImageButton child of the toolbar is clicked, which reaches the navigation icon;
        // that click finishes the grid and starts Home.
        Toolbar bar = all.findViewById(R.id.tmbt);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(all.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }
}
