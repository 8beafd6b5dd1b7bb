/*
 * Shows the stored notes as a list, and switches the same screen between list, create, view and
 * edit states; reads and writes go through DatabaseManager on background AsyncTasks. The fields
 * currentMode, isViewingNote, isEditing, selectedCount and selectedPositions record which state is
 * showing. Each handler updates them, then calls invalidateOptionsMenu so that onCreateOptionsMenu
 * rebuilds the toolbar items from them, and often calls loadNotes to refresh the list. loadNotes
 * refills the notes list that NoteAdapter holds by reference, and NoteAdapter.toggleSelection
 * writes the activity's selection fields directly. The save item doubles as an EDIT toggle: its
 * title string decides whether a tap unlocks the fields or writes the note.
 */
package com.normerio.audiomanagerplus.notes

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.ads.nativead.AdHelper
import app.database.DatabaseManager
import app.database.DbHelper
import app.dialog.CaptureActivity
import app.dialog.InfoDialog
import app.notes.listeners.LoadNoteTask
import app.notes.listeners.Note
import app.notes.listeners.NoteClickListener
import app.notes.listeners.NoteLongClickListener
import app.notes.listeners.NotesTextWatcher
import app.notes.listeners.SaveNoteTask
import com.google.android.gms.ads.AdView
import com.normerio.audiomanagerplus.MyApplication
import com.normerio.audiomanagerplus.R
import com.normerio.audiomanagerplus.activities.HomeActivity
import java.util.Date
import kotlin.jvm.internal.Ref
import titlefactory.FontLoader

/**
 * Uses toolbar, setToolbar, showTitle, showToast and formatDate, which come from CaptureActivity.
 */
class ListNotesActivity : CaptureActivity() {
    /**
     * True while rows are being picked. While it is set, onCreateOptionsMenu skips its per-mode
     * visibility block.
     */
    @JvmField var isSelectionMode = false
    /**
     * Number of picked rows, kept alongside selectedPositions. toggleSelection caps it at
     * notes.size, and back or delete resets it to 0.
     */
    var selectedCount = 0
    /**
     * Holds the values passed as noteId to toggleSelection. The list-mode delete puts each one
     * into the id condition of its DELETE query.
     */
    var selectedPositions = ArrayList<Int>()
    /**
     * Copied from MyApplication in onCreate and used as the is_fake filter in both deletes.
     * loadNotes and the insert path read MyApplication.isFakeMode directly instead.
     */
    var isFakeMode = false

    /**
     * Set to this in onCreate, then used inside dialog and AsyncTask callbacks and handed to
     * NoteAdapter.
     */
    lateinit var self:ListNotesActivity
    lateinit var dbManager: DatabaseManager
    /**
     * Note open in the detail view, set by showNoteDetails and cleared when leaving the edit
     * layout or after a list delete. The back dialog's onOk dereferences it with !!, so it must be
     * set whenever isEditing is true.
     */
    @JvmField var currentNote: Note? = null
    @JvmField var isViewingNote = false  // true if viewing a saved note
    /**
     * 0 means the list is showing; onCreateOptionsMenu reacts only to 0, modeCreate and modeView.
     */
    @JvmField var currentMode = 0 // 1 = Create, 2 = View/Edit


    /**
     * -1 means no saved note is open, which makes the SAVE branch insert instead of update.
     */
    @JvmField var currentNoteId = -1
    val noteTitle = "Note"
    val modeCreate = 1
    val modeView = 2

    /**
     * Set when EDIT is tapped; cleared by SAVE or by the back paths.
     */
    var isEditing = false
    /**
     * Cleared in onCreate, on back from the edit layout and after a delete from it. When it is
     * true during editing, back asks whether to save.
     */
    var hasUnsavedChanges = false

    lateinit var adView: AdView

    /**
     * Shared by reference with NoteAdapter, so it is only changed in place (clear, addAll,
     * reverse). Assigning a new list would leave the adapter showing the old one.
     */
    var notes = ArrayList<Note>()
    lateinit var noteAdapter:NoteAdapter

