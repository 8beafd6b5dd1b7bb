/*
 * Drives the notes screen through Robolectric: each test opens ListNotesActivity, either directly
 * or from the home tile, and works it through toolbar menu items, form fields and list rows. It
 * then checks both the views and the rows read back from notes.db. The helpers share one rhythm:
 * each menu pick and tap is followed by settle(), so work posted to the main looper has run before
 * anything is asserted. storage() runs before each test and makes AsyncTask work run inline, so a
 * save has reached the database file by the time stored() reads it.
 */
package com.normerio.audiomanagerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.activities.HomeActivity;
import com.normerio.audiomanagerplus.notes.ListNotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;

/** Notes (issue 8): the list of the current vault, create, view, edit, delete, selection, Back. */
public class NotesTest extends RobolectricBase {

    @Before
    public void storage() {
        // Permissions are granted before initialize() runs, so storage access made during setup or
        // by the activities is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyApplication.initialize();
        // Runnable::run makes every AsyncTask's background step run on the calling thread. Loads
        // and saves therefore finish inside the call that starts them. One test replaces this
        // executor with a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void settle() {
        // Advances the paused looper's clock by 100 ms and runs everything due by then, including
        // delayed posts; a plain idle() would leave delayed posts waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a menu item as the toolbar shows it. */
    private static void menu(ListNotesActivity a, int id) {
        // findItem returns null for an id the menu lacks, which makes the next line throw. The
        // visibility assert makes a test fail when an item is hidden in the current mode instead
        // of calling its handler anyway.
        MenuItem item = a.toolbar.getMenu().findItem(id);
        assertTrue(item.getTitle() + " shown", item.isVisible());
        // The handler is called directly rather than through a click on the toolbar view, then
        // settled.
        a.onOptionsItemSelected(item);
        settle();
    }

    private static EditText field(ListNotesActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Opens an empty form with the add item, fills both fields and saves. Tests use it for notes
     * whose validation is not under test.
     */
    private static void create(ListNotesActivity a, String name, String message) {
        menu(a, R.id.item_hide_add);
        field(a, R.id.edtNoteName).setText(name);
        field(a, R.id.edtNOte).setText(message);
        menu(a, R.id.item_save_note);
    }

    private static View row(ListNotesActivity a, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // row() assumes the whole list fits on screen.
        return ((RecyclerView) a.findViewById(R.id.rvListNotes)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Names are read from the laid-out rows in adapter order, so they come out in the order the
     * screen shows: newest first.
     */
    private static List<String> listed(ListNotesActivity a) {
        List<String> names = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.rvListNotes);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(a, i).findViewById(R.id.tvNoteName)).getText().toString());
        }
        return names;
    }

