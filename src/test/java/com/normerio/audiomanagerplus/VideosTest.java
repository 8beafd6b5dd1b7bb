/*
 * Robolectric tests for the hidden-video features. They cover the hidden list built from
 * AppDirectories.getVideoDir(), two pickers that browse device folders and move the chosen videos
 * into that folder, a quick preview screen, and the video player with its controls, resume prompt
 * and track dialog. Setup grants storage and camera access, runs AsyncTask work inline and
 * initializes the application, so scans and moves finish inside the click or launch that starts
 * them. layout forces a measure and layout pass so that RecyclerView rows exist before they are
 * clicked. Hidden copies carry the .enc_md5 suffix, and the list and player keep their settings in
 * appState preferences.
 */
package com.normerio.audiomanagerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.activities.DemoVideoView;
import com.normerio.audiomanagerplus.activities.HiddenCamCoderActivity;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;
import com.normerio.audiomanagerplus.activities.HomeActivity;
import com.normerio.audiomanagerplus.activities.VidGalleryActivity;
import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;
import com.normerio.audiomanagerplus.vidgallary.VideoFolderActivity;
import com.normerio.audiomanagerplus.vidgallary.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import app.data.model.RecordingData;

public class VideosTest extends RobolectricBase {

    @Before
    public void storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Runs each AsyncTask body on the calling thread, so its effects are visible as soon as
        // the triggering call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MyApplication.initialize();
    }

    private static File write(File dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        // Every file holds 4096 bytes; the tests depend only on names, locations and existence,
        // never on content.
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[4096]); }
        return f;
    }

    /**
     * Takes a path relative to the external storage root, such as Movies/a.mp4, so each subfolder
     * shows up as one folder in the pickers.
     */
    private static File device(String rel) throws Exception {
        return write(Environment.getExternalStorageDirectory(), rel);
    }

    /** RecyclerView rows exist only after a layout pass. */
    private static void layout(Activity a) {
        idle();
        View root = a.getWindow().getDecorView();
        // Exact 1080 by 1920 specs give the RecyclerViews a size; without this pass their children
        // are not created and getChildAt returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void dialogOk() {
        // Clicks OK on the newest dialog, then idles so its action and dismissal run before the
        // test asserts anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
        idle();
    }

    private static HidePhotoVideoActivity hiddenList() {
        // The Type extra selects the video variant of the hidden list; the Back paths tested below
        // return with the same extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HidePhotoVideoActivity.class).putExtra("Type", "Video");
        HidePhotoVideoActivity list = launch(HidePhotoVideoActivity.class, i);
        layout(list);
        return list;
    }

    @Test
    public void homeVideosTileListsHiddenVideosAndTapPlaysOneThenBackReturns() throws Exception {
        File a = write(AppDirectories.getVideoDir(), "a.mp4.enc_md5");
        write(AppDirectories.getVideoDir(), "b.mp4.enc_md5");
        AudioManagerPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("SecurityAnswer", "x").commit();
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.tileHiddenVideos).performClick();
        HidePhotoVideoActivity list = follow(home, HidePhotoVideoActivity.class);
        layout(list);
        assertEquals("Video", title(list));
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        // The test does not fix the order of mediaItems, so it looks up the row of a before
        // clicking it.
        int index = list.mediaItems.get(0).file.equals(a) ? 0 : 1;
        list.recyclerView.getChildAt(index).performClick();
        VideoPlayerActivity player = follow(list, VideoPlayerActivity.class);
        // The player receives the hidden file's absolute path and starts playing at once.
        assertEquals(a.getAbsolutePath(), player.videoPath);
        assertTrue(player.player.isPlaying());
        // Back starts the hidden list with Type=Video and also finishes the player.
        player.onBackPressed();
        Intent back = shadowOf(player).getNextStartedActivity();
        assertEquals(HidePhotoVideoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Video", back.getStringExtra("Type"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void hiddenVideosListSwitchesLayoutSelectsSharesAsVideoUnhidesDeletesAndAddsMore() throws Exception {
        File a = write(AppDirectories.getVideoDir(), "a.mp4.enc_md5");
        File b = write(AppDirectories.getVideoDir(), "b.mp4.enc_md5");
        HidePhotoVideoActivity list = hiddenList();
        // The toggle switches to list layout and stores that choice as true under
        // layout_manager_helper.
        list.onOptionsItemSelected(list.gridListItem);
        layout(list);
        assertFalse(list.isGridView);
        assertTrue(list.appState.prefs.getBoolean("layout_manager_helper", false));
        TextView name = list.recyclerView.getChildAt(0).findViewById(R.id.tvMediaName);
        // Row names drop the .enc_md5 suffix, so they read a.mp4 or b.mp4.
        assertTrue(name.getText().toString().matches("[ab]\\.mp4"));

        // A long press starts selection mode: the bottom menu appears and the title shows
        // selected/total.
        list.recyclerView.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, list.bottomMenu.getVisibility());
        assertEquals("1/2", title(list));
        list.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("2/2", title(list));
        list.findViewById(R.id.llSharePhoto).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("0/2", title(list));
        assertEquals(0, AppDirectories.tmpShareDir.list().length);

        File dest = new File(Environment.getExternalStorageDirectory(), "Restored");
        int ai = list.mediaItems.get(0).file.equals(a) ? 0 : 1;
        layout(list);
        // A plain click selects the row here because selection mode is still on, as the 0/2 title
        // shows.
        list.recyclerView.getChildAt(ai).performClick();
        list.findViewById(R.id.llUnhidesPhoto).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edtff)).setText(dest.getAbsolutePath());
        // Unhide writes the file into the typed folder without the suffix and deletes the hidden
        // copy; the list shrinks to one item and the menu hides.
        dialogOk();
        assertFalse(a.exists());
        assertTrue(new File(dest, "a.mp4").exists());
        assertEquals(1, list.mediaItems.size());
        assertEquals(View.GONE, list.bottomMenu.getVisibility());

        list.onOptionsItemSelected(list.optionsItem);
        layout(list);
        list.recyclerView.getChildAt(0).performClick();
        // Deleting the last hidden file leaves the list empty, so the no-files layout appears.
        list.findViewById(R.id.llDEleteAPhoto).performClick();
        dialogOk();
        assertFalse(b.exists());
        assertEquals(View.VISIBLE, list.noFilesLayout.getVisibility());

        // The add item opens the video picker.
        list.onOptionsItemSelected(list.hideAddItem);
        assertEquals(VidGalleryActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoPickerListsFoldersOpensSelectsPreviewsHidesAndGoesBackInOrder() throws Exception {
        // Two videos in Movies and one in DCIM give exactly two folders.
        File a = device("Movies/a.mp4");
        device("Movies/b.mp4");
        device("DCIM/c.mp4");
        HidePhotoVideoActivity list = hiddenList();
        list.findViewById(R.id.btnAddHideFile).performClick();
        VidGalleryActivity picker = follow(list, VidGalleryActivity.class);
        layout(picker);
        assertEquals(2, VidGalleryActivity.folders.size());
        assertEquals(2, picker.folderList.getChildCount());
        // Folder order is not fixed, so the test finds the index of Movies; its label counts its
        // videos, here "2 Videos".
        int movies = VidGalleryActivity.folders.get(0).name.equals("Movies") ? 0 : 1;
        assertEquals("2 Videos", ((TextView) picker.folderList.getChildAt(movies).findViewById(R.id.tvTotalVideo)).getText().toString());

        // Opening a folder shows the cover layout with that folder's videos and uses the folder
        // name as the title.
        picker.folderList.getChildAt(movies).performClick();
        layout(picker);
        assertEquals("Movies", title(picker));
        assertEquals(View.VISIBLE, picker.coverLayout.getVisibility());
        assertEquals(2, picker.videoList.getChildCount());
        picker.onOptionsItemSelected(picker.toolbar.getMenu().findItem(R.id.item_hide_image_info));
        assertEquals("Video Preview", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle)).getText().toString());
        dialogOk();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // In the picker a plain click toggles selection: the title shows selected/total and the
        // row's tick appears.
        picker.videoList.getChildAt(0).performClick();
        layout(picker);
        assertEquals("1/2", title(picker));
        assertEquals(View.VISIBLE, picker.videoList.getChildAt(0).findViewById(R.id.ivSelecttick).getVisibility());
        // llSelectForHide selects everything when anything is unselected, and its label then reads
        // Unselect. Pressed again at 2/2, it clears everything and the title returns to the folder
        // name.
        picker.findViewById(R.id.llSelectForHide).performClick();
        assertEquals("2/2", title(picker));
        assertEquals("Unselect", picker.selectAllText.getText().toString());
        picker.findViewById(R.id.llSelectForHide).performClick();
        assertEquals("Movies", title(picker));
        assertEquals(0, picker.selectedCount);

        layout(picker);
        // A long press opens DemoVideoView for a result and carries the video's path in the path
        // extra.
        picker.videoList.getChildAt(0).performLongClick();
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(DemoVideoView.class.getName(), preview.getComponent().getClassName());
        assertEquals(picker.videos.get(0).path, preview.getStringExtra("path"));

        // Back: selection first, then the folder list, then the hidden list
        picker.videoList.getChildAt(0).performClick();
        // Each Back undoes one level: first the selection, then the open folder, then the picker
        // itself, which goes to the hidden list with Type=Video.
        picker.onBackPressed();
        assertEquals(0, picker.selectedCount);
        assertFalse(picker.videos.get(0).selected);
        assertEquals(View.VISIBLE, picker.coverLayout.getVisibility());
        picker.onBackPressed();
        assertEquals(View.GONE, picker.coverLayout.getVisibility());
        assertEquals(View.VISIBLE, picker.folderList.getVisibility());
        assertEquals("Videos", title(picker));
        picker.onBackPressed();
        assertEquals("Video", shadowOf(picker).getNextStartedActivity().getStringExtra("Type"));

        picker = launch(VidGalleryActivity.class);
        layout(picker);
        picker.folderList.getChildAt(movies).performClick();
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        // Hide with nothing selected only shows a toast and opens no dialog.
        assertEquals("No videos selected", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.llSelectForHide).performClick();
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        // After OK, the picker finishes and opens the hidden list. Both videos now exist as
        // .enc_md5 files in the video folder and the originals are gone.
        dialogOk();
        idle();
        assertTrue(picker.isFinishing());
        Intent hidden = shadowOf(picker).getNextStartedActivity();
        assertEquals("Video", hidden.getStringExtra("Type"));
        assertTrue(new File(AppDirectories.getVideoDir(), "a.mp4.enc_md5").exists());
        assertTrue(new File(AppDirectories.getVideoDir(), "b.mp4.enc_md5").exists());
        assertFalse(a.exists());
        // A hidden list opened with that same intent finds both files.
        assertEquals(2, launch(HidePhotoVideoActivity.class, hidden).mediaItems.size());
    }

    @Test
    public void videoPickerKeepsTheOriginalWhenTheHiddenCopyCannotBeWritten() throws Exception {
        File a = device("Movies/a.mp4");
        full(AppDirectories.getVideoDir(), "a.mp4.enc_md5");
        VidGalleryActivity picker = launch(VidGalleryActivity.class);
        layout(picker);
        picker.folderList.getChildAt(0).performClick();
        picker.findViewById(R.id.llSelectForHide).performClick();
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        dialogOk();
        idle();
        // When the hidden copy cannot be written, the original stays in place and the video folder
        // ends up with no entries.
        assertTrue(a.exists());
        assertEquals(0, AppDirectories.getVideoDir().list().length);
    }

    @Test
    public void videoPickerWithoutVideosShowsEmptyText() {
        // With no device videos, the empty view shows its text and the static folders list is
        // empty.
        VidGalleryActivity picker = launch(VidGalleryActivity.class);
        layout(picker);
        TextView empty = picker.findViewById(R.id.empView);
        assertEquals("No Videos Found", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, VidGalleryActivity.folders.size());
    }

    @Test
    public void quickPreviewPlaysThePathShowsControlsAndCloses() throws Exception {
        File a = device("Movies/a.mp4");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DemoVideoView.class).putExtra("path", a.getAbsolutePath());
        DemoVideoView demo = launch(DemoVideoView.class, i);
        VideoView vv = demo.findViewById(R.id.preview_vv);
        assertEquals(a.getAbsolutePath(), shadowOf(vv).getVideoPath());
        // Calling onPrepared by hand fires the prepared callback that normal playback would
        // trigger.
        shadowOf(vv).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        // the real VideoView hands itself to its controller once prepared; the host's shadow does not
        demo.getVideoController().setMediaPlayer(vv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(demo.getVideoController().isShowing());
        // Tapping rlbbtm closes the preview.
        demo.findViewById(R.id.rlbbtm).performClick();
        assertTrue(demo.isFinishing());
    }

    /**
     * Builds the player's intent: a bundle under video_info holding a one-item RecordingData list
     * and index 0, plus IsFromCamVideo. That flag decides where Back goes: false returns to the
     * hidden list, true to the recorder with CLEAR_TOP.
     */
    private static Intent playerIntent(File video, boolean fromCam) {
        RecordingData r = new RecordingData();
        r.file = video;
        r.name = video.getName();
        r.location = video.getAbsolutePath();
        r.selected = false;
        ArrayList<RecordingData> videos = new ArrayList<>(Arrays.asList(r));
        android.os.Bundle b = new android.os.Bundle();
        b.putInt("video_index", 0);
        b.putSerializable("video_list", videos);
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video_info", b).putExtra("IsFromCamVideo", fromCam);
    }

    @Test
    public void playerPlaysPausesSeeksShowsTimesAndHidesControls() throws Exception {
        File v = write(AppDirectories.getVideoDir(), "clip.mp4.enc_md5");
        // Playback starts on launch with the controls shown.
        VideoPlayerActivity p = launch(VideoPlayerActivity.class, playerIntent(v, false));
        assertTrue(p.player.isPlaying());
        assertTrue(p.playerController.controlsVisible);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // formatTime writes mm:ss and adds an hours field at one hour or more. For example,
        // 3661000 ms is 1 h, 1 min and 1 s, so it reads 1:01:01.
        assertEquals("00:05", p.playerController.totalTimeText.getText().toString());
        assertEquals("00:02", p.playerController.currentTimeText.getText().toString());
        assertEquals("1:01:01", p.playerController.formatTime(3661000));

        // After a pause and 5.1 s without input, the controls are hidden as INVISIBLE. A tap on
        // the root shows them again, and a second press resumes playback.
        p.playerController.playPauseButton.performClick();
        assertFalse(p.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertFalse(p.playerController.controlsVisible);
        assertEquals(View.INVISIBLE, p.playerController.controlsLayout.getVisibility());
        p.findViewById(R.id.vidPlayerRoot).performClick();
        assertEquals(View.VISIBLE, p.playerController.controlsLayout.getVisibility());
        p.playerController.playPauseButton.performClick();
        assertTrue(p.player.isPlaying());

        SeekBar bar = p.playerController.seekBar;
        // The seek follows the SeekBar order: start tracking, set progress in ms (3000 reads
        // 00:03), then stop tracking. Afterwards seeking is false and the controls stay visible.
        p.playerController.onStartTrackingTouch(bar);
        bar.setProgress(3000);
        p.playerController.onStopTrackingTouch(bar);
        idle();
        assertFalse(p.playerController.seeking);
        assertEquals("00:03", p.playerController.currentTimeText.getText().toString());
        assertTrue(p.playerController.controlsVisible);
    }

    @Test
    public void playerOffersToResumeWhereLeftButNotAfterTheEnd() throws Exception {
        File v = write(AppDirectories.getVideoDir(), "clip.mp4.enc_md5");
        // Resume positions are stored per file under LAST_POSITION_ followed by the file's
        // absolute path.
        String key = "LAST_POSITION_" + v.getAbsolutePath();
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent(v, false)).setup();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Pause, stop and destroy after 1.5 s of playback must store a position of at least 1000
        // ms.
        c.pause().stop().destroy();
        int saved = c.get().appState.prefs.getInt(key, 0);
        assertTrue(saved >= 1000);

        // A later launch with a stored position shows a prompt, and accepting it seeks to at least
        // that position.
        VideoPlayerActivity p = launch(VideoPlayerActivity.class, playerIntent(v, false));
        AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(resume.isShowing());
        resume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(p.player.getCurrentPosition() >= saved);
        // Playing to the end sets completed and removes the stored key, which the -1 default read
        // shows. After reset, a third launch shows no prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(p.completed);
        assertEquals(-1, p.appState.prefs.getInt(key, -1));
        ShadowAlertDialog.reset();
        launch(VideoPlayerActivity.class, playerIntent(v, false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void playerTrackDialogSwitchesTrackSavesAlwaysAskAndBackReturnsToRecorder() throws Exception {
        File v = write(AppDirectories.getVideoDir(), "clip.mp4.enc_md5");
        VideoPlayerActivity p = launch(VideoPlayerActivity.class, playerIntent(v, true));
        // Two audio track entries are added directly to the player's track list before the dialog
        // is opened.
        p.tracks.add(new VideoPlayerActivity.TrackEntry(0, "Audio 1"));
        p.tracks.add(new VideoPlayerActivity.TrackEntry(1, "Audio 2"));
        p.trackButton.performClick();
        AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) tracks.findViewById(R.id.vidAlwaysCheck)).performClick();
        assertTrue(p.appState.prefs.getBoolean("ALWASE_START_TRACK_", false));
        int before = p.player.getCurrentPosition();
        // Picking track 1 closes the dialog, ends any seek, and leaves the position at least 800
        // ms past the earlier reading.
        shadowOf(tracks).clickOnItem(1);
        idle();
        assertFalse(tracks.isShowing());
        assertFalse(p.playerController.seeking);
        assertTrue(p.player.getCurrentPosition() >= before + 800);

        // A player opened from the recorder goes back to HiddenCamCoderActivity with CLEAR_TOP.
        p.onBackPressed();
        Intent back = shadowOf(p).getNextStartedActivity();
        assertEquals(HiddenCamCoderActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void playerThatCannotOpenTheVideoSaysSoAndCloses() throws Exception {
        File v = write(AppDirectories.getVideoDir(), "broken.mp4.enc_md5");
        // ShadowMediaPlayer throws IOException for this file's data source. The player then shows
        // a toast and finishes, and prepared stays false.
        ShadowMediaPlayer.addException(DataSource.toDataSource(v.getAbsolutePath()), new java.io.IOException("unreadable"));
        VideoPlayerActivity p = launch(VideoPlayerActivity.class, playerIntent(v, false));
        assertEquals("This video can't be played", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
        assertFalse(p.prepared);
    }

    @Test
    public void folderPickerListsOpensSelectsPreviewsHidesAndGoesBack() throws Exception {
        File a = device("Movies/a.mp4");
        device("Movies/b.mp4");
        device("DCIM/c.mp4");
        // The file is created and then deleted, which leaves Small as an empty folder that the
        // picker must not list.
        device("Small/tiny.mp4").delete();
        VideoFolderActivity folders = launch(VideoFolderActivity.class);
        layout(folders);
        // Only Movies and DCIM are listed.
        assertEquals(2, folders.folderList.size());
        assertEquals(2, folders.recyclerView.getChildCount());
        int movies = folders.folderList.get(0).name.equals("Movies") ? 0 : 1;
        // The click goes to the row's inner rlVideoFolderItemView; the intent it starts is then
        // launched to get the video list.
        folders.recyclerView.getChildAt(movies).findViewById(R.id.rlVideoFolderItemView).performClick();
        VideoListActivity videos = launch(VideoListActivity.class, shadowOf(folders).getNextStartedActivity());
        layout(videos);
        assertEquals("Movies", title(videos));
        assertEquals(2, videos.recyclerView.getChildCount());

        videos.onOptionsItemSelected(videos.toolbar.getMenu().findItem(R.id.item_hide_image_info));
        assertEquals("Video Preview", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle)).getText().toString());
        dialogOk();

        // A click selects and shows 1/2, and a long press still opens the preview. Back then
        // clears the selection and starts no activity.
        videos.recyclerView.getChildAt(0).performClick();
        assertEquals("1/2", title(videos));
        videos.recyclerView.getChildAt(0).performLongClick();
        assertEquals(DemoVideoView.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
        videos.onBackPressed();
        assertEquals("Movies", title(videos));
        assertFalse(videos.videoList.get(0).selected);
        assertNull(shadowOf(videos).getNextStartedActivity());

        videos.findViewById(R.id.llSelectForHide).performClick();
        assertEquals("2/2", title(videos));
        videos.findViewById(R.id.llHideSelectedPhoto).performClick();
        infoDialog().cancelButton.performClick();
        // Cancel keeps the selection, so Hide asks again
        videos.findViewById(R.id.llHideSelectedPhoto).performClick();
        assertTrue(infoDialog().isShowing());
        // OK hides the selected videos: a.mp4 moves to the video folder as .enc_md5, and the
        // hidden list opens with Type=Video.
        dialogOk();
        idle();
        assertTrue(new File(AppDirectories.getVideoDir(), "a.mp4.enc_md5").exists());
        assertFalse(a.exists());
        Intent hidden = shadowOf(videos).getNextStartedActivity();
        assertEquals(HidePhotoVideoActivity.class.getName(), hidden.getComponent().getClassName());
        assertEquals("Video", hidden.getStringExtra("Type"));

        // Launched with only the folder path extra, the video list's Back goes to the folder
        // picker, and the folder picker's Back goes to the hidden list with Type=Video.
        videos = launch(VideoListActivity.class, new Intent().putExtra("VideoFolderActivity", a.getParent()));
        videos.onBackPressed();
        assertEquals(VideoFolderActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
        folders.onBackPressed();
        assertEquals("Video", shadowOf(folders).getNextStartedActivity().getStringExtra("Type"));
    }

    @Test
    public void folderPickerWithoutVideosSaysSo() {
        VideoFolderActivity folders = launch(VideoFolderActivity.class);
        // With no videos the folder picker shows its empty text; the expected string ends in a
        // space and must match exactly.
        assertEquals(View.VISIBLE, folders.emptyText.getVisibility());
        assertEquals("No Video Folder Found ", folders.emptyText.getText().toString());
    }
}
