/*
 * Static helpers the form screens use to read trimmed EditText content and to write one boolean
 * preference.
 */
package app.audiomanager;

import android.content.SharedPreferences;
import android.widget.EditText;

/** Small text and preference helpers of the form screens. */
public final class FormHelpers {

    private FormHelpers() {
    }

    /** Length of the field's text without surrounding blanks. */
    public static int getLength(EditText field) {
        // For example, "  ab " gives 2, and a field holding only spaces gives 0.
        return getTrimmedText(field).length();
    }

    public static String getTrimmedText(EditText field) {
        return field.getText().toString().trim();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without waiting for the write.
        prefs.edit().putBoolean(key, value).apply();
    }
}