    /** Rows of the notes database file as "name|msg|is_fake|status", in id order. */
    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        // The file is opened read-only and apart from the app's own database handle, so assertions
        // see what was written to disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppDirectories.dbDir, "notes.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Ordering by id gives insertion order, the reverse of the list's order; is_fake and
        // status are read as integers.
        try (Cursor c = db.rawQuery("SELECT name, msg, is_fake, status FROM note ORDER BY id", null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getInt(3));
        }
        db.close();
        return rows;
    }

    private static InfoDialog dialog(String title) {
        // The latest dialog stays "latest" after it is dismissed, hence the isShowing check. The
        // cast throws if another dialog type was shown last.
        InfoDialog d = (InfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(title, d.titleView.getText().toString());
        return d;
    }

    private static int visibility(ListNotesActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void notesTileOpensTheListWhereANewNoteNeedsNameAndMessageAndIsListedNewestFirst() {
        // The tile path is exercised with a SecurityAnswer preference already stored.
        AudioManagerPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("SecurityAnswer", "a").commit();
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.tileNotes).performClick();
        // The tile finishes home and asks for the notes screen; follow() launches it from the
        // recorded intent.
        assertTrue(home.isFinishing());
        ListNotesActivity notes = follow(home, ListNotesActivity.class);
        assertEquals("Note", title(notes));
        // With no notes stored, the help panel is what the list shows.
        assertEquals(View.VISIBLE, visibility(notes, R.id.rlHelp));

        notes.findViewById(R.id.tvclick).performClick();
        settle();
        assertEquals(View.VISIBLE, visibility(notes, R.id.rlEditNoteLayout));
        assertEquals(View.GONE, visibility(notes, R.id.rlListNoteArea));
        // Validation stops at the first empty field: the name error comes first, and the message
        // error appears only once a name is set. No row is written while either check fails.
        menu(notes, R.id.item_save_note);
        assertEquals("Enter note name", field(notes, R.id.edtNoteName).getError().toString());
        field(notes, R.id.edtNoteName).setText("  Shopping ");
        // "  Shopping " is stored as "Shopping", which shows the name is trimmed before it is
        // saved.
        menu(notes, R.id.item_save_note);
        assertEquals("Enter note ", field(notes, R.id.edtNOte).getError().toString());
        assertTrue(stored().isEmpty());
        field(notes, R.id.edtNOte).setText("milk");
        menu(notes, R.id.item_save_note);
        create(notes, "Ideas", "more");

        assertEquals(View.VISIBLE, visibility(notes, R.id.rlListNoteArea));
        assertEquals(View.GONE, visibility(notes, R.id.rlHelp));
        assertEquals(View.GONE, visibility(notes, R.id.rlEditNoteLayout));
        // "Ideas" was created second yet sits at position 0, while stored() lists it after
        // "Shopping" by id.
        assertEquals(List.of("Ideas", "Shopping"), listed(notes));
        assertEquals(List.of("Shopping|milk|0|1", "Ideas|more|0|1"), stored());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppDirectories.dbDir, "notes.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT added_date FROM note WHERE name = 'Ideas'", null)) {
            c.moveToFirst();
            // added_date holds epoch milliseconds as text. Parsed and passed through
            // CaptureActivity.formatDate, it must equal the row's shown date.
            assertEquals(CaptureActivity.formatDate(Long.parseLong(c.getString(0))),
                    ((TextView) row(notes, 0).findViewById(R.id.tvNoteAdded)).getText().toString());
        }
        db.close();
    }

    @Test
    public void aViewedNoteIsReadOnlyUntilEditAndSaveWritesItWithItsModifiedDate() {
        ListNotesActivity notes = launch(ListNotesActivity.class);
        create(notes, "Trip", "pack");
        // Tapping a row opens the note in view mode: the name field is disabled and the save item
        // is titled EDIT.
        row(notes, 0).performClick();
        settle();
        assertEquals(View.VISIBLE, visibility(notes, R.id.rlEditNoteLayout));
        assertFalse(field(notes, R.id.edtNoteName).isEnabled());
        assertEquals("pack", field(notes, R.id.edtNOte).getText().toString());
        assertTrue(((TextView) notes.findViewById(R.id.tvAddedDate)).getText().toString().startsWith("Created : "));
        assertEquals("EDIT", notes.toolbar.getMenu().findItem(R.id.item_save_note).getTitle().toString());

        // The first press of the save item only switches to edit mode and enables both fields; the
        // second press writes the note.
        menu(notes, R.id.item_save_note);
        assertTrue(field(notes, R.id.edtNoteName).isEnabled());
        assertTrue(field(notes, R.id.edtNOte).isEnabled());
        field(notes, R.id.edtNOte).setText("pack boots");
        menu(notes, R.id.item_save_note);

        assertEquals(View.VISIBLE, visibility(notes, R.id.rlListNoteArea));
        // The edit overwrites the same row instead of adding one, so there is still exactly one
        // stored note.
        assertEquals(List.of("Trip|pack boots|0|1"), stored());
        row(notes, 0).performClick();
        settle();
        // The "Modified" line appears once the note has been edited.
        assertTrue(((TextView) notes.findViewById(R.id.tvEditedDate)).getText().toString().startsWith("Modified : "));
        assertEquals(View.VISIBLE, visibility(notes, R.id.tvEditedDate));
    }

    @Test
    public void backWhileEditingWithChangesAsksToSave() {
        ListNotesActivity notes = launch(ListNotesActivity.class);
        create(notes, "Plan", "one");
        row(notes, 0).performClick();
        settle();
        menu(notes, R.id.item_save_note);
        field(notes, R.id.edtNOte).setText("two");
        // Back during an edit with changed text shows "Save Note". Cancel discards the change and
        // returns to the list, leaving the database as it was.
        notes.onBackPressed();
        dialog("Save Note").cancelButton.performClick();
        settle();
        assertEquals(View.VISIBLE, visibility(notes, R.id.rlListNoteArea));
        assertEquals(List.of("Plan|one|0|1"), stored());

        row(notes, 0).performClick();
        settle();
        menu(notes, R.id.item_save_note);
        field(notes, R.id.edtNOte).setText("three");
        notes.onBackPressed();
        InfoDialog save = dialog("Save Note");
        // OK saves the change, closes the dialog and returns to the list.
        save.okButton.performClick();
        settle();
        assertFalse(save.isShowing());
        assertEquals(List.of("Plan|three|0|1"), stored());
        assertEquals(View.VISIBLE, visibility(notes, R.id.rlListNoteArea));
    }

    @Test
    public void deleteRemovesTheViewedNoteOrTheLongPressSelection() {
        ListNotesActivity notes = launch(ListNotesActivity.class);
        // Delete with no notes gives one toast. With notes present, but nothing selected or open,
        // it gives the long-press hint instead.
        menu(notes, R.id.item_delete);
        assertEquals("Please create note first.", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"a", "b", "c", "d"}) create(notes, name, "m");
        menu(notes, R.id.item_delete);
        assertEquals("Long press to select note.", ShadowToast.getTextOfLatestToast());

        // The list runs d, c, b, a, newest first, so position 1 is "c"; deleting the open note
        // needs the confirmation.
        row(notes, 1).performClick(); // "c"
        settle();
        menu(notes, R.id.item_delete);
        dialog("Delete").okButton.performClick();
        settle();
        assertEquals(List.of("d", "b", "a"), listed(notes));

        // A long press on "d" starts selection. The title counts selected/total as "1/3", and the
        // add item is hidden while selecting.
        assertTrue(row(notes, 0).performLongClick());
        settle();
        assertEquals("1/3", title(notes));
        assertFalse(notes.toolbar.getMenu().findItem(R.id.item_hide_add).isVisible());
        // Taps now toggle selection: "a" at position 2 is added, and "b" at position 1 is added
        // then removed. That leaves d and a selected, shown as "2/3", with the noteIIII2 view
        // visible on a selected row.
        row(notes, 2).performClick();
        row(notes, 1).performClick();
        row(notes, 1).performClick();
        settle();
        assertEquals("2/3", title(notes));
        assertEquals(View.VISIBLE, row(notes, 2).findViewById(R.id.noteIIII2).getVisibility());
        menu(notes, R.id.item_delete);
        InfoDialog confirm = dialog("Delete");
        // Cancel on the confirmation deletes nothing: all three rows stay stored.
        confirm.cancelButton.performClick();
        assertEquals(3, stored().size());
        menu(notes, R.id.item_delete);
        dialog("Delete").okButton.performClick();
        settle();
        // Deleting d and a leaves only "b", ends selection and restores the "Note" title.
        assertEquals(List.of("b"), listed(notes));
        assertEquals(List.of("b|m|0|1"), stored());
        assertEquals("Note", title(notes));
    }

    @Test
    public void aRowTappedWhileTheListReloadsOpensTheNoteItShows() {
        ListNotesActivity notes = launch(ListNotesActivity.class);
        create(notes, "a", "m");
        create(notes, "b", "m");
        List<Runnable> background = new ArrayList<>();
        // Background steps are now queued instead of run, so a reload's read can be run by hand
        // while its result is not yet posted.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        row(notes, 0).performLongClick();
        notes.onBackPressed();                              // leaves the selection and reloads the list
        // The queued read of the reload finishes, but its result waits on the main looper, which
        // is not idled. The adapter still holds the rows it shows, and the tap must open "b", the
        // note on row 0.
        background.remove(0).run();                         // the read is done, its result not yet shown
        row(notes, 0).performClick();                       // "b", on top
        assertEquals("b", field(notes, R.id.edtNoteName).getText().toString());
    }

    @Test
    public void realAndDecoyNotesAreKeptApart() {
        ListNotesActivity real = launch(ListNotesActivity.class);
        create(real, "real", "r");
        // isFakeMode is read when the screen loads. The decoy screen starts empty, and its note is
        // stored with is_fake 1.
        MyApplication.isFakeMode = true;
        ListNotesActivity decoy = launch(ListNotesActivity.class);
        assertTrue(listed(decoy).isEmpty());
        assertEquals(View.VISIBLE, visibility(decoy, R.id.rlHelp));
        create(decoy, "decoy", "d");
        assertEquals(List.of("decoy"), listed(decoy));
        assertEquals(List.of("real|r|0|1", "decoy|d|1|1"), stored());
        MyApplication.isFakeMode = false;
        // Clearing the flag brings back only the real note on a fresh launch.
        assertEquals(List.of("real"), listed(launch(ListNotesActivity.class)));
    }

    @Test
    public void backLeavesSelectionThenTheFormThenGoesHome() {
        ListNotesActivity notes = launch(ListNotesActivity.class);
        create(notes, "x", "y");
        row(notes, 0).performLongClick();
        settle();
        // Back first leaves selection: the title returns to "Note" and the row's marker is hidden.
        notes.onBackPressed();
        settle();
        assertEquals("Note", title(notes));
        assertEquals(View.GONE, row(notes, 0).findViewById(R.id.noteIIII2).getVisibility());
        row(notes, 0).performClick();
        settle();
        assertEquals(View.VISIBLE, visibility(notes, R.id.rlEditNoteLayout));

        // Back from an open note returns to the list without finishing the activity.
        notes.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, visibility(notes, R.id.rlListNoteArea));
        assertEquals(View.GONE, visibility(notes, R.id.rlEditNoteLayout));
        assertFalse(notes.isFinishing());
        // Back from the plain list finishes the screen and starts HomeActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        notes.onBackPressed();
        assertTrue(notes.isFinishing());
        android.content.Intent home = shadowOf(notes).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