    /**
     * Both menu items are assigned in onCreateOptionsMenu. Touching them before the menu is first
     * built throws UninitializedPropertyAccessException.
     */
    lateinit var createNoteItem:MenuItem
    lateinit var saveNoteItem:MenuItem

    /**
     * Shows the back arrow when showBack is true, otherwise the cross. EDIT switches to the cross,
     * and finishing an edit switches back to the arrow.
     */
    fun updateNavIcon(showBack: Boolean) {
        val iconRes = if (showBack) R.drawable.back_btn else R.drawable.cross
        toolbar.setNavigationIcon(iconRes)
    }

    /**
     * Unwinds one level per press: an active selection first, then editing, then the open edit
     * layout, and only from the plain list does it leave for HomeActivity.
     */
    override fun onBackPressed() {
        if (selectedCount > 0) {
            // Cancel selection mode
            selectedCount = 0
            selectedPositions.clear()
            isSelectionMode = false
            invalidateOptionsMenu() // Update menu buttons
            // notifyDataSetChanged in loadNotes rebinds every row, and onBindViewHolder resets
            // each background and overlay, which removes the highlight.
            loadNotes()             // Clear the white highlight
            showTitle(noteTitle)           // Reset title to default
        }
        else if (isEditing) {
            // With unsaved changes the user chooses through InfoDialog. Without them the note is
            // simply shown read-only again.
            if (hasUnsavedChanges) {
                val infoDialog = InfoDialog(this)
                infoDialog.show()
                infoDialog.titleView.apply {
                    text = "Save Note"
                }
                infoDialog.messageView.apply {
                    text = "Do you want to save changes?"
                    visibility = View.VISIBLE
                }
                infoDialog.okButton.text = "Save"

                infoDialog.listener = object : InfoDialog.ButtonListener {
                    // updateNote validates before writing. If a field is blank it marks the error
                    // and writes nothing, although isEditing is already false at this point.
                    override fun onOk() {
                        isEditing = false
                        val note = currentNote!!
                        updateNote(note.id)
                        updateNavIcon(true)
                        infoDialog.dismiss()
                    }

                    // Discards the edits: nothing is written, and the state is reset to the list
                    // with no note open.
                    override fun onCancel() {
                        isEditing = false
                        updateNavIcon(true)

                        findViewById<RelativeLayout>(ViewIds.rlEditNoteLayout)!!.visibility = View.GONE
                        findViewById<RelativeLayout>(ViewIds.rlListNoteArea)!!.visibility = View.VISIBLE

                        loadNotes()
                        isViewingNote = false
                        currentMode = 0
                        invalidateOptionsMenu()
                        currentNoteId = -1

                        infoDialog.dismiss()
                    }
                }
            }
            else {
                isEditing = false
                // showNoteDetails refills the fields from the stored note and disables them again.
                currentNote?.let { showNoteDetails(it) }
            }
        }
        else {
            // Special case: back from Edit layout
            if (findViewById<RelativeLayout>(ViewIds.rlEditNoteLayout)!!.visibility == View.VISIBLE) {
                // The edit layout is showing but not in edit mode, so this is either a read-only
                // note or the new-note form. Both return to the list with all note and selection
                // state cleared.
                findViewById<RelativeLayout>(ViewIds.rlEditNoteLayout)!!.visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlListNoteArea)!!.visibility = View.VISIBLE

                isViewingNote = false
                currentNote = null

                loadNotes()
                currentMode = 0
                currentNoteId = -1
                invalidateOptionsMenu()

                hasUnsavedChanges = false
                selectedPositions.clear()
            }
            else {
                // Default behavior: go back to the home screen and finish the activity
                startActivity(Intent(this, HomeActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP))
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward and drops
                // activities above it; finish also removes this one.
                finish()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_list_notes)

        // Creates the DatabaseManager singleton once, under the class lock, so that two callers
        // cannot both create it. A failure is only logged here.
        synchronized(DatabaseManager::class.java) {
            if (DatabaseManager.instance == null) {
                try {
                    DatabaseManager.instance =  DatabaseManager()
                    DatabaseManager.helper = DbHelper(this)
                } catch (e: Exception) {
                    Log.e("Database","Error initializing DB", e)
                }
            }
        }

        // If creation failed above, the instance is still null and this throws
        // IllegalStateException, so onCreate does not continue.
        synchronized(DatabaseManager::class.java) {
            if (DatabaseManager.instance == null) {
                throw IllegalStateException(
                    String.format("%s is not initialized, App initializeDB(..) method first.",
                DatabaseManager::class.java.simpleName)
            )
            }
            dbManager = DatabaseManager.instance!!
        }

        isFakeMode = MyApplication.isFakeMode
        self = this

        setToolbar(findViewById<Toolbar>(ViewIds.toolsA))
        showTitle(noteTitle)
        // Tells RecyclerView that content changes do not alter its own size.
        findViewById<RecyclerView>(ViewIds.rvListNotes)!!.setHasFixedSize(true)

        findViewById<RecyclerView>(ViewIds.rvListNotes)!!.layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL,false)
        // The adapter gets the same notes object that loadNotes refills.
        noteAdapter = NoteAdapter(notes,self)
        findViewById<RecyclerView>(ViewIds.rvListNotes)!!.adapter=noteAdapter

