package app.audiomanager;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHolder {

    public SharedPreferences prefs;
    public static PrefsHolder instance;

    public PrefsHolder(Context ctx, String file, int mode) {
        prefs = ctx.getSharedPreferences(file , mode);
    }

}
