package app.dialog;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.normerio.audiomanagerplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.audiomanager.AudioManagerPrefs;
import fonts.FontLoader;

/**
 * Base of the app's screens: the preference store, the toolbar with its styled title, toasts, and
 * the flags a screen sets while it has sent the user to an outside screen (share chooser, system
 * settings, player).
 */
public class CaptureActivity extends AppCompatActivity {

    public AudioManagerPrefs appState;
    public Toolbar toolbar;
    public boolean exiting;
    public boolean activityStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appState = AudioManagerPrefs.getInstance(this);
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_btn);
    }

    /** Sets the action-bar title (a screen name, or a "3/7" selection count). */
    public void showMedia(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(FontLoader.createTitle(this, title));
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(millis));
    }
}
