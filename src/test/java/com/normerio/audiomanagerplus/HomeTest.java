/*
 * Robolectric tests that drive the vault's home screen, its drawer and toolbar menu, the settings
 * screen and the close screen, all by clicking views and then reading back the dialogs and intents
 * that result. Each test first builds state with static helpers: LockTest's setUpVault writes the
 * passcode preferences, grantStorage grants permissions, and home() or settings() then launch the
 * screen, so the helpers must run in that order. Results are read through ShadowDialog's latest
 * dialog and the activity shadow's next started intent. Because getNextStartedActivity removes the
 * intent it returns, each check must read right after the click that started it. The tests share
 * state through the "audio_manager_plus" and "app_rater" preference files and through the static
 * interstitialAdHolder, which the @After method clears.
 */
package com.normerio.audiomanagerplus;

import static com.normerio.audiomanagerplus.LockTest.advance;
import static com.normerio.audiomanagerplus.LockTest.prefs;
import static com.normerio.audiomanagerplus.LockTest.setUpVault;
import static com.normerio.audiomanagerplus.LockTest.unlockToHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.*;

import androidx.core.view.GravityCompat;

import com.normerio.audiomanagerplus.activities.*;
import com.normerio.audiomanagerplus.notes.ListNotesActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;

import app.audiomanager.AppDirectories;

/** Issue 4: the vault's home screen and its settings. */
public class HomeTest extends RobolectricBase {