        // Loading is asynchronous, so the list stays empty until the task's onPostExecute runs.
        loadNotes()
        findViewById<TextView>(ViewIds.tvclick)!!.setOnClickListener {
            onAddNoteClicked(this)
        }
        hasUnsavedChanges = false

        // Both fields get their own NotesTextWatcher built with this activity.
        findViewById<EditText>(ViewIds.edtNoteName)!!.addTextChangedListener(
            NotesTextWatcher(this))
        findViewById<EditText>(ViewIds.edtNOte)!!.addTextChangedListener(
            NotesTextWatcher(this))

        // Kept in a field so that onDestroy can destroy the banner.
        adView = findViewById<AdView>(R.id.adViewNote)!!
        AdHelper.loadBanner(adView)
    }

    /**
     * Every branch ends in super.onOptionsItemSelected, including the early returns from
     * validation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar navigation icon goes through the same unwinding as the system back key.
            android.R.id.home -> {
                // Handle back button press
                onBackPressed()
            }
            // What delete removes depends on the visible layout: on the list it removes the
            // selected ids; on the edit layout it removes currentNote.
            R.id.item_delete -> {
                if (findViewById<RelativeLayout>(ViewIds.rlListNoteArea)!!.visibility == View.VISIBLE)
                {
                    // With nothing selected no dialog opens; a toast suggests either creating a
                    // note or long pressing.
                    if (selectedCount > 0) {
                        self.also { self ->
                            InfoDialog(self).also { infoDialog ->
                                infoDialog.show()
                                infoDialog.titleView.apply {
                                    text = "Delete"
                                }
                                infoDialog.messageView.apply {
                                    text = "Do you want to delete note permanently ? " +
                                            "(This operation can not be undone) "
                                    visibility = View.VISIBLE
                                }
                                infoDialog.okButton.text = "Delete"

                                infoDialog.listener = object : InfoDialog.ButtonListener {
                                    override fun onOk() {
                                        // The SQL runs on a background thread. onPostExecute then
                                        // runs on the main thread to reset state and reload.
                                        object : AsyncTask<String, Void, String>()
                                        {
                                            override fun doInBackground(
                                                vararg params: String
                                            ): String {
                                                dbManager.also { dbManager ->
                                                    val isFake = if (self.isFakeMode) 1 else 0
                                                    // Locks the same dbManager object that updateNote's
                                                    // task locks, so these writes do not interleave.
                                                    synchronized(dbManager){
                                                        self.selectedPositions.forEach {id ->
                                                            val query =
                                                                "DELETE FROM note WHERE status = '1' " +
                                                                        "AND is_fake ='" + isFake + "' AND id=' " + id + " '"

                                                            dbManager.openDatabase().execSQL(query)
                                                        }
                                                        dbManager.release()
                                                    }
                                                }
                                                return ""
                                            }

                                            override fun onPostExecute(
                                                s: String
                                            ) {
                                                super.onPostExecute(s)

                                                // Clears the open note, the selection and the mode.
                                                // loadNotes then hides the edit layout and shows the
                                                // list.
                                                self.currentNote = null
                                                self.currentNoteId=-1
                                                self.selectedCount =0
                                                self.selectedPositions.clear()
                                                self.isSelectionMode = false
                                                self.currentMode = 0
                                                self.isViewingNote = false

                                                invalidateOptionsMenu()

                                                loadNotes()
                                            }
                                        }.execute()

                                        // The dialog closes as soon as the task starts, without
                                        // waiting for the delete to finish.
                                        infoDialog.dismiss()
                                    }
                                    override fun onCancel() {
                                        infoDialog.dismiss()
                                    }
                                }
                            }
                        }
                    }
                    else {
                        showToast(
                            if (notes.isEmpty()) "Please create note first."
                            else "Long press to select note.")
                    }
                }
                else if (findViewById<RelativeLayout>(ViewIds.rlEditNoteLayout)!!.visibility == View.VISIBLE)
                {
                    // onCreateOptionsMenu shows the delete item only in modeView or list mode.
                    // Here the edit layout therefore holds a saved note opened by showNoteDetails,
                    // which the background task reads through currentNote!!.
                    self.also { self ->
                        InfoDialog(self).also { infoDialog ->
                            infoDialog.show()
                            infoDialog.titleView.apply {
                                text = "Delete"
                            }
                            infoDialog.messageView.apply {
                                text = "Do you want to delete note permanently ? " +
                                        "(This operation can not be undone) "
                                visibility = View.VISIBLE
                            }
                            infoDialog.okButton.text = "Delete"

                            infoDialog.listener = object : InfoDialog.ButtonListener {
                                override fun onOk() {
                                    object : AsyncTask<String, Void, String>()
                                    {
                                        override fun doInBackground(
                                            vararg params: String
                                        ): String {
                                            dbManager.also { dbManager ->
                                                val isFake = if (self.isFakeMode) 1 else 0
                                                synchronized(dbManager){

                                                    val query =
                                                        "DELETE FROM note WHERE status = '1' " +
                                                                "AND is_fake ='" + isFake + "' AND id=' " + self.currentNote!!.id+ " '"

                                                    dbManager.openDatabase().execSQL(query)


                                                }
                                            }
                                            return ""
                                        }

                                        override fun onPostExecute(
                                            s: String
                                        ) {
                                            super.onPostExecute(s)

                                            // Resets the selection and mode to the list state.
                                            // loadNotes always hides the edit layout, which closes
                                            // the detail view.
                                            self.selectedCount =0
                                            self.selectedPositions.clear()
                                            self.isSelectionMode = false
                                            self.isViewingNote = false
                                            self.currentMode = 0
                                            self.hasUnsavedChanges = false

                                            invalidateOptionsMenu()

                                            loadNotes()
                                        }
                                    }.execute()

                                    infoDialog.dismiss()
                                }
                                override fun onCancel() {
                                    infoDialog.dismiss()
                                }
                            }
                        }
                    }
                }
            }

            // Opens the blank form for a new note.
            R.id.item_hide_add -> {
                showNewNoteForm()
            }

            R.id.item_save_note -> {
                    // onCreateOptionsMenu sets this title from isViewingNote: "EDIT" in view mode,
                    // "SAVE" otherwise. The branch compares these exact strings.
                    if(saveNoteItem.title == "EDIT")
                    {

                        updateNavIcon(false)


                            // Changing the title here sends the next tap to the SAVE branch, even
                            // before the menu is rebuilt.
                            saveNoteItem.setIcon(R.drawable.ic_save)
                            saveNoteItem.setTitle("SAVE")
                            findViewById<EditText>(ViewIds.edtNoteName)!!.isEnabled = true
                            isEditing = true
                            findViewById<EditText>(ViewIds.edtNOte)!!.isEnabled = true

                        // Moves the cursor to the end of the body. For example, for the text
                        // "abc", setSelection(3) puts it after the "c".
                        findViewById<EditText>(ViewIds.edtNOte)!!.isFocusable = true
                        findViewById<EditText>(ViewIds.edtNOte)!!.requestFocus()
                        findViewById<EditText>(ViewIds.edtNOte)!!.setSelection(findViewById<EditText>(
                            ViewIds.edtNOte
                        )!!.getText().toString().length)

                            // With isViewingNote false and modeCreate, the rebuilt menu keeps SAVE
                            // and hides create and delete. currentNoteId still holds the saved id,
                            // so SAVE updates instead of inserting.
                            isViewingNote = false
                        currentMode = modeCreate
                        invalidateOptionsMenu()
                    }
                    else if(saveNoteItem.title == "SAVE")
                    {

                            updateNavIcon(true)
                            isEditing = false

                            // -1 means the form came from showNewNoteForm, so a new row is
                            // inserted. Any other id goes to updateNote.
                            if (currentNoteId == -1) {
                                when {
                                    // The name is required. If it is blank or only whitespace, the
                                    // field is flagged and the method returns without saving.
                                    findViewById<EditText>(ViewIds.edtNoteName)!!.text
                                        .toString().trim().isNotEmpty() -> {}
                                    else -> {
                                                findViewById<EditText>(ViewIds.edtNoteName)!!.requestFocus()
                                                findViewById<EditText>(ViewIds.edtNoteName)!!.error =
                                                    "Enter note name"
                                        return super.onOptionsItemSelected(item)
                                    }
                                }
                                when {
                                    // The body is checked only after the name passes, so at most
                                    // one field is flagged per tap.
                                    findViewById<EditText>(ViewIds.edtNOte)!!.text
                                        .toString().trim().isNotEmpty() -> {}
                                    else -> {
                                                findViewById<EditText>(ViewIds.edtNOte)!!.requestFocus()
                                                findViewById<EditText>(ViewIds.edtNOte)!!.error =
                                                    "Enter note "
                                        return super.onOptionsItemSelected(item)
                                    }
                                }

                                // Mutable holders from kotlin.jvm.internal, handed to
                                // SaveNoteTask. The id starts at -1.
                                val newNote = Ref.ObjectRef<Note?>()
                                val newNoteId = Ref.LongRef()
                                newNoteId.element = -1

                                Note().also {
                                    newNote.element = it
                                    it.name = findViewById<EditText>(ViewIds.edtNoteName)!!.text.toString().trim()
                                    // Stores the creation time as epoch milliseconds in a string;
                                    // showNoteDetails parses it back with toLong.
                                    it.addedDate = Date().time.toString()
                                    // An empty modifiedDate makes toLong throw
                                    // NumberFormatException later. showNoteDetails then hides the
                                    // Modified line, and the adapter shows addedDate instead.
                                    it.modifiedDate = ""
                                    it.message =
                                        findViewById<EditText>(ViewIds.edtNOte)!!.text.toString().trim()
                                    // Tags the note with the fake mode active at save time, as 1
                                    // or 0.
                                    it.fake = if (MyApplication.isFakeMode) 1 else 0
                                }

                                SaveNoteTask(this, newNoteId, newNote).execute()
                            }
                            else{
                                // updateNote runs its own blank-field checks before writing.
                                updateNote(currentNoteId)
                            }
                    }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Resets to create mode with empty, enabled fields. Because currentNoteId is -1, the next SAVE
     * inserts a new row.
     */
    fun showNewNoteForm() {
        currentNoteId = -1
        isViewingNote = false
        currentMode = modeCreate
        invalidateOptionsMenu()

        findViewById<RelativeLayout>(ViewIds.rlListNoteArea)!!.visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.rlEditNoteLayout)!!.visibility = View.VISIBLE

        // Clear fields
        findViewById<TextView>(ViewIds.tvAddedDate)!!.text = ""
        // A note that is not yet saved has no dates, so both date lines are hidden.
        findViewById<TextView>(ViewIds.tvAddedDate)!!.visibility = View.GONE
        findViewById<TextView>(ViewIds.tvEditedDate)!!.text = ""
        findViewById<TextView>(ViewIds.tvEditedDate)!!.visibility = View.GONE

        findViewById<EditText>(ViewIds.edtNoteName)!!.setText("")
        findViewById<EditText>(ViewIds.edtNOte)!!.setText("")
        findViewById<EditText>(ViewIds.edtNoteName)!!.isEnabled = true
        findViewById<EditText>(ViewIds.edtNOte)!!.isEnabled = true
    }

    /**
     * Opens a note read-only in the edit layout and records it as the current note for EDIT,
     * delete and back.
     */
    fun showNoteDetails(note: Note) {

        currentNote = note
        currentNoteId = note.id
        findViewById<RelativeLayout>(ViewIds.rlListNoteArea)!!.visibility = View.GONE

        findViewById<RelativeLayout>(ViewIds.rlEditNoteLayout)!!.visibility = View.VISIBLE
        isViewingNote = true
        currentMode = modeView
        invalidateOptionsMenu()

        findViewById<TextView>(ViewIds.tvAddedDate)!!.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvEditedDate)!!.visibility = View.VISIBLE

        // Unlike the modified date, this parse is not guarded, so addedDate must hold a numeric
        // string.
        findViewById<TextView>(ViewIds.tvAddedDate)!!.text =
            "Created : " + formatDate(note.addedDate.toLong())
        // A note never edited has modifiedDate "". toLong then throws, and the Modified line is
        // hidden.
        try {
            findViewById<TextView>(ViewIds.tvEditedDate)!!.text =
                "Modified : " + formatDate(note.modifiedDate.toLong())
        }
        catch (e: Throwable) {
            findViewById<TextView>(ViewIds.tvEditedDate)!!.visibility = View.GONE
        }

        findViewById<EditText>(ViewIds.edtNoteName)!!.setText(note.name)
        findViewById<EditText>(ViewIds.edtNOte)!!.setText(note.message)
        findViewById<EditText>(ViewIds.edtNoteName)!!.isEnabled = false
        findViewById<EditText>(ViewIds.edtNOte)!!.isEnabled = false
        // Puts the cursor at the start of the body.
        findViewById<EditText>(ViewIds.edtNOte)!!.setSelection(0)
    }

    fun loadNotes(){
        // Each call builds a new task with its own loaded buffer, so overlapping loads do not
        // share a buffer.
        object : AsyncTask<String, Void, String>()
        {
            val loaded = ArrayList<Note>()

            override fun doInBackground(
                vararg params: String
            ): String {

                // The rows are read here into loaded; notes, the list the adapter holds, is
                // refilled in place on the main thread in onPostExecute.
                try {
                    // Reads the current fake mode at load time. If the read throws, loaded stays
                    // empty and the help panel is shown.
                    loaded.addAll(dbManager.getNotes(MyApplication.isFakeMode))
                }
                catch (e: Throwable)
                {

                }
                return ""
            }

            override fun onPostExecute(s: String) {
                super.onPostExecute(s)
                notes.clear()
                notes.addAll(loaded)
                // Reverses the order getNotes returned. For example, rows returned as A, B, C are
                // listed as C, B, A.
                notes.reverse()
                // Both branches hide the edit layout and show the list, so every reload also
                // leaves any note view. The help panel appears only when there are no notes.
                if (notes.size > 0) {
                    findViewById<RelativeLayout>(ViewIds.rlHelp)!!.visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.rlEditNoteLayout)!!.visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.rlListNoteArea)!!.visibility = View.VISIBLE
                }
                else {
                    findViewById<RelativeLayout>(ViewIds.rlListNoteArea)!!.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.rlHelp)!!.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.rlEditNoteLayout)!!.visibility = View.GONE
                }

                // Rebinds every row, which also resets selection highlights.
                noteAdapter.notifyDataSetChanged()
                showTitle(noteTitle)
            }
        }.execute()
    }

    /**
     * Validates the two fields, writes the name, body and modified time for noteId in the
     * background, then hands noteId to LoadNoteTask.
     */
    fun updateNote(noteId: Int) {
        // Returns true and flags the first blank field, checking the name before the body.
        val hasInputError = {
            if (this.findViewById<EditText>(ViewIds.edtNoteName)!!.text.toString().trim().isEmpty()) {
                findViewById<EditText>(ViewIds.edtNoteName)!!.requestFocus()
                findViewById<EditText>(ViewIds.edtNoteName)!!.error = "Enter note name"
                true
            }
            else{
                if (this.findViewById<EditText>(ViewIds.edtNOte)!!.text.toString().trim().isEmpty()) {
                    findViewById<EditText>(ViewIds.edtNOte)!!.requestFocus()
                    findViewById<EditText>(ViewIds.edtNOte)!!.error = "Enter note "
                    true
                }
                else
                    false
            }
        }



            if (!hasInputError()) {
                val edited = Note().also {
                    it.name = this.findViewById<EditText>(ViewIds.edtNoteName)!!.text.toString().trim()
                    // This Note holds only the three values used by the UPDATE; it has no id or
                    // addedDate.
                    it.modifiedDate = Date().time.toString()
                    it.message = this.findViewById<EditText>(ViewIds.edtNOte)!!.text.toString().trim()
                }



                object :AsyncTask<String, Void, String>()
                {
                    override fun doInBackground(vararg params: String): String {
                        // Uses the same lock as the delete tasks.
                        synchronized(dbManager) {
                            try {
                                // User text is bound as arguments, not concatenated into the SQL
                                val query = "UPDATE note SET " +
                                        "name = ? " +
                                        ",msg = ? " +
                                        ",modified_date = ? " +
                                        "WHERE status='1' AND id = '" + noteId + "'"

                                dbManager.openDatabase().execSQL(query,
                                    arrayOf<Any?>(edited.name, edited.message, edited.modifiedDate))
                                dbManager.release()
                            }
                            catch (e: Throwable) {

                            }

                        }
                        return ""
                    }

                    override fun onPostExecute(s: String) {
                        super.onPostExecute(s)
                        // Runs on the main thread after the write has finished, and starts
                        // LoadNoteTask for the same id.
                        LoadNoteTask(this@ListNotesActivity, noteId).execute()
                        try {
                            // Any error while hiding the keyboard is ignored.
                            this@ListNotesActivity.hideKeyboard()
                        }
                        catch (e: Throwable) {

                        }
                    }
                }.execute()

            }

    }


    companion object {
        /**
         * Called from the tvclick listener set in onCreate; it opens the new-note form.
         */
        fun onAddNoteClicked(activity: ListNotesActivity) {
            activity.showNewNoteForm()
        }
        /**
         * Does nothing when no view has focus. Otherwise it closes the soft keyboard through the
         * focused view's window token.
         */
        @JvmStatic fun ListNotesActivity.hideKeyboard() {
            currentFocus?.let {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * Binds the activity's notes list, the same object and not a copy, so each reload is reflected
     * once it is notified.
     */
    class NoteAdapter(@JvmField val notes:ArrayList<Note>,
                      @JvmField val activity:ListNotesActivity)
        : RecyclerView.Adapter<NoteAdapter.NoteViewHolder>(){

        override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
            val note = notes[position]

            holder.nameText.text = note.name
            // Shows the modified date when it parses as a number, otherwise the added date. For
            // example, modifiedDate "" gives the added date.
            try {
                holder.dateText.text = CaptureActivity.formatDate(note.modifiedDate.toLong())
            }
            catch (e: Throwable) {
                holder.dateText.text = CaptureActivity.formatDate(note.addedDate.toLong())
            }
            // Views are recycled, so each bind resets the background and overlay. Otherwise a
            // highlighted row's look would appear on whichever note reuses its view.
            holder.itemView.setBackgroundResource(R.drawable.waterdrop)
            holder.selectionOverlay.visibility = View.GONE


            // Both listeners get the adapter, the bind-time position and the holder.
            holder.itemView.setOnLongClickListener(NoteLongClickListener(this, position, holder))

            holder.itemView.setOnClickListener(NoteClickListener(this, position, holder))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder
        {
            // Inflated without a parent, so RecyclerView supplies default layout params for the
            // row.
            val noteView = LayoutInflater.from(parent.context).inflate(R.layout.raw_note, null)
            return NoteViewHolder(noteView)
        }

        /**
         * Looks each child view up once per holder. Each !! throws if raw_note lacks that id.
         */
        class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameText: TextView = itemView.findViewById<TextView>(R.id.tvNoteName)!!
            val dateText: TextView = itemView.findViewById<TextView>(R.id.tvNoteAdded)!!
            val cardLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.card)!!
            val iconImage:ImageView = itemView.findViewById<ImageView>(R.id.iiii)!!
            val selectionOverlay:RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.noteIIII2)!!
            val cardView:CardView = itemView.findViewById<CardView>(R.id.noteIIII)!!
        }

        /**
         * Adds or removes noteId from the activity's selection, then updates the count, the row
         * highlight, the title and the create item, and finally rebuilds the menu.
         */
        fun toggleSelection(noteId: Int, holder: NoteViewHolder, iconImage: ImageView) {
            if (activity.selectedPositions.contains(noteId)) {
                // Kotlin's remove on a list of Int removes the matching value, not the item at
                // that index, so the stored id itself is taken out.
                activity.selectedPositions.remove(noteId)
                activity.selectedCount--

                holder.itemView.setBackgroundResource(R.drawable.waterdrop)
                holder.selectionOverlay.visibility = View.GONE

            } else {
                activity.selectedPositions.add(noteId)
                activity.selectedCount++
                if (activity.selectedCount > notes.size) {
                    activity.selectedCount = notes.size
                }

                holder.itemView.setBackgroundResource(R.drawable.fix)
                holder.selectionOverlay.visibility = View.VISIBLE
            }

            // The title shows selected over total; for example, 2 of 5 notes gives "2/5".
            if (activity.selectedCount > 0) {
                activity.showTitle(activity.selectedCount.toString()+ "/" +notes.size)
                activity.createNoteItem.isVisible = false
            } else {
                activity.supportActionBar!!.setTitle(FontLoader.createTitle(activity,"Note"))
                activity.createNoteItem.isVisible = true
            }

            // Unpicking the last row ends selection mode and empties the id list.
            if (activity.selectedCount == 0) {
                activity.selectedPositions.clear()
                activity.isSelectionMode = false
            }
            activity.invalidateOptionsMenu() // Refresh menu
        }

        override fun getItemCount(): Int {

            return notes.size

        }
    }

    /**
     * Runs again on every invalidateOptionsMenu call. It reassigns the lateinit items and sets
     * their visibility and titles from the activity's state fields.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.abcd, menu)

        createNoteItem = menu!!.findItem(R.id.item_hide_add)
        saveNoteItem = menu.findItem(R.id.item_save_note)


        createNoteItem.setTitle("Create Note")
        val deleteItem = menu.findItem(R.id.item_delete)


        // The create item is hidden while any row is selected.
        if (selectedCount > 0) {
            createNoteItem.isVisible = false
        }else{createNoteItem.isVisible = true
        }
        // The save item is hidden by default; only modeCreate and modeView show it below.
        saveNoteItem.isVisible = false

        // These titles are the exact strings onOptionsItemSelected compares against.
        if (isViewingNote) {
            saveNoteItem.setIcon(R.drawable.ic_edit)
            saveNoteItem.setTitle("EDIT")

        }
        else {
            saveNoteItem.setIcon(R.drawable.ic_save)
            saveNoteItem.setTitle("SAVE")
        }

        // In selection mode this block is skipped: save stays hidden, create is hidden because
        // selectedCount is above 0, and delete keeps the menu resource's setting.
        if (!isSelectionMode) {

            when (currentMode) {
                modeCreate -> {
                    saveNoteItem.isVisible = true
                    createNoteItem.isVisible = false
                    deleteItem.isVisible = false
                }
                modeView -> {
                    saveNoteItem.isVisible = true
                    createNoteItem.isVisible = false
                    deleteItem.isVisible = true

                }
                // List mode: delete stays visible and, on the list, acts on the current selection.
                0 -> {
                    saveNoteItem.isVisible = false
                    createNoteItem.isVisible = true
                    deleteItem.isVisible = true
                }
            }
        }


        return super.onCreateOptionsMenu(menu)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner loaded in onCreate.
        adView.destroy()
    }


}
