/*
 * Robolectric tests for the hidden-camera photo screen and the recorder. They cover capture
 * requests answered with a result, files landing in the real or decoy vault folders, and grid
 * selection with its selected/total title. They also cover the delete, share, unhide and move
 * actions and the runtime-permission path through the Settings screen. Helpers grant permissions,
 * seed vault folders with files whose content is their own name, force the grid to build child
 * views and pick toolbar items only when visible. Background tasks run inline, and the main looper
 * is drained with idle() before results are checked.
 */
package com.normerio.audiomanagerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.normerio.audiomanagerplus.activities.HiddenCamCoderActivity;
import com.normerio.audiomanagerplus.activities.HiddenCamPhotosActivity;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;
import com.normerio.audiomanagerplus.activities.HomeActivity;
import com.normerio.audiomanagerplus.activities.ImagePreviewActivity;
import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import app.data.model.RecordingData;
import app.dialog.CaptureActivity;
import app.media.core.adapter.HideMediaAdapter;
import host.CameraStandIn;

/** Issue 9: the hidden-camera photo screen and the hidden-camera recorder. */
public class HiddenCameraTest extends RobolectricBase {

    /**
     * Runs before every test.
     */
    @Before
    public void runTasksInline() {
        // Runnable::run makes every AsyncTask do its work at once on the test thread, so after
        // idle() the file changes from delete, unhide and move are on disk.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Grants read, write and camera together; the permission test starts without them and grants
     * them only later, to check the retry.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Both the real and the decoy camera folders sit below ".android_audiomanagerplus" on external
     * storage; callers pass the rest of the path, such as "AudioManagerPlus/HiddenCamImages" or
     * "FakeVault/HiddenCamImages".
     */
    private static File vault(String folder) {
        return new File(Environment.getExternalStorageDirectory(), ".android_audiomanagerplus/" + folder);
    }

    private static HomeActivity home() {
        grant();
        // apply() updates the in-memory prefs at once, so HomeActivity, launched on the next line,
        // already sees the security answer.
        AudioManagerPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("SecurityAnswer", "blue").apply();
        return launch(HomeActivity.class);
    }

    /** Answers the capture the screen asked for last, as the camera app would, and returns the request. */
    private static ShadowActivity.IntentForResult shoot(Activity screen, int result) throws IOException {
        // Takes the most recent started-for-result request off the screen's queue, so each capture
        // a screen starts needs exactly one call.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Only a successful result carries data, built from the request intent; a cancelled one
        // passes null.
        shadowOf(screen).receiveResult(request.intent, result,
                result == Activity.RESULT_OK ? CameraStandIn.answer(screen, request.intent) : null);
        // idle() lets the screen's handling of the result, and any task it starts, finish before
        // the caller checks files or the grid.
        idle();
        return request;
    }

    /** Files already in a hidden-camera folder before the screen opens. */
    private static File put(String folder, String... names) throws IOException {
        // The vault folders are created first, since FileOutputStream does not create missing
        // parent folders.
        AppDirectories.createDirectories();
        File dir = vault(folder);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Each file holds its own name as bytes, so every file is non-empty.
                out.write(name.getBytes());
            }
        }
        return dir;
    }

    private static GridView grid(Activity screen) {
        GridView grid = screen.findViewById(R.id.rvHiddenCamPhotos);
        // A GridView without a layout pass has no children. populateItems builds them so
        // getChildAt(i) and performItemClick have real views, so call it again after the adapter
        // changes.
        shadowOf(grid).populateItems();
        return grid;
    }

    private static void longPress(GridView grid, int i) {
        // Passes the child view and uses i as both position and id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
    }

    /** Picks an item of the screen's toolbar menu; false when the menu hides it. */
    private static boolean menu(CaptureActivity screen, int id) {
        // Returns false without acting when the item is hidden, so tests can assert that a mode
        // hides it. The item must exist in the menu, or findItem gives null.
        MenuItem item = screen.toolbar.getMenu().findItem(id);
        if (item.isVisible()) screen.onOptionsItemSelected(item);
        return item.isVisible();
    }

    @Test
    public void cameraTileTakesPhotosThroughTheCameraAppAndListsThem() throws Exception {
        HomeActivity home = home();
        // The tile finishes the home screen as it opens the camera screen.
        home.findViewById(R.id.tileCamera).performClick();
        assertTrue(home.isFinishing());
        HiddenCamPhotosActivity screen = follow(home, HiddenCamPhotosActivity.class);
        File photos = vault("AudioManagerPlus/HiddenCamImages");
        assertEquals("Camera", title(screen));
        // With no photos the grid has no adapter at all.
        assertNull(((GridView) screen.findViewById(R.id.rvHiddenCamPhotos)).getAdapter());

        // Tapping the empty view starts an image capture for a result, whose action and request
        // code are checked on the returned request.
        screen.findViewById(R.id.emptView).performClick();
        ShadowActivity.IntentForResult request = shoot(screen, Activity.RESULT_OK);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(4399, request.requestCode);
        // A single non-empty file is written into the real camera-images folder.
        assertEquals(1, photos.list().length);
        assertTrue(photos.listFiles()[0].length() > 0);
        assertEquals(1, grid(screen).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.emptView).getVisibility());

        // the menu's camera item (a later millisecond: a new file name); a cancelled capture leaves nothing behind
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        // item_video_rec is the capture item on the photo screen as well, and menu() returns true
        // because it is visible.
        assertTrue(menu(screen, R.id.item_video_rec));
        shoot(screen, Activity.RESULT_CANCELED);
        assertEquals(1, photos.list().length);
        assertTrue(menu(screen, R.id.item_video_rec));
        shoot(screen, Activity.RESULT_OK);
        assertEquals(2, photos.list().length);
        assertEquals(2, grid(screen).getAdapter().getCount());

        // a tap opens the preview with the whole list, and the screen closes behind it
        grid(screen).performItemClick(grid(screen).getChildAt(1), 1, 1);
        // In normal mode the tap finishes this screen and opens ImagePreviewActivity with a bundle
        // under "ArrYBundle".
        assertTrue(screen.isFinishing());
        ImagePreviewActivity preview = follow(screen, ImagePreviewActivity.class);
        Bundle shown = preview.getIntent().getBundleExtra("ArrYBundle");
        // CurrentPosition is the tapped index 1, IsFromCam marks the camera source, hideRootDir
        // names the real photo folder, and ArrayParcel carries both photos.
        assertEquals(1, shown.getInt("CurrentPosition"));
        assertTrue(shown.getBoolean("IsFromCam"));
        assertEquals(photos.getAbsolutePath(), shown.getString("hideRootDir"));
        assertEquals(2, ((ArrayList<?>) shown.getSerializable("ArrayParcel")).size());

        // in the decoy vault the photos go to, and come from, its own folder
        MyApplication.isFakeMode = true;
        // The static decoy flag makes this launch read the decoy folder, which starts empty even
        // though the real folder holds two photos.
        HiddenCamPhotosActivity decoy = launch(HiddenCamPhotosActivity.class);
        assertEquals(View.VISIBLE, decoy.findViewById(R.id.emptView).getVisibility());
        decoy.findViewById(R.id.emptView).performClick();
        shoot(decoy, Activity.RESULT_OK);
        // The decoy capture lands only in FakeVault/HiddenCamImages, and the real folder keeps its
        // 2 files.
        assertEquals(1, vault("FakeVault/HiddenCamImages").list().length);
        assertEquals(2, photos.list().length);
    }

    @Test
    public void camcoderTileRecordsThroughTheCameraAppAndPlaysTheRecording() throws Exception {
        HomeActivity home = home();
        // The tile opens the recorder, and tvCamIcon starts a video capture for a result.
        home.findViewById(R.id.tileCamcoder).performClick();
        HiddenCamCoderActivity screen = follow(home, HiddenCamCoderActivity.class);
        File videos = vault("AudioManagerPlus/HiddenCamVideo");
        screen.findViewById(R.id.tvCamIcon).performClick();
        ShadowActivity.IntentForResult request = shoot(screen, Activity.RESULT_OK);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, request.intent.getAction());
        assertEquals(4398, request.requestCode);
        assertEquals(1, videos.list().length);
        // The recording is saved with an ".mp4" extension.
        assertTrue(videos.list()[0].endsWith(".mp4"));
        GridView grid = grid(screen);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.emptView).getVisibility());

        // the menu's record item; a cancelled recording leaves nothing behind
        assertTrue(menu(screen, R.id.item_video_rec));
        // The record item on the menu starts another capture, and this cancelled one adds no file.
        shoot(screen, Activity.RESULT_CANCELED);
        assertEquals(1, videos.list().length);

        // Unlike the photo screen, a tap keeps the recorder open and starts VideoPlayerActivity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(screen.isFinishing());
        VideoPlayerActivity player = follow(screen, VideoPlayerActivity.class);
        Intent play = player.getIntent();
        // The extras mark the camera source and carry the index and the RecordingData list, whose
        // first file is the saved recording.
        assertTrue(play.getBooleanExtra("IsFromCamVideo", false));
        Bundle info = play.getBundleExtra("video_info");
        assertEquals(0, info.getInt("video_index"));
        assertEquals(new File(videos, videos.list()[0]), ((ArrayList<RecordingData>) info.getSerializable("video_list")).get(0).file);
    }

    @Test
    public void refusedPermissionsOfferSettingsThenRetryOrCloseTheScreen() throws Exception {
        // Built without granting permissions, so the first tap asks for them with request code
        // 110.
        ActivityController<HiddenCamPhotosActivity> controller = Robolectric.buildActivity(HiddenCamPhotosActivity.class).setup();
        HiddenCamPhotosActivity photos = controller.get();
        photos.findViewById(R.id.emptView).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(photos).getLastRequestedPermission();
        assertEquals(110, asked.requestCode);
        // refused once: asked again; refused for good: the Settings/Exit dialog
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // -1 is PackageManager.PERMISSION_DENIED, once for each of the three permissions. While
        // the rationale flag for write storage is true, the screen asks again and shows no dialog.
        photos.onRequestPermissionsResult(110, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(110, shadowOf(photos).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // With the rationale flag false, the refusal counts as permanent and the "Permission
        // needed" dialog offers Settings.
        photos.onRequestPermissionsResult(110, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals("Permission needed", infoDialog().titleView.getText().toString());
        assertEquals("Settings", infoDialog().okButton.getText().toString());
        infoDialog().okButton.performClick();
        ShadowActivity.IntentForResult settings;
        // Permission requests are recorded as started-for-result intents too, so the loop skips
        // those with code 110 until the Settings intent appears.
        do settings = shadowOf(photos).getNextStartedActivityForResult(); while (settings.requestCode == 110);
        // Settings opens this package's app-details page with request code 1112.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + photos.getPackageName(), settings.intent.getDataString());
        assertEquals(1112, settings.requestCode);
        grant();
        // Once the permissions are granted, pausing and resuming the screen retries the capture
        // without another tap, and the photo appears in the grid.
        controller.pause().resume();
        assertEquals(4399, shoot(photos, Activity.RESULT_OK).requestCode);
        assertEquals(1, grid(photos).getAdapter().getCount());

        // Write storage and camera are denied again, while read stays granted and the rationale
        // flag for write storage is still false from above.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HiddenCamCoderActivity recorder = launch(HiddenCamCoderActivity.class);
        recorder.findViewById(R.id.tvCamIcon).performClick();
        asked = shadowOf(recorder).getLastRequestedPermission();
        assertEquals(108, asked.requestCode);
        // The recorder asks with code 108. Refused for good, its dialog's cancel button reads
        // "Exit App" and finishes the screen.
        recorder.onRequestPermissionsResult(108, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals("Exit App", infoDialog().cancelButton.getText().toString());
        infoDialog().cancelButton.performClick();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void photoSelectionByLongPressTapsMenuAndSelectAllThenBack() throws Exception {
        grant();
        put("AudioManagerPlus/HiddenCamImages", "a.jpg", "b.jpg", "c.jpg");
        HiddenCamPhotosActivity screen = launch(HiddenCamPhotosActivity.class);
        GridView grid = grid(screen);
        // A long press selects item 0. HideMediaAdapter.selectedCount is static, so the count is
        // read from the class, and the title shows selected/total.
        longPress(grid, 0);
        assertEquals(1, HideMediaAdapter.selectedCount);
        assertEquals("1/3", title(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llBottomMenu).getVisibility());
        // idle() lets the menu rebuild, so the check sees capture hidden while selecting.
        idle();
        assertFalse("no capture while selecting", menu(screen, R.id.item_video_rec));
        // In selection mode a tap toggles the item and opens no activity.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("2/3", title(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("3/3", title(screen));
        assertEquals("Unselect", ((TextView) screen.findViewById(R.id.tvSelectAll)).getText().toString());
        // a tap after Select all still toggles the item
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The tap after Select all deselects index 1, giving 2/3, and opens no preview.
        assertEquals("2/3", title(screen));
        assertFalse(screen.isFinishing());
        // Select all from 2/3 selects everything, and the second press clears to 0/3 with the
        // label back to "Select".
        screen.findViewById(R.id.llSelectAllPhoto).performClick();
        screen.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("0/3", title(screen));
        assertEquals("Select", ((TextView) screen.findViewById(R.id.tvSelectAll)).getText().toString());

        // Back ends selection mode but keeps the screen open, with the title back to "Camera".
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.llBottomMenu).getVisibility());
        assertEquals("Camera", title(screen));
        assertFalse(screen.isFinishing());
        idle();
        // item_options re-enters selection with nothing selected, so the title shows 0/3 before
        // any tap.
        assertTrue(menu(screen, R.id.item_options));
        assertEquals("0/3", title(screen));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("1/3", title(screen));
        // The first back ends selection; the second finishes the screen and opens HomeActivity.
        screen.onBackPressed();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        follow(screen, HomeActivity.class);
    }

    @Test
    public void selectedPhotosAreDeletedSharedUnhiddenAndMovedToTheImagesVault() throws Exception {
        grant();
        File photos = put("AudioManagerPlus/HiddenCamImages", "a.jpg", "b.jpg", "c.jpg", "d.jpg");
        HiddenCamPhotosActivity screen = launch(HiddenCamPhotosActivity.class);
        // A long press on item 0 selects one of the four photos for the delete that follows.
        longPress(grid(screen), 0);
        screen.findViewById(R.id.llDEleteAPhoto).performClick();
        assertEquals("Delete", infoDialog().titleView.getText().toString());
        // Cancelling the Delete dialog keeps all four files.
        infoDialog().cancelButton.performClick();
        assertEquals(4, photos.list().length);
        screen.findViewById(R.id.llDEleteAPhoto).performClick();
        // Confirming deletes the selected photo. After idle() the folder and the grid hold 3, and
        // selection mode has ended.
        infoDialog().okButton.performClick();
        idle();
        assertEquals(3, photos.list().length);
        assertEquals(3, grid(screen).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.llBottomMenu).getVisibility());

        // Two items are selected for the share, unhide and move steps that follow.
        longPress(grid(screen), 0);
        grid(screen).performItemClick(grid(screen).getChildAt(1), 1, 1);
        screen.findViewById(R.id.llSharePhoto).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(102, chooser.requestCode);
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        ArrayList<android.net.Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals("com.normerio.audiomanagerplus.provider", streams.get(0).getAuthority());
        assertEquals(2, AppDirectories.tmpShareDir.list().length);

        // The share leaves both items selected, so Unhide acts on them without a new selection.
        screen.findViewById(R.id.llUnhidesPhoto).performClick();
        assertEquals("Unhide Image", infoDialog().titleView.getText().toString());
        infoDialog().okButton.performClick();
        idle();
        File out = new File(Environment.getExternalStorageDirectory(), "AudioManagerMedia");
        // Both photos go to AudioManagerMedia on external storage and leave the vault, which keeps
        // one photo.
        assertEquals(2, out.list().length);
        assertEquals(1, photos.list().length);
        assertEquals(1, grid(screen).getAdapter().getCount());

        // The remaining photo's name is kept so it can be found in the images vault after the
        // move.
        String last = photos.list()[0];
        longPress(grid(screen), 0);
        // Move sends the selected photo to getImagesDir() with ".enc_md5" appended, finishes this
        // screen and opens HidePhotoVideoActivity with Type "Image".
        screen.findViewById(R.id.llMove).performClick();
        infoDialog().okButton.performClick();
        idle();
        assertEquals(0, photos.list().length);
        assertTrue(new File(AppDirectories.getImagesDir(), last + ".enc_md5").exists());
        assertTrue(screen.isFinishing());
        assertEquals("Image", follow(screen, HidePhotoVideoActivity.class).getIntent().getStringExtra("Type"));
    }

    @Test
    public void recordingsAreSelectedDeletedSharedUnhiddenAndMovedToTheVideosVault() throws Exception {
        grant();
        File videos = put("AudioManagerPlus/HiddenCamVideo", "a.mp4", "b.mp4", "c.mp4", "d.mp4");
        HiddenCamCoderActivity screen = launch(HiddenCamCoderActivity.class);
        // Recordings follow the photo selection rules: a long press gives 1/4, a tap 2/4 and
        // Select all 4/4.
        longPress(grid(screen), 0);
        assertEquals("1/4", title(screen));
        grid(screen).performItemClick(grid(screen).getChildAt(1), 1, 1);
        assertEquals("2/4", title(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("4/4", title(screen));
        // A tap after Select all deselects one recording (3/4) without opening the player, and two
        // more Select all presses end at 0/4.
        grid(screen).performItemClick(grid(screen).getChildAt(3), 3, 3);
        assertEquals("3/4", title(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.llSelectAllPhoto).performClick();
        screen.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("0/4", title(screen));
        // Back ends selection without closing the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.llBottomMenu).getVisibility());
        assertFalse(screen.isFinishing());

        // Confirming the delete removes the selected recording and leaves 3.
        longPress(grid(screen), 0);
        screen.findViewById(R.id.llDEleteAPhoto).performClick();
        infoDialog().okButton.performClick();
        idle();
        assertEquals(3, videos.list().length);
        assertEquals(3, grid(screen).getAdapter().getCount());

        longPress(grid(screen), 0);
        grid(screen).performItemClick(grid(screen).getChildAt(1), 1, 1);
        screen.findViewById(R.id.llSharePhoto).performClick();
        Intent send = shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Unhide moves both recordings into AudioManagerMedia, behind a dialog titled "Unhide
        // Video".
        screen.findViewById(R.id.llUnhidesPhoto).performClick();
        assertEquals("Unhide Video", infoDialog().titleView.getText().toString());
        infoDialog().okButton.performClick();
        idle();
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "AudioManagerMedia").list().length);
        assertEquals(1, videos.list().length);

        String last = videos.list()[0];
        longPress(grid(screen), 0);
        // The Move dialog names the Videos vault. The recording lands in getVideoDir() with
        // ".enc_md5" appended, and the screen opens HidePhotoVideoActivity with Type "Video".
        screen.findViewById(R.id.llMove).performClick();
        assertTrue(infoDialog().messageView.getText().toString().contains("Videos"));
        infoDialog().okButton.performClick();
        idle();
        assertEquals(0, videos.list().length);
        assertTrue(new File(AppDirectories.getVideoDir(), last + ".enc_md5").exists());
        assertEquals("Video", follow(screen, HidePhotoVideoActivity.class).getIntent().getStringExtra("Type"));
    }
}