    /**
     * The rating prompt's counter and its never flag live in their own preferences file (mode 0 is
     * MODE_PRIVATE), and tests seed key_rate_counter here before opening a rate row.
     */
    static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_rater", 0);
    }

    static void grantStorage() {
        // Grants storage and camera on the application shadow, so a screen launched afterwards
        // finds both held and does not ask for them; this must run before launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Launches HomeActivity directly rather than through the lock, so the intent carries no
     * FROM_PASSCODE extra; passcodeReturnsAlternate… shows that such a launch counts nothing.
     */
    static HomeActivity home() {
        setUpVault("1234", null);
        grantStorage();
        return launch(HomeActivity.class);
    }

    /**
     * Returns the latest dialog shown anywhere in the test, so when this click opens no dialog the
     * result is an older one, or null if there has been none.
     */
    static Dialog click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return dialog();
    }

    /**
     * Null until some dialog has been shown in the current test, which drawerRowsAndTheBackKey
     * relies on to prove the back key opened nothing.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Pops the oldest started intent from the shadow's queue, and returns null when nothing was
     * started since the last pop.
     */
    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static String started(Activity screen) {
        Intent intent = next(screen);
        // A chooser is unwrapped to the intent it carries, so share rows compare by their inner
        // action whether or not they wrap it.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction().replace("android.intent.action.", "") + (intent.getData() == null ? "" : " " + intent.getData().getSchemeSpecificPart());
    }

    /** A passcode dialog of the settings, filled and saved. */
    static Dialog passcodes(Activity settings, int row, String current, String passcode, String confirm) {
        // The dialog is returned still open when an entry is rejected, so callers can read a field
        // error from it or check isShowing.
        Dialog d = click(settings, row);
        ((EditText) d.findViewById(R.id.edtCurrentPasscode)).setText(current);
        ((EditText) d.findViewById(R.id.edtPassCode)).setText(passcode);
        ((EditText) d.findViewById(R.id.edtConfirmPassCode)).setText(confirm);
        press(d, R.id.btnDialogOk);
        return d;
    }

    /**
     * Only valid after a rejected entry: when no error is set, getError returns null and this call
     * throws.
     */
    static String error(Dialog d, int id) {
        return ((EditText) d.findViewById(id)).getError().toString();
    }

    /**
     * The ad holder is a static field, so without this reset an ad loaded in one test would still
     * be there in the next.
     */
    @After
    public void dropAdHolder() {
        MyApplication.interstitialAdHolder = null;
    }

    @Test
    public void unlockedHomeTilesOpenTheirScreens() {
        // This is the full unlock path, so home is reached with FROM_PASSCODE set, unlike home().
        setUpVault("1234", null);
        grantStorage();
        HomeActivity home = unlockToHome("1234");
        assertEquals("Vault", home.getSupportActionBar().getTitle().toString());
        // Each row holds a tile id, the screen it must start, and the "Type" extra that screen
        // expects, or null where none is sent.
        Object[][] tiles = {{R.id.tileHiddenAudio, HiddenAudioActivity.class, null},
                {R.id.tileHiddenImages, HidePhotoVideoActivity.class, "Image"},
                {R.id.tileHiddenVideos, HidePhotoVideoActivity.class, "Video"},
                {R.id.tileCamcoder, HiddenCamCoderActivity.class, null},
                {R.id.tileCamera, HiddenCamPhotosActivity.class, null},
                {R.id.tileNotes, ListNotesActivity.class, null},
                {R.id.tileSettings, VaultSettingActivity.class, null}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            Intent intent = next(home);
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            // assertEquals with a null expected value also checks that the tiles without a type
            // send no "Type" extra.
            assertEquals(tile[2], intent.getStringExtra("Type"));
            assertTrue(home.isFinishing());
            // Every tile click finishes home, so a fresh home is launched before the next tile is
            // clicked.
            home = launch(HomeActivity.class);
        }
        // The share, contact and promo tiles start their intents without finishing home, as the
        // final assertion checks.
        click(home, R.id.tileShareApp);
        assertEquals("SEND", started(home));
        click(home, R.id.tileContactUs);
        assertEquals("SENDTO support@vaultapp.example", started(home));
        Dialog promo = click(home, R.id.tileDownloadApp);
        assertEquals("Blue Light Filter", text(promo, R.id.tvDialogTitle));
        // OK on the promo dialog closes it and starts a VIEW of a details uri.
        press(promo, R.id.btnDialogOk);
        assertFalse(promo.isShowing());
        assertEquals("VIEW //details?id=com.example.nightmode.eyecure.bluelighteyeprotector", started(home));
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeWithoutSecurityAnswerAsksForIt() {
        // No setUpVault here, so no security answer is stored, and home finishes and starts the
        // question screen instead of showing the vault.
        grantStorage();
        HomeActivity home = launch(HomeActivity.class);
        assertTrue(home.isFinishing());
        assertEquals(SecurityQuestionActivity.class.getName(), started(home));
    }

    @Test
    public void homeAsksForStorageAndOffersSettingsOrExitWhenRefused() {
        setUpVault("1234", null);
        // Built through a controller so that the later pause and resume can simulate a return from
        // the system Settings screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Home asks for storage as soon as it is created, using request code 101.
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Robolectric never answers a permission request, so the denial is delivered by hand.
        home.onRequestPermissionsResult(101, asked, denied);
        Dialog refused = dialog();
        assertEquals("Permission needed", text(refused, R.id.tvDialogTitle));
        press(refused, R.id.btnDialogOk);
        // After OK on the refusal dialog, pendingState must be 1 before the Settings screen is
        // opened with request code 1112.
        assertEquals(1, home.pendingState);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals(1112, settings.requestCode);
        grantStorage();                                         // granted there, then back
        // The resume after the grant must go on to create the images folder under appDir, which
        // the next line checks.
        controller.pause().resume();
        assertTrue(new File(AppDirectories.appDir, "AudioManagerPlus/images").isDirectory());

        // Second case: storage is denied again on a fresh home, and the refusal dialog's cancel
        // button ("Exit App") finishes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked[0]);
        home = launch(HomeActivity.class);
        home.onRequestPermissionsResult(101, asked, denied);
        refused = dialog();
        assertEquals("Exit App", text(refused, R.id.btnDialogCancel));
        press(refused, R.id.btnDialogCancel);
        assertTrue(home.isFinishing());
    }

    /** Frames for the drawer's slide (the host draws nothing, so its scroller is stepped here). */
    static void settle(HomeActivity home) {
        // 60 steps of 16 ms give about 960 ms of frames, and each computeScroll lets the drawer's
        // drag helper move its settle animation forward.
        for (int i = 0; i < 60; i++) {
            home.drawerLayout.computeScroll();
            advance(16);
        }
    }

    @Test
    public void drawerRowsAndTheBackKey() {
        HomeActivity home = home();
        // Opening without animation puts the drawer fully open at once; back must then close it
        // rather than show the close dialog.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(dialog());
        click(home, R.id.rlDrawerTerms);
        assertEquals("VIEW //vaultapp.example/audiomanagerterms", started(home));
        click(home, R.id.rlDrawerPrivacyPolicy);
        assertEquals("VIEW //vaultapp.example/audiomanagerplus", started(home));
        click(home, R.id.rlDrawerContactUs);
        assertEquals("SENDTO support@vaultapp.example", started(home));
        // The settings row closes the drawer and starts settings while home stays alive.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        click(home, R.id.rlDrawerSEttings);
        settle(home);
        assertEquals(VaultSettingActivity.class.getName(), started(home));
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START) || home.isFinishing());

        // At a counter of 2, the positive button opens the details page for this package and
        // resets the counter to 0.
        rater().edit().putInt("key_rate_counter", 2).apply();
        Dialog rate = click(home, R.id.rlDrawerRateApp);
        press(rate, R.id.btnRatePositive);
        assertEquals("VIEW //details?id=" + home.getPackageName(), started(home));
        assertEquals(0, rater().getInt("key_rate_counter", -1));
        assertFalse(rate.isShowing());

        // With the drawer shut, back shows the "Close App" dialog: Cancel keeps home running, and
        // OK finishes it.
        home.onBackPressed();
        Dialog close = dialog();
        assertEquals("Close App", text(close, R.id.tvDialogTitle));
        press(close, R.id.btnDialogCancel);
        assertFalse(close.isShowing() || home.isFinishing());
        home.onBackPressed();
        press(dialog(), R.id.btnDialogOk);
        assertTrue(home.isFinishing());
    }

    @Test
    public void toolbarMenuShowsTheNoticeTheRatePromptAndShare() {
        HomeActivity home = home();
        android.view.Menu menu = home.homeToolbar.getMenu();
        // The info item is visible, so the menu has already been inflated by the time home()
        // returns.
        assertTrue(menu.findItem(R.id.item_info).isVisible());
        home.onOptionsItemSelected(menu.findItem(R.id.item_info));
        Dialog notice = dialog();
        assertEquals("Very Important", text(notice, R.id.tvDialogTitle));
        assertEquals("Got it", text(notice, R.id.btnDialogOk));
        // "Got it" records the notice as seen under the "AlertDialog" key and closes the dialog.
        press(notice, R.id.btnDialogOk);
        assertTrue(prefs().getBoolean("AlertDialog", false));
        assertFalse(notice.isShowing());

        // At a counter of 3 the prompt hides its Never button, and Cancel resets the counter to 0
        // without starting any screen.
        rater().edit().putInt("key_rate_counter", 3).apply();
        home.onOptionsItemSelected(menu.findItem(R.id.item_info_star));
        Dialog rate = dialog();
        assertEquals(View.GONE, rate.findViewById(R.id.btnRateNever).getVisibility());
        assertEquals("Cancel", text(rate, R.id.btnRateNegative));
        press(rate, R.id.btnRateNegative);
        assertEquals(0, rater().getInt("key_rate_counter", -1));
        assertFalse(rate.isShowing());
        assertNull(next(home));
        home.onOptionsItemSelected(menu.findItem(R.id.item_info_share));
        assertEquals("SEND", started(home));
    }

    @Test
    public void passcodeReturnsAlternateTheAdAndTheRatePrompt() {
        setUpVault("1234", null);
        grantStorage();
        // first_time_open is set to true before the first unlock, and that unlock must then leave
        // show_ad at 1 and show the rate prompt.
        prefs().edit().putBoolean("first_time_open", true).apply();
        rater().edit().putInt("key_rate_counter", 2).apply();
        HomeActivity home = unlockToHome("1234");
        assertEquals(1, prefs().getInt("show_ad", -1));
        Dialog rate = dialog();
        assertTrue(rate.isShowing());
        // Never sets never_added, zeroes the counter and starts nothing.
        press(rate, R.id.btnRateNever);
        assertFalse(rate.isShowing());
        assertTrue(rater().getBoolean("never_added", false));
        assertEquals(0, rater().getInt("key_rate_counter", -1));
        assertNull(next(home));

        rater().edit().putInt("key_rate_counter", 2).apply();
        // This second unlock flips show_ad back to 0 and leaves the counter at 2.
        unlockToHome("1234");                                   // the ad's turn: no count, no prompt
        assertEquals(0, prefs().getInt("show_ad", -1));
        assertEquals(2, rater().getInt("key_rate_counter", -1));
        // dialog() here returns the rate dialog dismissed earlier, because no new one was shown,
        // so isShowing being false proves there was no second prompt.
        assertFalse(dialog().isShowing());
        // A direct launch carries no FROM_PASSCODE extra, so show_ad stays where the last unlock
        // left it.
        launch(HomeActivity.class);                             // not from the lock: nothing counted
        assertEquals(0, prefs().getInt("show_ad", -1));
    }

    static VaultSettingActivity settings() {
        HomeActivity home = home();
        click(home, R.id.tileSettings);
        // The settings screen is the one started by the home's tile click.
        return follow(home, VaultSettingActivity.class);
    }

    /** Which of the main list, the Login panel and the More panel show: "M", "L", "O" or "-". */
    static String panels(VaultSettingActivity s) {
        // Builds a three-character code in the order main list, Login panel, More panel; for
        // example, only the Login panel visible gives "-L-".
        return (s.mainSettingsLayout.getVisibility() == View.VISIBLE ? "M" : "-") + (s.loginMoreLayout.getVisibility() == View.VISIBLE ? "L" : "-")
                + (s.moreDetailsLayout.getVisibility() == View.VISIBLE ? "O" : "-");
    }

    @Test
    public void settingsPanelsAndTheBackKey() {
        VaultSettingActivity settings = settings();
        assertEquals(AppDirectories.appDir.getAbsolutePath(), ((TextView) settings.findViewById(R.id.tvhideMediaPaths)).getText().toString());
        click(settings, R.id.rlLogin);
        // A full second of looper time lets the panel switch finish before visibility is read.
        advance(1000);
        assertEquals("-L-", panels(settings));
        assertEquals("Login Settings", settings.getSupportActionBar().getTitle().toString());
        settings.onBackPressed();
        advance(1000);
        assertEquals("M--", panels(settings));
        click(settings, R.id.rlmore);
        advance(1000);
        assertEquals("--O", panels(settings));
        ((View) settings.moreDetailsLayout.getParent().getParent()).scrollTo(0, 10000);
        assertTrue(shown(settings.findViewById(R.id.tvAppVersion)));
        settings.onBackPressed();
        advance(1000);
        assertEquals("M--", panels(settings));
        assertFalse(settings.isFinishing());
        // Back from the main list finishes settings and starts home with CLEAR_TOP set.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        Intent back = next(settings);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void changePasscodeAndCreateAndChangeTheFakePasscode() {
        VaultSettingActivity settings = settings();
        // A wrong current passcode puts the error on the current field and saves nothing; the
        // right one saves the new passcode and closes the dialog.
        Dialog d = passcodes(settings, R.id.rlChangePasscode, "1111", "2222", "2222");
        assertEquals("Passcode not match with old passcode", error(d, R.id.edtCurrentPasscode));
        d = passcodes(settings, R.id.rlChangePasscode, "1234", "2222", "2222");
        assertFalse(d.isShowing());
        assertEquals("2222", prefs().getString("Passcode", null));

        // The row reads "Create" while no fake passcode exists, and "Change" once one is saved.
        assertEquals("Create Fake Passcode", settings.fakePasscodeLabel.getText().toString());
        // When a fake passcode is created, the current field takes the real passcode, and a new
        // fake equal to the real one is refused on the new field.
        d = passcodes(settings, R.id.rlChangeFakePasscode, "2222", "2222", "2222");
        assertEquals("enter fake passcode different than passcode", error(d, R.id.edtPassCode));
        passcodes(settings, R.id.rlChangeFakePasscode, "2222", "5555", "5555");
        assertEquals("5555", prefs().getString("FakePasscode", null));
        assertEquals("Change Fake Passcode", settings.fakePasscodeLabel.getText().toString());

        // When the fake passcode is changed, the current field takes the existing fake, and the
        // real passcode is refused again, this time with a different message.
        d = passcodes(settings, R.id.rlChangeFakePasscode, "5555", "2222", "2222");
        assertEquals("Change Fake Passcode", text(d, R.id.tvDialogTitle));
        assertEquals("please use different passcode", error(d, R.id.edtPassCode));
        d = passcodes(settings, R.id.rlChangeFakePasscode, "5555", "6666", "6666");
        assertFalse(d.isShowing());
        assertEquals("6666", prefs().getString("FakePasscode", null));
        // The real passcode may not equal the fake one: the error is on the confirm field and the
        // stored passcode stays "2222".
        d = passcodes(settings, R.id.rlChangePasscode, "2222", "6666", "6666");
        assertEquals("enter  passcode different than fake passcode", error(d, R.id.edtConfirmPassCode));
        assertEquals("2222", prefs().getString("Passcode", null));
    }

    @Test
    public void fingerprintRowNeedsAnEnrolledFinger() {
        VaultSettingActivity settings = settings();
        prefs().edit().putBoolean("useFingerPrint", true).apply();
        // Without fingerprint hardware, a click turns the option off and shows a dialog whose OK
        // opens the system settings.
        Dialog d = click(settings, R.id.rlFingure);
        assertFalse(prefs().getBoolean("useFingerPrint", true));
        assertEquals("No Registered FingerPrint Found", text(d, R.id.tvDialogTitle));
        press(d, R.id.btnDialogOk);
        assertEquals("android.settings.SETTINGS", started(settings));

        // With the feature, the hardware and one enrolled finger, each click flips both the switch
        // and the stored flag.
        shadowOf(settings.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(settings.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        Switch toggle = settings.findViewById(R.id.switchfingure);
        click(settings, R.id.rlFingure);
        assertTrue(toggle.isChecked() && prefs().getBoolean("useFingerPrint", false));
        click(settings, R.id.rlFingure);
        assertFalse(toggle.isChecked() || prefs().getBoolean("useFingerPrint", true));
    }

    @Test
    public void securityQuestionLocationNoticeAndTheMoreRows() {
        VaultSettingActivity settings = settings();
        Dialog d = click(settings, R.id.rlSequrityQuestion);
        EditText answer = d.findViewById(R.id.edtAnswer);
        Spinner questions = d.findViewById(R.id.spQuestions);
        // The dialog opens filled from setUpVault's answer "Blue" and question position 1.
        assertEquals("Blue", answer.getText().toString());
        assertEquals(1, questions.getSelectedItemPosition());
        // The answer is trimmed before it is checked, so a single space counts as empty.
        answer.setText(" ");
        press(d, R.id.btnDialogOk);
        assertEquals("Enter answer", error(d, R.id.edtAnswer));
        questions.setSelection(4);
        answer.setText(" Oak school ");
        press(d, R.id.btnDialogOk);
        // The saved answer is trimmed, and the question number is stored as the spinner position.
        assertEquals("Oak school", prefs().getString("SecurityAnswer", null));
        assertEquals(4, prefs().getInt("SecurityQuestionNumber", -1));
        assertFalse(d.isShowing());

        // The location dialog shows AppDirectories.getAppPath, while the notice row's message
        // includes appDir's absolute path.
        d = click(settings, R.id.rlHideMediaPath);
        assertEquals("Hidden media location", text(d, R.id.tvDialogTitle));
        assertEquals(AppDirectories.getAppPath(), text(d, R.id.tvDialogMessage));
        d = click(settings, R.id.rlAction);
        assertTrue(text(d, R.id.tvDialogMessage).contains(AppDirectories.appDir.getAbsolutePath()));
        press(d, R.id.btnDialogOk);
        assertFalse(d.isShowing());

        // The rate row behaves like the toolbar prompt: at a counter of 3 Never is hidden, and
        // positive resets the counter to 0.
        rater().edit().putInt("key_rate_counter", 3).apply();
        d = click(settings, R.id.rlRateUs);
        assertEquals(View.GONE, d.findViewById(R.id.btnRateNever).getVisibility());
        press(d, R.id.btnRatePositive);
        assertEquals("VIEW //details?id=" + settings.getPackageName(), started(settings));
        assertEquals(0, rater().getInt("key_rate_counter", -1));
        click(settings, R.id.rlShareUs);
        assertEquals("SEND", started(settings));
        click(settings, R.id.rlTerms);
        assertEquals("VIEW //vault.example/terms", started(settings));
        click(settings, R.id.rlPrivacyPolicy);
        assertEquals("VIEW //vault.example/privacy", started(settings));
    }

    @Test
    public void fakeModeShowsOnlyTheMorePanel() {
        setUpVault("1234", "5678");
        grantStorage();
        // The fake passcode unlocks into fake mode, where settings opens on the More panel alone.
        HomeActivity home = unlockToHome("5678");
        click(home, R.id.tileSettings);
        VaultSettingActivity settings = follow(home, VaultSettingActivity.class);
        assertEquals("--O", panels(settings));
        // Back from that panel finishes settings and starts home right away, with no main list to
        // go back to.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(HomeActivity.class.getName(), started(settings));
    }

    @Test
    public void closeScreenReturnsHomeOrClosesTheApp() {
        CloseActivity close = launch(CloseActivity.class);
        // Cancel returns to home with CLEAR_TOP set and finishes the close screen.
        click(close, R.id.btnCloseCancel);
        Intent back = next(close);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && close.isFinishing());
        close = launch(CloseActivity.class);
        // Close App finishes the screen without starting anything.
        click(close, R.id.btnCloseApp);
        assertTrue(close.isFinishing());
        assertNull(next(close));
    }
}
