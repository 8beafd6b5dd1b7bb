/*
 * Robolectric tests that drive the hidden audio list, the device-audio picker and the music picker
 * through their real views, menus, dialogs and files on the emulated external storage. Each test
 * first writes files with chosen sizes and modification times, so the expected newest-first order
 * and the size labels follow from those numbers. It then launches a screen and acts on it with
 * taps, long presses, menu picks and back presses. Finally it checks titles, visibilities, toasts,
 * started intents and the files left on disk. Launching and following screens, reading titles and
 * dialogs, and draining the main looper come from helpers of RobolectricBase.
 */
package com.normerio.audiomanagerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.activities.AudioGalleryActivity;
import com.normerio.audiomanagerplus.activities.HiddenAudioActivity;
import com.normerio.audiomanagerplus.activities.HomeActivity;
import com.normerio.audiomanagerplus.activities.MusicPickerrActivy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.time.Duration;
import java.util.ArrayList;

import app.audiomanager.AppDirectories;
import app.dialog.InfoDialog;
import app.preview.AudioPlayerDialog;

/** Issue 7: the hidden audio list, the device-audio picker and the music picker. */
public class AudioTest extends RobolectricBase {

    /**
     * Runs before every test, granting storage permissions and initializing MyApplication before
     * any screen is launched, since every test below reads or writes external storage.
     */
    @Before
    public void storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyApplication.initialize();
        // Runnable::run makes every AsyncTask do its background work at once on the test thread.
        // Anything posted back to the main looper still waits for idle(), so checks after a
        // confirmed hide or unhide come after an idle() call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Creates the parent folders, writes the given number of zero bytes and stamps the
     * modification time in milliseconds. Sizes are chosen to give whole kilobyte labels, so 1024
     * bytes shows as "1 KB", and the timestamps decide list order.
     */
    static File write(File dir, String name, int bytes, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[bytes]); }
        // The timestamp is set only after the stream is closed, because a write made afterwards
        // would move the modification time to now and upset the ordering the tests rely on.
        f.setLastModified(modified);
        return f;
    }

    /** The hidden list with b.mp3 (1 KB, newer) above a.mp3 (2 KB). */
    static HiddenAudioActivity hiddenList() throws Exception {
        // Both files are on disk before the launch, so they exist when the screen builds its list.
        // b.mp3 gets the larger timestamp (2,000,000 ms against 1,000,000 ms), so it becomes row
        // 0.
        write(AppDirectories.getAudioDir(), "a.mp3.enc_md5", 2048, 1_000_000);
        write(AppDirectories.getAudioDir(), "b.mp3.enc_md5", 1024, 2_000_000);
        return launch(HiddenAudioActivity.class);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the id is absent under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row with no recycled view. The result therefore reflects the
     * adapter's data at the moment of the call rather than what the ListView last laid out, so
     * call it again after any change.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * The listener receives a null view and id 0; only the position i carries information.
     */
    static void longPress(HiddenAudioActivity a, int i) {
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, i, 0);
    }

    /**
     * idle() first lets pending adapter updates run. Measuring and laying out at a fixed 480 by
     * 2000 pixels then makes the RecyclerView bind holders for the visible positions. A position
     * beyond that height has no holder, and reading its itemView throws NullPointerException.
     */
    static View item(RecyclerView list, int i) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The real item of the screen's toolbar menu, once the menu has been rebuilt. */
    static MenuItem menuItem(Activity a, int toolbar, int id) {
        // Draining the looper first lets a pending menu rebuild run, so the returned item carries
        // its current visibility rather than the one from before the last screen change.
        idle();
        return ((Toolbar) a.findViewById(toolbar)).getMenu().findItem(id);
    }

    /** Device audio: Music holds a.mp3 (oldest) and c.mp3 (newest), Podcasts p.m4a, plus a text file. */
    static void deviceAudio() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        write(new File(ext, "Music"), "a.mp3", 2048, 1_000_000);
        write(new File(ext, "Music"), "c.mp3", 1024, 3_000_000);
        write(new File(ext, "Podcasts"), "p.m4a", 10, 2_000_000);
        // The text file is the newest of all, and the pickers are expected to show two folders
        // with two items in Music, so it is left out. Within Music, c.mp3 (3,000,000 ms) is newer
        // than a.mp3 (1,000,000 ms).
        write(new File(ext, "Music"), "notes.txt", 10, 4_000_000);
    }

    // ---------------------------------------------------------------- HiddenAudioActivity

    @Test
    public void homeTileListsHiddenAudioNewestFirstWithSize() throws Exception {
        // Stored before the launch, so HomeActivity starts with a security answer already in
        // place.
        MyApplication.prefsHolder.prefs.edit().putString("SecurityAnswer", "x").commit();
        HomeActivity home = launch(HomeActivity.class);
        // The files are written after home is up but before the tile is tapped, so only the hidden
        // list's own load can see them.
        write(AppDirectories.getAudioDir(), "a.mp3.enc_md5", 2048, 1_000_000);
        write(AppDirectories.getAudioDir(), "b.mp3.enc_md5", 1024, 2_000_000);
        home.findViewById(R.id.tileHiddenAudio).performClick();
        HiddenAudioActivity list = follow(home, HiddenAudioActivity.class);
        assertEquals(2, list.listView.getCount());
        // Row 0 is b.mp3 because its timestamp is newer. The ".enc_md5" suffix is cut from the
        // shown name, and 1024 bytes reads as "1 KB".
        assertEquals("b.mp3", text(row(list.listView, 0), R.id.txtaudio));
        assertEquals("1 KB", text(row(list.listView, 0), R.id.tvAudiosize));
        assertEquals("a.mp3", text(row(list.listView, 1), R.id.txtaudio));
        assertEquals("2 KB", text(row(list.listView, 1), R.id.tvAudiosize));
        // The empty-state layout stays hidden as soon as a single file is listed.
        assertEquals(View.GONE, list.noFilesLayout.getVisibility());
        assertEquals("Music", title(list));
    }

    @Test
    public void decoyListsItsOwnFolderAndTheEmptyViewLeadsToThePicker() throws Exception {
        // audioDir and vaultAudioDir are separate folders. This file sits in audioDir and, with
        // decoy mode on, must not be listed.
        write(AppDirectories.audioDir, "real.mp3.enc_md5", 10, 1_000_000);
        // isFakeMode is a static flag, so it stays set for the rest of this test and decides which
        // folder the next launch reads.
        MyApplication.isFakeMode = true;
        HiddenAudioActivity list = launch(HiddenAudioActivity.class);
        assertEquals(0, list.listView.getCount());
        assertEquals(View.VISIBLE, list.noFilesLayout.getVisibility());
        // With nothing listed, the empty view's button leads to the picker.
        list.hideAudioButton.performClick();
        follow(list, AudioGalleryActivity.class);

        // A file in the decoy folder is picked up by a fresh launch, which shows the list reads
        // vaultAudioDir while the flag is set.
        write(AppDirectories.vaultAudioDir, "decoy.mp3.enc_md5", 10, 1_000_000);
        list = launch(HiddenAudioActivity.class);
        assertEquals(1, list.listView.getCount());
        assertEquals("decoy.mp3", text(row(list.listView, 0), R.id.txtaudio));
        // The toolbar's add item opens the same picker as the empty view's button.
        list.onOptionsItemSelected(list.hideAddMenuItem);
        follow(list, AudioGalleryActivity.class);
    }

    @Test
    public void aHiddenFileWithoutDotIsListedAndPlayedUnderItsName() throws Exception {
        // A name with no dot and no ".enc_md5" suffix is listed and played under the name exactly
        // as written.
        write(AppDirectories.getAudioDir(), "memo", 10, 1_000_000);
        HiddenAudioActivity list = launch(HiddenAudioActivity.class);
        assertEquals("memo", text(row(list.listView, 0), R.id.txtaudio));
        list.listView.performItemClick(row(list.listView, 0), 0, 0);
        // The inline player's title shows the same name as the row.
        assertEquals("memo", text(list.playerController, R.id.tvAudioPlayerName));
    }

    @Test
    public void tapPlaysInTheInlinePlayerAndBackClosesIt() throws Exception {
        HiddenAudioActivity list = hiddenList();
        // Outside selection mode a tap plays the row in the inline player rather than opening a
        // new screen.
        list.listView.performItemClick(row(list.listView, 0), 0, 0);
        assertEquals(View.VISIBLE, list.playerLayout.getVisibility());
        assertTrue(list.playerController.mediaPlayer.isPlaying());
        assertEquals("b.mp3", text(list.playerController, R.id.tvAudioPlayerName));
        // The end label is formatted as mm:ss, so the 5 seconds the player reports here read
        // "00:05".
        assertEquals("00:05", text(list.playerController, R.id.tvAudioPlayerEnd));
        // The options item stays hidden for as long as the player is open.
        assertFalse(list.optionsMenuItem.isVisible());
        // The same button toggles pause and play, and the test checks both directions.
        list.playerController.playButton.performClick();
        assertFalse(list.playerController.mediaPlayer.isPlaying());
        list.playerController.playButton.performClick();
        assertTrue(list.playerController.mediaPlayer.isPlaying());

        // no selection mode while the player is open
        longPress(list, 1);
        assertFalse(list.selectionMode);

        // another row replaces the player
        ShadowMediaPlayer first = shadowOf(list.playerController.mediaPlayer);
        // Tapping another row while one is playing releases the first player, which reaches END.
        // It also keeps a single player view in playerLayout instead of stacking a second one.
        list.listView.performItemClick(row(list.listView, 1), 1, 0);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(1, list.playerLayout.getChildCount());
        assertEquals("a.mp3", text(list.playerController, R.id.tvAudioPlayerName));

        // Back first closes the player and releases its MediaPlayer. The screen itself stays open,
        // and the options item comes back.
        list.onBackPressed();
        assertEquals(View.GONE, list.playerLayout.getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(list.playerController.mediaPlayer).getState());
        assertTrue(list.optionsMenuItem.isVisible());
        assertFalse(list.isFinishing());
    }

    @Test
    public void selectionModeSelectAllAndBackOrder() throws Exception {
        HiddenAudioActivity list = hiddenList();
        // A long press enters selection mode and selects the pressed row; the title becomes
        // selected/total.
        longPress(list, 0);
        assertEquals(View.VISIBLE, list.bottomMenu.getVisibility());
        assertEquals("1/2", title(list));
        // Selected rows show their overlay as VISIBLE, and unselected rows as INVISIBLE rather
        // than GONE.
        assertEquals(View.VISIBLE, row(list.listView, 0).findViewById(R.id.layoverlay).getVisibility());
        assertEquals(View.INVISIBLE, row(list.listView, 1).findViewById(R.id.layoverlay).getVisibility());
        assertFalse(list.hideAddMenuItem.isVisible());

        // In selection mode a tap toggles the row. Once both rows are selected, the select-all
        // label switches to "Unselect".
        list.listView.performItemClick(row(list.listView, 1), 1, 0);
        assertEquals("2/2", title(list));
        assertEquals("Unselect", list.selectAllText.getText().toString());
        list.listView.performItemClick(row(list.listView, 0), 0, 0);
        assertEquals("1/2", title(list));
        assertEquals("Select", list.selectAllText.getText().toString());

        // Select all from a partial selection selects everything. A second press, with everything
        // selected, clears the selection to 0/2 while the bottom menu stays open.
        list.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("2/2", title(list));
        list.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("0/2", title(list));
        assertEquals(View.VISIBLE, list.bottomMenu.getVisibility());

        // Back leaves selection mode before it leaves the screen: the bottom menu hides, the title
        // returns to "Music" and the options item is visible again.
        list.onBackPressed();
        assertEquals(View.GONE, list.bottomMenu.getVisibility());
        assertEquals("Music", title(list));
        assertFalse(list.selectionMode);
        assertTrue(list.optionsMenuItem.isVisible());

        // the select menu item enters selection mode with nothing selected
        list.onOptionsItemSelected(list.optionsMenuItem);
        assertEquals("0/2", title(list));
        assertEquals(View.VISIBLE, list.bottomMenu.getVisibility());
        list.onBackPressed();

        // The third back, with no player and no selection, starts HomeActivity with
        // FLAG_ACTIVITY_CLEAR_TOP and finishes the list.
        list.onBackPressed();
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(list.isFinishing());
    }

    @Test
    public void unhideMovesSelectedToTheChosenFolderWithoutOverwriting() throws Exception {
        HiddenAudioActivity list = hiddenList();
        list.onOptionsItemSelected(list.optionsMenuItem);
        // Unhide with nothing selected only shows a toast and opens no dialog.
        list.findViewById(R.id.llUnhidesPhoto).performClick();
        assertEquals("Please select audio first", ShadowToast.getTextOfLatestToast());

        File target = new File(Environment.getExternalStorageDirectory(), "AudioManagerMedia");
        // A 7-byte b.mp3 already in the target folder forces a name clash with the 1024-byte
        // hidden b.mp3.
        write(target, "b.mp3", 7, 1_000);
        list.listView.performItemClick(row(list.listView, 0), 0, 0);
        list.findViewById(R.id.llUnhidesPhoto).performClick();
        InfoDialog dialog = infoDialog();
        // The dialog's edit field is pre-filled with the default unhide folder, AudioManagerMedia
        // on external storage.
        assertEquals(target.getAbsolutePath(), text(dialog.customContainer, R.id.edtff));
        dialog.okButton.performClick();
        // The move runs as an AsyncTask; idle() lets its completion reach the list.
        idle();
        // The clash is resolved by prefixing "[1]" to the incoming name. The new file keeps its
        // 1024 bytes, the existing one keeps its 7, and the hidden source is removed.
        assertEquals(1024, new File(target, "[1]b.mp3").length());
        assertEquals(7, new File(target, "b.mp3").length());
        assertFalse(new File(AppDirectories.getAudioDir(), "b.mp3.enc_md5").exists());
        // After the move the list reloads to a.mp3 alone, and selection mode ends.
        assertEquals(1, list.listView.getCount());
        assertEquals("a.mp3", text(row(list.listView, 0), R.id.txtaudio));
        assertEquals(View.GONE, list.bottomMenu.getVisibility());
    }

    @Test
    public void deleteAsksAndRemovesSelectedFiles() throws Exception {
        HiddenAudioActivity list = hiddenList();
        list.onOptionsItemSelected(list.optionsMenuItem);
        // Delete, like unhide, refuses to act on an empty selection.
        list.findViewById(R.id.llDEleteAPhoto).performClick();
        assertEquals("Please select audio first", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.llSelectAllPhoto).performClick();

        list.findViewById(R.id.llDEleteAPhoto).performClick();
        // Cancelling the confirmation leaves both hidden files on disk.
        infoDialog().cancelButton.performClick();
        assertEquals(2, AppDirectories.getAudioDir().list().length);

        list.findViewById(R.id.llDEleteAPhoto).performClick();
        InfoDialog dialog = infoDialog();
        assertEquals("Delete", dialog.titleView.getText().toString());
        // Confirming deletes every selected file, empties the list, shows the empty state, ends
        // selection mode and dismisses the dialog, all without an idle() call.
        dialog.okButton.performClick();
        assertEquals(0, AppDirectories.getAudioDir().list().length);
        assertEquals(0, list.listView.getCount());
        assertEquals(View.VISIBLE, list.noFilesLayout.getVisibility());
        assertEquals(View.GONE, list.bottomMenu.getVisibility());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsTemporaryCopiesAndRemovesThemOnReturn() throws Exception {
        HiddenAudioActivity list = hiddenList();
        longPress(list, 0);
        list.listView.performItemClick(row(list.listView, 1), 1, 0);
        // Sharing the selected hidden files starts a chooser for a result with request code 200.
        list.findViewById(R.id.llSharePhoto).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        Intent chooser = started.intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("audio/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // The streams are content URIs under the app's FileProvider authority, not paths into the
        // hidden folder.
        assertEquals("com.normerio.audiomanagerplus.provider", streams.get(0).getAuthority());
        // Plain copies named without the ".enc_md5" suffix are written to tmpShareDir, and b.mp3's
        // copy keeps the source length of 1024 bytes.
        File a = new File(AppDirectories.tmpShareDir, "a.mp3"), b = new File(AppDirectories.tmpShareDir, "b.mp3");
        assertEquals(1024, b.length());
        assertTrue(a.exists());

        // The chooser's result deletes both temporary copies. The selection is cleared to 0/2 but
        // selection mode stays on, and the hidden files are untouched.
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(a.exists() || b.exists());
        assertEquals("0/2", title(list));
        assertEquals(2, AppDirectories.getAudioDir().list().length);
    }

    // ---------------------------------------------------------------- AudioGalleryActivity

    @Test
    public void pickerGroupsDeviceAudioByFolderSelectsAndStepsBack() throws Exception {
        // Music and Podcasts each hold audio, so two folders are listed; notes.txt adds none.
        deviceAudio();
        AudioGalleryActivity picker = launch(AudioGalleryActivity.class);
        assertEquals(2, picker.folderAdapter.getItemCount());
        assertEquals("Music", text(item(picker.folderList, 0), R.id.tvAudioFolderName));
        assertEquals("Podcasts", text(item(picker.folderList, 1), R.id.tvAudioFolderName));
        assertEquals("Audios", title(picker));
        // The preview-info item stays hidden on the folder list and appears only inside a folder.
        assertFalse(menuItem(picker, R.id.toolbarImageSelection, R.id.item_hide_image_info).isVisible());

        String music = new File(Environment.getExternalStorageDirectory(), "Music").getAbsolutePath();
        // Opening a folder swaps the folder list for coverLayout and puts the folder's absolute
        // path in the title.
        item(picker.folderList, 0).performClick();
        assertEquals(View.VISIBLE, picker.coverLayout.getVisibility());
        assertEquals(View.GONE, picker.folderList.getVisibility());
        assertEquals(music, title(picker));
        // Opening a folder writes false under "quick_image". The read's default of true shows the
        // key was actually written.
        assertFalse(picker.appState.prefs.getBoolean("quick_image", true));
        assertTrue(menuItem(picker, R.id.toolbarImageSelection, R.id.item_hide_image_info).isVisible());
        assertEquals(2, picker.itemAdapter.getItemCount());
        // Items are newest first, so c.mp3 (3,000,000 ms, 1024 bytes) leads and reads "1 KB".
        assertEquals("c.mp3", text(item(picker.itemList, 0), R.id.tvAudioFolderName));
        assertEquals("1 KB", text(item(picker.itemList, 0), R.id.tvAudioCount));

        // A tap selects the item and paints its row with a ColorDrawable of colorAccentLite.
        item(picker.itemList, 0).performClick();
        assertEquals("1/2", title(picker));
        assertEquals(androidx.core.content.ContextCompat.getColor(picker, R.color.colorAccentLite),
                ((android.graphics.drawable.ColorDrawable) item(picker.itemList, 0).findViewById(R.id.rlrawmain).getBackground()).getColor());
        // Tapping again deselects it and restores a GradientDrawable background whose colour is
        // neither white nor the accent; with nothing selected the title shows the folder name.
        item(picker.itemList, 0).performClick();
        assertEquals("Music", title(picker));
        int row = ((GradientDrawable) item(picker.itemList, 0).findViewById(R.id.rlrawmain).getBackground()).getColor().getDefaultColor();
        assertTrue(row != Color.WHITE && row != androidx.core.content.ContextCompat.getColor(picker, R.color.colorAccentLite));

        // The select-all button toggles between all (2/2, label "Unselect") and none (the path as
        // title, label "Select").
        picker.findViewById(R.id.llSelectForHide).performClick();
        assertEquals("2/2", title(picker));
        assertEquals("Unselect", picker.selectAllText.getText().toString());
        picker.findViewById(R.id.llSelectForHide).performClick();
        assertEquals(music, title(picker));
        assertEquals("Select", picker.selectAllText.getText().toString());

        // The info item opens an InfoDialog titled "Audio Preview", which its OK button dismisses.
        picker.onOptionsItemSelected(menuItem(picker, R.id.toolbarImageSelection, R.id.item_hide_image_info));
        InfoDialog help = infoDialog();
        assertEquals("Audio Preview", help.titleView.getText().toString());
        help.okButton.performClick();
        assertFalse(help.isShowing());

        // Back: first the selection, then the folder, then the hidden list
        item(picker.itemList, 1).performClick();
        // The first back only clears the selection: the count drops to 0, and the item in the
        // static folders list loses its selected flag while the folder view stays open.
        picker.onBackPressed();
        assertEquals(0, picker.selectedCount);
        assertFalse(AudioGalleryActivity.folders.get(0).images.get(1).selected);
        assertEquals(View.VISIBLE, picker.coverLayout.getVisibility());
        // The second back returns to the folder list and hides the info item again.
        picker.onBackPressed();
        assertEquals(View.VISIBLE, picker.folderList.getVisibility());
        assertEquals("Audios", title(picker));
        assertFalse(menuItem(picker, R.id.toolbarImageSelection, R.id.item_hide_image_info).isVisible());
        // The third back finishes the picker and starts an intent carrying
        // FLAG_ACTIVITY_CLEAR_TOP.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertTrue((shadowOf(picker).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressPreviewsPlaysPausesSeeksClosesAndClosesAtTheEnd() throws Exception {
        deviceAudio();
        AudioGalleryActivity picker = launch(AudioGalleryActivity.class);
        item(picker.folderList, 0).performClick();
        // A long press previews instead of selecting: an AudioPlayerDialog opens and starts
        // playing, and the selected count stays at 0.
        item(picker.itemList, 0).performLongClick();
        AudioPlayerDialog preview = (AudioPlayerDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertTrue(preview.player.isPlaying());
        assertEquals("c.mp3", preview.songNameView.getText().toString());
        assertEquals("00:05", preview.endTimeView.getText().toString());
        assertEquals(0, picker.selectedCount);

        preview.playButton.performClick();
        assertFalse(preview.player.isPlaying());
        preview.playButton.performClick();
        assertTrue(preview.player.isPlaying());

        SeekBar.OnSeekBarChangeListener seek = shadowOf(preview.seekBar).getOnSeekBarChangeListener();
        // Touching the seek bar pauses playback. Releasing it after setProgress(3000) seeks to
        // 3000 ms and resumes.
        seek.onStartTrackingTouch(preview.seekBar);
        assertFalse(preview.player.isPlaying());
        preview.seekBar.setProgress(3000);
        seek.onStopTrackingTouch(preview.seekBar);
        idle();
        assertTrue(preview.player.isPlaying());
        // the player runs on after the seek, so a few milliseconds may have passed
        assertEquals(3000, preview.player.getCurrentPosition(), 100);
        // The start label follows the position, so 3000 ms reads "00:03".
        assertEquals("00:03", preview.startTimeView.getText().toString());

        ShadowMediaPlayer first = shadowOf(preview.player);
        // Close dismisses the dialog and releases its player, whose saved shadow shows END.
        preview.closeButton.performClick();
        assertFalse(preview.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, first.getState());

        // The next long press reuses the same dialog object, since the earlier reference shows
        // again, now with a new track.
        item(picker.itemList, 1).performLongClick();
        assertTrue(preview.isShowing());
        assertEquals("a.mp3", preview.songNameView.getText().toString());
        // Running the clock 6 seconds, past the 5-second track, lets playback complete, and
        // completion closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(preview.isShowing());

        // a file the player cannot read: a message, and no dialog
        ShadowMediaPlayer.addException(DataSource.toDataSource(AudioGalleryActivity.folders.get(1).images.get(0).path), new IOException());
        // folders.get(1).images.get(0) is p.m4a in Podcasts, and the registered exception makes
        // the player fail to open it. Back leaves Music, and then Podcasts is opened.
        picker.onBackPressed();
        item(picker.folderList, 1).performClick();
        item(picker.itemList, 0).performLongClick();
        // A source the player cannot read gives a toast and leaves the dialog closed.
        assertEquals("audio might be currepted", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isShowing());
    }

    @Test
    public void pickerHidesSelectedAudioIntoTheVaultAndOpensTheHiddenList() throws Exception {
        deviceAudio();
        AudioGalleryActivity picker = launch(AudioGalleryActivity.class);
        item(picker.folderList, 0).performClick();
        // Hide with nothing selected only shows a toast.
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        assertEquals("No audio selected", ShadowToast.getTextOfLatestToast());

        item(picker.itemList, 0).performClick();
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        InfoDialog ask = infoDialog();
        assertEquals("Hide Audio", ask.titleView.getText().toString());
        // Confirming starts the hide task; idle() lets it finish and the screen switch.
        ask.okButton.performClick();
        idle();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // The hidden copy in getAudioDir() is named after the source plus ".enc_md5" and has the
        // source's 1024 bytes. Only the selected source is deleted.
        assertEquals(1024, new File(AppDirectories.getAudioDir(), "c.mp3.enc_md5").length());
        assertFalse(new File(music, "c.mp3").exists());
        assertTrue(new File(music, "a.mp3").exists());
        // After hiding, the picker finishes and opens HiddenAudioActivity, which lists the new
        // file.
        assertTrue(picker.isFinishing());
        HiddenAudioActivity list = follow(picker, HiddenAudioActivity.class);
        assertEquals(1, list.listView.getCount());
        assertEquals("c.mp3", text(row(list.listView, 0), R.id.txtaudio));
    }

    @Test
    public void pickerKeepsTheSourceWhenTheHiddenCopyCannotBeWritten() throws Exception {
        File a = write(new File(Environment.getExternalStorageDirectory(), "Music"), "a.mp3", 2048, 1_000_000);
        // full() prepares a.mp3.enc_md5 in the audio folder so that the hidden copy of a.mp3
        // cannot be written.
        full(AppDirectories.getAudioDir(), "a.mp3.enc_md5");
        AudioGalleryActivity picker = launch(AudioGalleryActivity.class);
        item(picker.folderList, 0).performClick();
        item(picker.itemList, 0).performClick();
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        infoDialog().okButton.performClick();
        idle();
        // A failed copy keeps the source and leaves the audio folder empty, with no partial hidden
        // file.
        assertTrue(a.exists());
        assertEquals(0, AppDirectories.getAudioDir().list().length);
    }

    // ---------------------------------------------------------------- MusicPickerrActivy

    @Test
    public void musicPickerShowsFoldersWithCountsOpensSelectsAndInforms() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        // Other holds the newest file of all (3,000,000 ms) and is expected first, and each folder
        // row shows its file count.
        write(new File(ext, "Music"), "a.mp3", 10, 1_000_000);
        write(new File(ext, "Music"), "b.mp3", 10, 2_000_000);
        write(new File(ext, "Other"), "o.mp3", 10, 3_000_000);
        MusicPickerrActivy picker = launch(MusicPickerrActivy.class);
        assertEquals(2, picker.folders.size());
        View other = item(picker.folderList, 0), music = item(picker.folderList, 1);
        assertEquals("Other", text(other, R.id.tvAudioFolderName));
        assertEquals("1", text(other, R.id.tvAudioCount));
        assertEquals("Music", text(music, R.id.tvAudioFolderName));
        assertEquals("2", text(music, R.id.tvAudioCount));

        // idle() runs pending work so the folder's list is filled before it is read.
        music.performClick();
        idle();
        assertEquals("Music", title(picker));
        assertEquals(View.VISIBLE, picker.folderLayout.getVisibility());
        assertEquals(View.VISIBLE, picker.bottomMenu.getVisibility());
        assertEquals(View.GONE, picker.folderList.getVisibility());
        // Like the other picker, opening a folder writes false, here under "quick_audio".
        assertFalse(picker.appState.prefs.getBoolean("quick_audio", true));
        // b.mp3 (2,000,000 ms) is newer than a.mp3, so it leads.
        assertEquals("b.mp3", text(item(picker.audioList, 0), R.id.tvAudioFolderName));
        assertEquals(2, picker.audioAdapter.getItemCount());

        // A tap selects one item (1/2), and select all then gives 2/2 and "Unselect". A second
        // press clears everything: the title returns to the folder name and each item's selected
        // flag is reset.
        item(picker.audioList, 0).performClick();
        assertEquals("1/2", title(picker));
        picker.findViewById(R.id.llMusicSelectAll).performClick();
        assertEquals("2/2", title(picker));
        assertEquals("Unselect", picker.selectAllLabel.getText().toString());
        picker.findViewById(R.id.llMusicSelectAll).performClick();
        assertEquals("Music", title(picker));
        assertFalse(picker.audios.get(0).selected);

        picker.onOptionsItemSelected(menuItem(picker, R.id.toolbarMusicPicker, R.id.item_hide_image_info));
        InfoDialog help = infoDialog();
        assertEquals("Audio Preview", help.titleView.getText().toString());
        help.okButton.performClick();
        assertFalse(help.isShowing());

        // Back from a folder returns to the folder list and hides the info item; a second back
        // finishes the picker.
        picker.onBackPressed();
        assertEquals(View.VISIBLE, picker.folderList.getVisibility());
        assertFalse(menuItem(picker, R.id.toolbarMusicPicker, R.id.item_hide_image_info).isVisible());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void musicPickerPreviewsAndHidesSelectedAudio() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        write(music, "a.mp3", 10, 1_000_000);
        write(music, "b.mp3", 20, 2_000_000);
        MusicPickerrActivy picker = launch(MusicPickerrActivy.class);
        // Music is the only folder, so it sits at position 0; inside it, b.mp3 is item 0 and a.mp3
        // item 1.
        item(picker.folderList, 0).performClick();
        idle();
        // A long press on item 1 previews a.mp3 without selecting it.
        item(picker.audioList, 1).performLongClick();
        AudioPlayerDialog preview = (AudioPlayerDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.player.isPlaying());
        assertEquals("a.mp3", preview.songNameView.getText().toString());
        preview.closeButton.performClick();

        // Hide refuses an empty selection with a toast.
        picker.findViewById(R.id.llMusicHide).performClick();
        assertEquals("No audio selected", ShadowToast.getTextOfLatestToast());
        item(picker.audioList, 0).performClick();
        picker.findViewById(R.id.llMusicHide).performClick();
        infoDialog().okButton.performClick();
        idle();
        // The hidden copy keeps the 20-byte length, only b.mp3 leaves Music, and the screen starts
        // HiddenAudioActivity.
        assertEquals(20, new File(AppDirectories.getAudioDir(), "b.mp3.enc_md5").length());
        assertFalse(new File(music, "b.mp3").exists());
        assertTrue(new File(music, "a.mp3").exists());
        assertEquals(HiddenAudioActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // a copy that cannot be written (the disk is full) keeps the original and leaves no hidden file
        File full = full(AppDirectories.getAudioDir(), "a.mp3.enc_md5");
        // A fresh launch is used because the first picker has gone on to the hidden list; a.mp3 is
        // now the only, and first, item.
        picker = launch(MusicPickerrActivy.class);
        item(picker.folderList, 0).performClick();
        idle();
        item(picker.audioList, 0).performClick();
        picker.findViewById(R.id.llMusicHide).performClick();
        infoDialog().okButton.performClick();
        idle();
        assertTrue(new File(music, "a.mp3").exists());
        // NOFOLLOW_LINKS checks the path itself, so even a link left in its place would count. The
        // failed hide leaves nothing at the path full() prepared.
        assertFalse(Files.exists(full.toPath(), LinkOption.NOFOLLOW_LINKS));
    }
}
