package app.audiomanager;

import android.content.Context;
import android.content.SharedPreferences;

public class AudioManagerPrefs {

    public SharedPreferences prefs;
    public static AudioManagerPrefs instance;

    public AudioManagerPrefs(Context ctx, String file, int mode) {
        prefs = ctx.getSharedPreferences(file , mode);
    }


    public static AudioManagerPrefs getInstance(Context ctx) {
        if (instance == null) {
            instance = new AudioManagerPrefs(ctx, "audio_manager_plus", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
