/*
 * Sets the owning notes activity's unsaved-changes flag whenever the text changes to something
 * that is not blank. Only onTextChanged acts, and nothing here ever clears the flag.
 */
package app.notes.listeners

import android.text.Editable
import android.text.TextWatcher
import com.normerio.audiomanagerplus.notes.ListNotesActivity

internal class NotesTextWatcher(private val activity: ListNotesActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            if (s.toString().trim().isNotEmpty()) {
                activity.hasUnsavedChanges = true
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
